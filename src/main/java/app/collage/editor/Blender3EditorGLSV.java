/*
 * Runs a three-source blend editor with two chained blur ops, each bound to its own pair of
 * framebuffer textures. The first op draws into framebuffer 3, and the second then draws the
 * cascade. setOperation stores the first two sources and resets positions when either changes. On
 * the GL thread, the first source goes to blurOps[0], and the second source plus operations[2] and
 * operations[3] go to blurOps[1].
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

public class Blender3EditorGLSV extends BaseBlenderGLSV {
    private BlendSource firstOperation;
    private BlendSource secondOperation;

    public Blender3EditorGLSV(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context, listener, 3, traceLog);
    }

    @Override
    public void addOverlays(String... paths) {
        if (paths != null && paths.length > 0) {
            LayerTransform layer;
            for (int i = 0; i < paths.length; ++i) {
                // Only the third path gets the last flag set to true and is unloaded at once; the
                // other paths are added with false.
                if (i == 2) {
                    layer = new BlurOverlayFilter(paths[i], 0, overlays.size(), 1, true);
                    layer.unload();
                } else {
                    layer = new BlurOverlayFilter(paths[i], 0, overlays.size(), 1, false);
                }
                overlays.add(layer);
            }
        }
    }

    @Override
    public void onMySurfaceChanged() {
        super.onMySurfaceChanged();
        blurOps[0].setTextureIds(fboTextures[0], fboTextures[1]);
        // The pairs do not overlap: op 0 uses textures 0 and 1, and op 1 uses textures 2 and 3.
        blurOps[1].setTextureIds(fboTextures[2], fboTextures[3]);
    }

    @Override
    protected void drawBackground() {
        super.drawBackground();
        // The first pass into framebuffer 3 runs only while renderLock is free, but the cascade of
        // blurOps[1] runs on every frame.
        if (!renderLock.isLocked()) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds.get(3));
            // The target is cleared to opaque white so areas blurOps[0] leaves untouched stay
            // white.
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            blurOps[0].draw();
        }
        super.drawCascade(blurOps[1]);
    }

    @Override
    public void setOperation(BlendSource... operations) {
        // Sources are compared by reference, so a new object with the same content still resets
        // all positions.
        if (firstOperation != operations[0] || secondOperation != operations[1]) {
            firstOperation = operations[0];
            secondOperation = operations[1];
            for (LayerTransform overlayFilter : overlays) overlayFilter.resetPosition();
            for (BlurFilter filter : blurOps) filter.resetPosition();
            clearLayerRendered();
        }

        listener.updateActivityState();
        // The lambda reads the firstOperation and secondOperation fields when it runs, not when it
        // is queued, and it needs operations to hold at least four elements.
        queueEvent(() -> {
            blurOps[0].setFilters(firstOperation);
            blurOps[1].setFilters(secondOperation, operations[2], operations[3]);
            requestRender();
            listener.refreshActivityState();
        });
    }

    @Override
    public void resetAll() {
        // Flags are set by position after the rotation, so whichever layer lands at index 2 is the
        // reversed one. For example, [A, B, C] becomes [C, A, B] and B is reversed. This needs at
        // least three overlays.
        Collections.rotate(overlays, 1);
        ((BlurOverlayFilter) overlays.get(0)).setReversed(false);
        ((BlurOverlayFilter) overlays.get(1)).setReversed(false);
        ((BlurOverlayFilter) overlays.get(2)).setReversed(true);
        // Layers 2 and 0 are unloaded, and the rendered flags and positions are cleared before the
        // base reset runs.
        overlays.get(2).unload();
        overlays.get(0).unload();
        clearLayerRendered();
        resetOverlayPositions();
        super.resetAll();
    }
}
