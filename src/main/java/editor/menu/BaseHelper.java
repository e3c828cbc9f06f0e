package editor.menu;

import android.graphics.Bitmap;

import app.editor.base.BaseActivity;
import app.filter.gl.AnimatedTextureFilter;
import app.gl.view.EditorGLSurfaceView;
import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;

/**
 * The base of the photo sub-menus: it follows the editor's GL view and its surface's life.
 */
public class BaseHelper extends EditorPanelController {
    protected EditorGLSurfaceView glView;
    /** The effect picture of the selected photo, kept to be given again (see {@link #applyEffect()}). */
    protected Bitmap savedThumbnails;

    public BaseHelper(BaseActivity activity, BaseEditorHelper editorHelper, EditorGLSurfaceView glView) {
        super(activity, editorHelper, glView);
        this.glView = glView;
    }

    public void setSurfaceView(EditorGLSurfaceView glView) {
        this.glView = glView;
        settings = glView;
    }

    /** The GL surface is created: the photos' effects are given again. */
    public void onLoadStart() {
        restoreEffects();
    }

    /** The editor is ready, or a render is done: not busy any more. */
    public void onReleased() {
        refreshAll();
    }

    /** Before a render: busy. */
    public void beginTask() {
        onBackPressed();
    }

    /** Closes the open panel: true when one was open. */
    public boolean resetState() {
        return finishSelection();
    }

    /** Keeps the selected photo's effect; the photo helpers keep it in {@code savedThumbnails}. */
    public void saveEffect() {
    }

    /** Gives the photos their kept effects again; the photo helpers know their photos. */
    public void restoreEffects() {
    }

    /** Gives the GL view's selected photo the kept effect picture. */
    public void applyEffect() {
        if (settings.getSelectedOverlay() instanceof AnimatedTextureFilter && savedThumbnails != null) {
            ((AnimatedTextureFilter) settings.getSelectedOverlay()).setBitmap(savedThumbnails);
        }
    }
}
