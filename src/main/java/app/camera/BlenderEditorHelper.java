/*
 * Editor helper for blending several photos. It picks a surface view by photo count, loads the
 * templates made for that count and builds the menu from it. Menu and grid taps change the
 * template or the blur. applyOperation then sends one blend source per blur step, followed by the
 * two current filters, to the view. initHelper and addMenuItems read blurOps from the view, so
 * initSurfaceView must have run before them.
 */
package app.camera;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import app.blend.effect.CompositeTransition;
import app.blend.source.BlendSource;
import app.collage.editor.Blender2EditorGLSV;
import app.collage.editor.Blender3EditorGLSV;
import app.collage.editor.Blender4EditorGLSV;
import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.filter.overlay.BlurOverlayFilter;
import app.gl.overlay.base.LayerTransform;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.BaseBlenderGLSV;
import app.gl.view.EditorGLSurfaceView;
import app.load.listener.LoadListener;

import com.velsavex.blendcollage.HomeActivity;
import com.velsavex.corephoto.support.templates.TemplateFactory;

import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;
import editor.menu.filter.MirrorColorMenu;

import java.util.ArrayList;
import java.util.List;

public class BlenderEditorHelper extends BaseEditorHelper {
    /**
     * Templates made for this photo count; template is the one being applied.
     */
    List<BlendSource> templates;
    BlendSource template;

    public BlenderEditorHelper(BaseActivity activity) {
        super(activity);
        settingsMode = 21;
    }

    /**
     * Four or more photos get the four-photo view and exactly three the three-photo view. Anything
     * else, including 0 or 1, gets the two-photo view.
     */
    static BaseBlenderGLSV createView(Context context, LoadListener listener, int photoCount, StringBuilder traceLog) {
        if (photoCount >= 4) {
            return new Blender4EditorGLSV(context, listener, traceLog);
        } else if (photoCount == 3) {
            return new Blender3EditorGLSV(context, listener, traceLog);
        }
        return new Blender2EditorGLSV(context, listener, traceLog);
    }

    private BaseBlenderGLSV blender() {
        return (BaseBlenderGLSV) glView;
    }

    @Override
    protected void initSurfaceView() {
        glView = createView(activity, this, imagePaths.size(), traceLog);
    }

    @Override
    protected void initHelper() {
        // Photo count is blurOps length plus one. The intent's template index defaults to 0 and
        // must lie inside this filtered list.
        templates = HomeActivity.templatesOfType(TemplateFactory.createTemplates(), blender().blurOps.length + 1);
        template = templates.get(activity.getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 0));
        super.initHelper();
    }

    @Override
    protected void addMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(activity.getString(StringRes.editor_blend), "menus/menu_blend.png", 101));
        menuItems.add(new MenuItem2(activity.getString(StringRes.editor_blur), "menus/menu_blur.png", 4));
        // Adds one photo entry per photo, with ids from 200 up; onMenuItemClick turns them back
        // into overlay index id - 200.
        for (int i = 0; i < blender().blurOps.length + 1; i++) {
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_photo, i + 1), "menus/menu_photo.png", 200 + i));
        }
        menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
        menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_frame), "menus/menu_frame.png", 2));
        menuItems.add(new MenuItem2(activity.getString(StringRes.editor_draw), "menus/menu_draw.png", 15));
        super.addMenuItems();
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // Each time a load starts, the current template and filters are applied again on the UI
        // thread.
        activity.runOnUiThread(this::applyOperation);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Uses the same mode number, 21, as settingsMode.
        actionKeys = CameraSettingsActivity.loadRandomOps(21, activity);
    }

    @Override
    public void onMenuItemClick(int index) {
        // Indices past the menu are ignored.
        if (index >= menuItems.size()) return;
        int id = ((MenuEntry) menuItems.get(index)).getId();
        // Blend and blur clear the active operation and open their panel only after the current
        // panel's dismiss animation ends.
        if (id == 101) {
            activeOperation = -1;
            dismissPanel(new EditorAnimEndListener(this));
        } else if (id == 4) {
            activeOperation = -1;
            dismissPanel(new EditorBlurAnimListener(this));
        } else if (id >= 200) {
            blender().setMovingId(id - 200);
            onOverlaySelected(blender().getOverlay(id - 200));
        } else {
            super.onMenuItemClick(index);
        }
    }

    @Override
    protected View inflatePartGrid(int target) {
        if (target == 101) {
            View view = activity.getLayoutInflater().inflate(LayoutRes.part_operations_grid_slide, null);
            SeekBar cascade = view.findViewById(IdRes.ops_sb);
            // Progress is zero-based, so a cascade count of 1 shows as 0.
            cascade.setProgress(blender().getCascadeCount() - 1);
            cascade.setOnSeekBarChangeListener(new EditorCascadeListener(this));
            return view;
        }
        return super.inflatePartGrid(target);
    }

    @Override
    public void onItemClick(int position) {
        // Only while the blend panel (101) is active does a grid tap choose a template, and it is
        // applied at once.
        if (activeOperation == 101 && position < items.size()) {
            template = items.get(position);
            selectedIndex = position;
            updateSelection(false);
            applyOperation();
        } else {
            super.onItemClick(position);
        }
    }

    @Override
    public void onValueChanged(float value) {
        if (activeOperation == 4) {
            // The blur slider value is halved before it reaches the view.
            blender().setBlurV(value / 2);
            glView.requestRender();
        } else {
            super.onValueChanged(value);
        }
    }

    @Override
    protected void createExtraHelper() {
        extraHelper = new MirrorColorMenu(activity, this, (EditorGLSurfaceView) glView);
    }

    @Override
    protected EditorPanelController getHelperFor(LayerTransform element) {
        // Blur overlays are edited through the mirror color menu made in createExtraHelper.
        if (element instanceof BlurOverlayFilter) {
            return extraHelper;
        }
        return super.getHelperFor(element);
    }

    @Override
    protected void onReset() {
        super.onReset();
        blender().resetAll();
    }

    @Override
    protected void applyOperation() {
        // The array holds one source per blur step, then currentFilter and secondaryFilter in the
        // last two slots. A CompositeTransition gives a separate transition for each step; any
        // other template is repeated. With 3 steps the array has 5 entries.
        int steps = blender().blurOps.length;
        BlendSource[] operations = new BlendSource[steps + 2];
        for (int i = 0; i < steps; i++) {
            operations[i] = template instanceof CompositeTransition ? ((CompositeTransition) template).getTransition(i) : template;
        }
        operations[steps] = currentFilter;
        operations[steps + 1] = secondaryFilter;
        glView.setOperation(operations);
    }
}
