/*
 * Configures a shape editor that applies the first loaded filter to a ShapeEditorView. It adds a
 * shape tool with id 101 and uses a blur-split extra helper. Id 101 makes the ShapeHelper the
 * current helper and sets up its panel, while every other id goes to the base. On release, the
 * shape and the extra helper are applied before the base handling. Random options are loaded on
 * resume under key 41. During applySelections, "10" randomizes the shape and "11" randomizes the
 * extra helper, and then the base applies the rest.
 */
package app.camera;

import android.view.View;

import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.base.BaseEditorHelper;
import app.editor.menu.ExtraHelper;
import app.editor.shape.BlurSplitHelper;
import app.editor.shape.ShapeHelper;
import app.collage.editor.ShapeEditorView;
import app.gl.view.EditorGLSurfaceView;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;

import java.util.ArrayList;

public class MainEditor extends BaseEditorHelper {
    private ShapeHelper helper;

    public MainEditor(BaseActivity baseEditor) {
        super(baseEditor);
    }

    @Override
    protected void addMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();

            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_shape_name), "menus/menu_shape.png", 101));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_bg), "menus/menu_bg.png", 8));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_draw), "menus/menu_draw.png", 15));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_more_edit), "menus/menu_more_edit.png", 13));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_random), "menus/menu_random.png", 11));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_sticker), "menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_text), "menus/menu_text.png", 5));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_crop), "menus/menu_crop.png", 12));
        }
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        applyOperation();
    }

    @Override
    public void onMenuItemClick(int index) {
        // The panel is hidden first, even when the index then turns out to be out of range and
        // nothing else happens.
        hidePanel();

        if (index >= menuItems.size()) {
            return;
        }

        if (((MenuEntry) menuItems.get(index)).getId() != 101) {
            super.onMenuItemClick(index);
        } else {
            // Makes the shape helper the active helper, so later panel callbacks reach it.
            currentHelper = helper;
            currentHelper.setupPanel();
        }
    }

    @Override
    public void onReleased() {
        // Shape and extra-helper changes are committed before the base release runs.
        helper.applyShape();
        ((ExtraHelper) extraHelper).apply();

        super.onReleased();
    }

    @Override
    protected void initSurfaceView() {
        glView = new ShapeEditorView(activity, this, traceLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // Takes the first loaded item as the filter, so loadedItems must hold at least one entry
        // at this point or get(0) throws.
        currentFilter = loadedItems.get(0);
        helper = new ShapeHelper(activity, this, (EditorGLSurfaceView) glView);
        // The shape helper is created and its items prepared only here, so onMenuItemClick,
        // onReleased and applySelections rely on initHelper having run.
        helper.prepareItems();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        contentView.findViewById(IdRes.action_random).setVisibility(View.GONE);
        contentView.findViewById(IdRes.action_change).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        actionKeys = CameraSettingsActivity.loadRandomOps(41, activity);
    }

    @Override
    public void applySelections() {
        if (actionKeys != null) {
            for (String randomSetting : actionKeys) {
                if ("10".equals(randomSetting)) {
                    helper.randomizeShape();
                } else if ("11".equals(randomSetting)) {
                    ((ExtraHelper) extraHelper).randomize();
                }
            }
        }
        super.applySelections();
    }

    @Override
    protected void applyOperation() {
        glView.setOperation(currentFilter);
    }

    @Override
    protected void createExtraHelper() {
        extraHelper = new BlurSplitHelper(activity, this, (EditorGLSurfaceView) glView);
    }
}
