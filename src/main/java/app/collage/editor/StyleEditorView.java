/*
 * Camera preview view that uses a PatternFilter as its current overlay. For each frame it passes
 * the current split value to that overlay before the base class draws, and it skips frames until a
 * camera texture exists.
 */
package app.collage.editor;

import android.content.Context;

import app.effect.filter.PatternFilter;
import app.load.listener.LoadListener;
import app.gl.view.CameraGLSV;

public class StyleEditorView extends CameraGLSV {
    public StyleEditorView(Context context, LoadListener listener, StringBuilder log) {
        super(context, listener, log);
    }

    @Override
    protected void onMySurfaceCreated() {
        this.currentOverlay = new PatternFilter(7);
        super.onMySurfaceCreated();
    }

    @Override
    protected void drawCameraFrame() {
        if (this.cameraTexture != null) {
            ((PatternFilter) this.currentOverlay).setSplitValue(this.splitV);
            super.drawCameraFrame();
        }
    }
}
