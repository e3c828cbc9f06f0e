/*
 * Editor helper for a picture-in-picture view, where a foreground and a background photo are
 * combined through a stencil template read from assets. imagePaths keeps the foreground at index 0
 * and the background at index 1; initHelper creates index 1 by copying the first path. Menu taps
 * open the template grid or the blur slider once the current panel closes. applyOperation sends
 * the template and filters to the view on each touch release.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.blend.source.BlendSource;
import app.collage.editor.PipEditorView;
import app.editor.CameraSettingsActivity;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.photo.collage.editor.source.stencil.StencilSource;
import editor.base.BaseEditorHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PipEditorHelper extends BaseEditorHelper {
    List<BlendSource> templates = new ArrayList<>();
    BlendSource template;

    public PipEditorHelper(BaseActivity activity) {
        super(activity);
        settingsMode = 7;
    }

    private PipEditorView pipView() {
        return (PipEditorView) glView;
    }

    public void setBackgroundImage(String path) {
        imagePaths.set(1, path);
        pipView().setBgImage(path);
    }

    public void setForegroundImage(String path) {
        imagePaths.set(0, path);
        pipView().setFgImage(path);
    }

    @Override
    protected void initSurfaceView() {
        glView = new PipEditorView(activity, this, traceLog);
    }

    @Override
    protected void initHelper() {
        try {
            // Builds one template per pair of files: with n files, numbers 1 to n/2, each a
            // picture plus its _mask picture.
            String[] names = activity.getAssets().list("pip");
            for (int i = 1; names != null && i <= names.length / 2; i++) {
                templates.add(new StencilSource("pip/" + i + ".png", "pip/" + i + "_mask.png", 2));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty asset folder leaves the list empty, and this call then throws.
        template = templates.get(0);
        // Copies the first photo as the background so that index 1 exists for setBackgroundImage.
        imagePaths.add(imagePaths.get(0));
        super.initHelper();
        // Set after super.initHelper, so the ratio ends up 1 whatever the base call assigned.
        whRatio = 1.0f;
    }

    @Override
    protected void addMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_frame), "menus/menu_frame.png", 101));
        menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
        menuItems.add(new MenuItem2(activity.getString(StringRes.editor_blur), "menus/menu_blur.png", 4));
        super.addMenuItems();
    }

    @Override
    public void onReleased() {
        // Template and filters are applied again before the base release handling.
        applyOperation();
        super.onReleased();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        actionKeys = CameraSettingsActivity.loadRandomOps(7, activity);
    }

    @Override
    public void onMenuItemClick(int index) {
        if (index >= menuItems.size()) return;
        int id = ((MenuEntry) menuItems.get(index)).getId();
        if (id == 101) {
            activeOperation = -1;
            dismissPanel(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    items = templates;
                    selectedIndex = templates.indexOf(template);
                    toggleGridPanel(101);
                }
            });
        } else if (id == 4) {
            activeOperation = -1;
            dismissPanel(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The slider shows the blur radius over 50, and onValueSet multiplies by 50,
                    // so a radius of 25 shows as 0.5.
                    toggleOperationPanel(4, StringRes.editor_blur, pipView().getBlurRadius() / 50f);
                }
            });
        } else {
            super.onMenuItemClick(index);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (activeOperation == 101 && position < items.size()) {
            template = items.get(position);
            selectedIndex = position;
            updateSelection(false);
            pipView().setTemplate(template);
        } else {
            super.onItemClick(position);
        }
    }

    @Override
    public void onValueSet(float value) {
        if (activeOperation == 4) {
            // Blur changes only when a value is set, since onValueChanged does nothing here; the
            // background is then refreshed.
            pipView().setBlurRadius((int) (value * 50));
            pipView().refreshBg();
        } else {
            super.onValueSet(value);
        }
    }

    @Override
    public void onValueChanged(float value) {
    }

    @Override
    protected void applyOperation() {
        pipView().setTemplate(template);
        // The background gets the first loaded item and the foreground the current filter.
        pipView().setBgOperation(loadedItems.get(0));
        pipView().setFgOperation(currentFilter);
        pipView().updateDrawing();
    }
}
