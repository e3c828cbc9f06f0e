package editor.base;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;

import app.editor.R;
import app.editor.base.BaseActivity;
import app.gl.overlay.base.LayerTransform;
import app.blend.source.BlendSource;
import app.gl.view.EditorGLSurfaceView;
import editor.view.factory.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Default listener with empty hooks, meant to be overridden. Panel requests are forwarded to
 * controller.
 */
public class EditorPanelController implements BaseUIHelper2.ValueChangeListener {
    protected List<BlendSource> items;
    public LayerTransform selectedOverlay;
    public boolean multiSelect;
    public BaseActivity host;
    public EditorGLSurfaceView glView;
    private BaseEditorHelper controller;


    public EditorPanelController(BaseActivity activity, BaseEditorHelper manager,EditorGLSurfaceView glView) {
        host = activity;
        this.glView = glView;
        controller = manager;
    }


    protected BlendSource pickItem(List<BlendSource> items) {
        // The single list is wrapped in a one-element array to match pickRandom's parameter.
        return controller.pickRandom(new List[]{items});
    }

    /**
     * Menu clicks are routed to onMenuClick so subclasses override one method.
     */
    @Override
    public void onMenuItemClick(int index) {
        onMenuClick(index);
    }

    public void onMenuClick(int position) {
    }

    public void onItemSelected(int position) {
    }

    @Override
    public void onValueSet(float value) {

    }

    @Override
    public void onSecondValueSet(float value) {

    }

    @Override
    public void onValueChanged(float value) {

    }

    @Override
    public void onSecondValueChanged(float value) {

    }

    @Override
    public void onItemClick(int position) {
        onItemSelected(position);
    }

    @Override
    public void onColorPicked(int color) {

    }

    @Override
    public void onEffectToggled(boolean half) {

    }

    public void showPaletteOptions(int target, int colorValue) {
        controller.togglePalette(target, colorValue);
    }

    public void showOperation(int target, int labelRes, float value) {
        controller.toggleOperationPanel(target, labelRes, value);
    }

    /**
     * The list is assigned before the toggle so the grid is built from it.
     */
    public void showGrid(int target, List<BlendSource> gridItems) {
        controller.items = gridItems;
        controller.toggleGridPanel(target);
    }

    public void showCustomOperation(ViewFactory custom, int target, int labelRes, float value) {
        controller.toggleCustomPanel(custom, target, labelRes, value);
    }

    public void showText(String text) {
        controller.showTextPanel(text);
    }


    /**
     * Clears the highlight before the panel starts closing.
     */
    public boolean closePanel() {
        setSelectedIndex(-1);
        return controller.hidePanel();
    }

    protected boolean dismissWithAnimation(AnimatorListenerAdapter completion) {
        return controller.dismissPanel(completion);
    }

    protected int getActiveOperation() {
        return controller.activeOperation;
    }

    protected void updateSelection(boolean scroll) {
        controller.updateSelection(scroll);
    }

    protected List<BlendSource> getItems() {
        return controller.items;
    }

    protected List<BlendSource> getFilterItems() {
        return controller.loadedItems;
    }

    /**
     * The target activity class is named by a string resource and looked up at runtime. If the
     * class is not found, the trace is printed and nothing opens.
     */
    public void openMultiPhotoSelector(int requestCode) {
        try {
            Activity activity = host;
            Class clazz = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            Intent intent = new Intent(activity, clazz);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Items, listener and colours must be set before showMenuList, because that call builds the
     * strip from them and applies the colours. -1 leaves no entry highlighted.
     */
    public void setupPanel() {
        controller.selectedIndex = -1;
        controller.items = items;
        controller.setValueListener(this);
        controller.hasBackButton = true;
        controller.primaryColorRes = R.color.colorSecondary;
        controller.statusBarColorRes = R.color.colorSecondaryVariant;
        controller.showMenuList();
    }

    protected void refreshAll() {
        controller.refreshActivityState();
    }

    public void setSelectedIndex(int index) {
        controller.selectedIndex = index;
    }

    public void prepareItems() {
        ensureItemList();
    }

    protected void setActiveOperation(int value) {
        controller.activeOperation = value;
    }

    protected void ensureItemList() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    /**
     * The overlay is cleared only when no panel was open. So the first call closes the panel, and
     * a second call drops the selection.
     */
    public boolean finishSelection() {
        boolean dismissed = closePanel();
        setActiveOperation(-1);
        if (!dismissed) {
            selectedOverlay = null;
        }
        return dismissed;
    }

    public void cancelSelection() {
        boolean dismissed = closePanel();
        setActiveOperation(-1);
        if (!dismissed) {
            selectedOverlay = null;
        }
    }

    public void setSelectedOverlay(LayerTransform callback) {
        selectedOverlay = callback;
    }

    public void setSelectionAndRefresh(LayerTransform callback) {
        selectedOverlay = callback;
        setupPanel();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    protected void onBackPressed() {
        controller.updateActivityState();
    }

}
