/*
 * Runs a four-source blend editor with three chained blur ops. Ops 0 and 1 draw into framebuffers
 * 4 and 5, and op 2 draws the cascade. setOperation stores three sources and resets positions when
 * any of them changes, then hands the GL work to Blender4OperationTask. That task reads these
 * package-private fields on the GL thread.
 */
package app.collage.editor;

import android.content.Context;
import android.opengl.GLES20;

import app.load.listener.LoadListener;
import app.gl.overlay.base.LayerTransform;
import app.filter.overlay.BlurFilter;
import app.filter.overlay.BlurOverlayFilter;
import app.blend.source.BlendSource;
import app.gl.view.BaseBlenderGLSV;

import java.util.Collections;

public class Blender4EditorGLSV extends BaseBlenderGLSV {
    BlendSource firstOperation;
    BlendSource secondOperation;
    BlendSource thirdOperation;

    public Blender4EditorGLSV(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context, listener, 4, traceLog);
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                // Every layer is created with the flag set to false and stays loaded, unlike the
                // two- and three-source editors.
                BlurOverlayFilter filter = new BlurOverlayFilter(path, 0, overlays.size(), 1, false);
                overlays.add(filter);
            }
        }
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();
        // Each op gets its own pair of textures: 0 and 1, 2 and 3, 4 and 5.
        blurOps[0].setTextureIds(fboTextures[0], fboTextures[1]);
        blurOps[1].setTextureIds(fboTextures[2], fboTextures[3]);
        blurOps[2].setTextureIds(fboTextures[4], fboTextures[5]);
    }

    @Override
    protected void drawBackground() {
        super.drawBackground();
        // Both intermediate passes clear their target to white and run only while renderLock is
        // free; the final cascade always runs.
        if (!renderLock.isLocked()) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds.get(4));
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            blurOps[0].draw();

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds.get(5));
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            blurOps[1].draw();
        }
        super.drawCascade(blurOps[2]);
    }

    @Override
    public void setOperation(BlendSource... operations) {
        // Sources are compared by reference, and only the first three elements can trigger a
        // reset.
        if (firstOperation != operations[0] || secondOperation != operations[1] || thirdOperation != operations[2]) {
            firstOperation = operations[0];
            secondOperation = operations[1];
            thirdOperation = operations[2];
            for (LayerTransform overlayFilter : overlays) overlayFilter.resetPosition();
            for (BlurFilter filter : blurOps) filter.resetPosition();
            clearLayerRendered();
        }
        listener.updateActivityState();
        // The task reads the stored fields when it runs and needs operations to hold at least five
        // elements.
        queueEvent(new Blender4OperationTask(this, operations));
    }

    @Override
    public void resetAll() {
        // Only the overlay order is rotated here; the remaining reset is left to the base class.
        Collections.rotate(overlays, 1);
        super.resetAll();
    }
}
