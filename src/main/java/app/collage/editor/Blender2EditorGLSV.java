/*
 * Runs a two-layer blend editor on top of BaseBlenderGLSV, where the first blur op reads the first
 * two framebuffer textures and draws the cascade after the base background. setOperation runs on
 * the UI thread: when the first source changes it resets overlay and blur positions, then queues
 * the filter change onto the GL thread, which applies it and requests a render.
 */
package app.collage.editor;

import android.content.Context;

import app.load.listener.LoadListener;
import app.gl.overlay.base.LayerTransform;
import app.filter.overlay.BlurFilter;
import app.filter.overlay.BlurOverlayFilter;
import app.blend.source.BlendSource;
import app.gl.view.BaseBlenderGLSV;
import app.log.Log2;

import java.util.Collections;

public class Blender2EditorGLSV extends BaseBlenderGLSV {
    protected BlendSource currentOperation;

    public Blender2EditorGLSV(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context, listener, 2, traceLog);
    }

    @Override
    public void addOverlays(String... paths) {
        traceLog.append(" Blender2EditorGLSV.addOverlays()");
        if (paths != null && paths.length > 0) {
            // A single path is doubled, so the loop below adds at least two layers and paths[1] is
            // always valid.
            if (paths.length == 1) paths = new String[]{paths[0], paths[0]};
            BlurOverlayFilter filter;
            for (String path : paths) {
                filter = new BlurOverlayFilter(path, 0, overlays.size(), 1, true);
                overlays.add(filter);
                filter.unload();
            }

            // overlays.get(1) is the second layer added here only when the list was empty before
            // this call; equal paths, including a doubled single path, get that layer unloaded
            // again.
            if (paths[0].equals(paths[1])) {
                overlays.get(1).unload();
            }
        }
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();
        // Called after the base handler, so blurOps[0] is bound to the first two fboTextures once
        // the base surface handling has run.
        blurOps[0].setTextureIds(fboTextures[0], fboTextures[1]);
    }

    @Override
    protected void drawBackground() {
        super.drawBackground();
        super.drawCascade(blurOps[0]);
    }

    @Override
    public void setOperation(BlendSource... operations) {
        // Sources are compared by reference, and only operations[0] can trigger the reset; later
        // elements still reach setFilters on the GL thread.
        if (currentOperation != operations[0]) {
            currentOperation = operations[0];

            Log2.logInfo("CmGLSV", "setOperations() resetPos()");
            for (LayerTransform overlayFilter : overlays) overlayFilter.resetPosition();
            for (BlurFilter filter : blurOps) filter.resetPosition();
            clearLayerRendered();
        }

        listener.updateActivityState();
        queueEvent(() -> {
            blurOps[0].setFilters(operations);
            requestRender();
            listener.refreshActivityState();
        });
    }

    @Override
    public void resetAll() {
        // Moves the last overlay to the front before the base reset, so [A, B] becomes [B, A].
        Collections.rotate(overlays, 1);
        super.resetAll();
    }
}
