/*
 * Menu controller for the first overlay on the GL view: three entries flip it horizontally, flip
 * it vertically or turn it a quarter, each followed by a redraw. The lifecycle hooks forward to
 * EditorPanelController methods, and saveEffect and restoreEffects are empty in this class.
 */
package editor.menu;

import android.graphics.Bitmap;

import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.filter.gl.AnimatedTextureFilter;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.EditorGLSurfaceView;
import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;

import java.util.ArrayList;

public class BaseHelper extends EditorPanelController {
    protected Bitmap savedThumbnails;

    public BaseHelper(BaseActivity activity, BaseEditorHelper editorHelper, EditorGLSurfaceView glView) {
        super(activity, editorHelper, glView);
    }

    public void setSurfaceView(EditorGLSurfaceView glView) {
        this.glView = glView;
    }

    @Override
    public void onMenuClick(int position) {
        // Positions past the list are ignored; ids other than 207, 208 and 209 return without a
        // redraw.
        if (position >= items.size()) return;
        switch (((MenuEntry) items.get(position)).getId()) {
            case 207:
                glView.overlays.get(0).toggleFlipX();
                break;
            case 208:
                glView.overlays.get(0).toggleFlipY();
                break;
            case 209:
                glView.overlays.get(0).rotateQuarterTurn();
                break;
            default:
                return;
        }
        glView.requestRender();
    }

    @Override
    protected void ensureItemList() {
        // Built once; the ids given here must match the cases in onMenuClick.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_h), "menus/flip_h.png", 207));
            items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_v), "menus/flip_v.png", 208));
            items.add(new MenuItem2(host.getString(StringRes.editor_action_rright), "menus/menu_rotate_right.png", 209));
        }
    }

    public void onLoadStart() {
        restoreEffects();
    }

    public void onReleased() {
        refreshAll();
    }

    public void beginTask() {
        onBackPressed();
    }

    /**
     * Returns whatever finishSelection reports, unchanged.
     */
    public boolean resetState() {
        return finishSelection();
    }

    public void saveEffect() {
    }

    public void restoreEffects() {
    }

    public void applyEffect() {
        // Only an AnimatedTextureFilter selection takes the bitmap, and only once savedThumbnails
        // holds one.
        if (glView.getSelectedOverlay() instanceof AnimatedTextureFilter && savedThumbnails != null) {
            ((AnimatedTextureFilter) glView.getSelectedOverlay()).setBitmap(savedThumbnails);
        }
    }
}
