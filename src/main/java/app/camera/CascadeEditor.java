/*
 * Configures an editor that stacks the first image into a variable number of cascaded copies, with
 * background, effect, draw, sticker, text, crop and other tools. An ImageHelper serves as the
 * extra helper and is kept in step with the current image path whenever it changes, is cropped, or
 * is first loaded. Menu id 4 closes the panel, and CascadeEndListener then reopens a slider that
 * maps to a cascade count. All other ids go to the base handler. Randomisation options are loaded
 * on resume under key 101 and applied in applySelections.
 */
package app.camera;

import android.view.View;

import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.base.BaseEditorHelper;
import app.editor.menu.ExtraHelper;
import app.collage.core.camera.menu.image.ImageHelper;
import app.collage.editor.SquareEditorView;
import app.gl.view.EditorGLSurfaceView;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;

import java.io.File;
import java.util.ArrayList;

public class CascadeEditor extends BaseEditorHelper {
    public CascadeEditor(BaseActivity baseEditor) {
        super(baseEditor);
    }

    @Override
    protected void addMenuItems() {
        // The menu is built only once; later calls keep the existing list.
        if (menuItems == null) {
            menuItems = new ArrayList<>();

            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_bg), "menus/menu_bg.png", 8));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_cascade), "menus/menu_cascade.png", 4));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_draw), "menus/menu_draw.png", 15));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_more_edit), "menus/menu_more_edit.png", 13));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_random), "menus/menu_random.png", 11));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_frame), "menus/menu_frame.png", 2));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_sticker), "menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_text), "menus/menu_text.png", 5));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_tilt), "menus/menu_tilt.png", 14));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_crop), "menus/menu_crop.png", 12));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_reso), "menus/menu_reso.png", 3));
        }
    }

    @Override
    public void onCropResult() {
        // Expects the crop result at a fixed hidden file in the cache directory; if it is absent,
        // the current image is left unchanged.
        File crop = new File(activity.getCacheDir(), ".crop.jpg");
        if (crop.exists()) {
            String cp = crop.getAbsolutePath();
            // Replaces the first image path so later steps, such as initHelper-style reloads, use
            // the cropped file.
            imagePaths.set(0, cp);
            ((EditorGLSurfaceView) glView).setCurrentImage(cp);
            ((ImageHelper) extraHelper).changeImage(crop.getAbsolutePath());
        }
    }

    @Override
    public void changeImage(String fileName) {
        super.changeImage(fileName);

        // Skips the helper update when there is no file name or the helper does not exist yet.
        if (fileName != null && extraHelper != null) {
            ((ImageHelper) extraHelper).changeImage(fileName);
        }
    }

    @Override
    public void onValueChanged(float value) {
        // Maps a slider value in 0..1 to a count of 1..11, e.g. 0.35 → (int)3.5 = 3 → 4, and 1.0 →
        // 11. CascadeEndListener applies the inverse.
        int raw = (int) (value * 10) + 1;

        // Re-renders only when the count actually changes, so slider moves within the same step
        // cost nothing.
        if (raw != ((SquareEditorView) glView).getCascadeCount()) {
            ((SquareEditorView) glView).setCascadeCount(raw);
            glView.requestRender();
        }
    }

    @Override
    public void onMenuItemClick(int index) {
        // Indexes past the menu end are ignored.
        if (index >= menuItems.size()) {
            return;
        }

        if (((MenuEntry) menuItems.get(index)).getId() != 4) {
            super.onMenuItemClick(index);
        } else {
            // The cascade entry opens its slider only after the panel's dismiss animation ends.
            dismissPanel(new CascadeEndListener(this));
        }
    }

    @Override
    public void onReleased() {
        // After the base release handling, the extra helper's changes are applied before the
        // operation is reapplied.
        super.onReleased();
        ((ExtraHelper) extraHelper).apply();
        applyOperation();
    }

    @Override
    protected void initSurfaceView() {
        glView = new SquareEditorView(activity, this, traceLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        ((ImageHelper) extraHelper).changeImage(imagePaths.get(0));
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        contentView.findViewById(IdRes.action_change).setVisibility(View.VISIBLE);
        contentView.findViewById(IdRes.action_random).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        actionKeys = CameraSettingsActivity.loadRandomOps(101, activity);
    }

    @Override
    public void applySelections() {
        hidePanel();
        if (actionKeys != null) {
            // Only setting "11" is acted on here: it randomizes the extra helper before the base
            // applies its selections.
            for (String randomSetting : actionKeys) {
                if ("11".equals(randomSetting)) {
                    ((ExtraHelper) extraHelper).randomize();
                }
            }
        }
        super.applySelections();
    }

    @Override
    protected void createExtraHelper() {
        extraHelper = new ImageHelper(activity, this, (EditorGLSurfaceView) glView);
    }
}
