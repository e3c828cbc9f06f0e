/*
 * Draws the camera preview through a BlurFilter cascadeCount times, each time in a viewport inset
 * further by the padding, which gives nested copies. Drawing and updateCascadeCount are
 * synchronized, so a frame never sees the count and paddings half updated.
 */
package app.collage.editor;

import android.content.Context;
import android.opengl.GLES20;

import app.load.listener.LoadListener;
import app.filter.overlay.BlurFilter;
import app.gl.view.CameraGLSV;
import app.log.Log2;

public class CascadeGLSV extends CameraGLSV {
    private int cascadeCount;
    private int verticalPadding;
    private int horizontalPadding;

    public CascadeGLSV(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context, listener, traceLog);
        // splitV drives the blur step; for example, 0.2 on a 1080-wide view gives a horizontal
        // delta of 6/1080.
        splitV = 0.2f;
        cascadeCount = 1;
        verticalPadding = 0;
        horizontalPadding = 0;
    }

    @Override
    protected synchronized void drawCameraFrame() {
        if (cameraTexture == null) return;
        ((BlurFilter) currentOverlay).setDeltaH(splitV * 30.0f / viewWidth);
        ((BlurFilter) currentOverlay).setDeltaV(splitV * 30.0f / viewHeight);
        currentOverlay.setRotation(cameraRotation);
        // each cascade level is drawn into a viewport shrunk by the padding on every side
        for (int i = 0; i < cascadeCount; ++i) {
            // With a 1000x1000 view, 3 levels and 100 px padding, level 2 draws at (200, 200) in
            // 600x600.
            int sw = (int) viewWidth - horizontalPadding * i * 2;
            int sh = (int) viewHeight - verticalPadding * i * 2;
            // Levels whose inset leaves no width or height are skipped.
            if (sw > 0 && sh > 0) {
                GLES20.glViewport(horizontalPadding * i, verticalPadding * i, sw, sh);
                currentOverlay.draw();
            }
        }
    }

    @Override
    protected void onMySurfaceCreated() {
        currentOverlay = new BlurFilter();
        super.onMySurfaceCreated();
    }

    public synchronized void updateCascadeCount(int count) {
        cascadeCount = count;
        float padding = 0.1f;
        // Padding is 10% per level up to 4 levels, then 0.4/count; 8 levels on 1080 px give 54 px,
        // leaving 324 px at level 7.
        if (count > 4) padding = 0.4f / count;
        // Padding is fixed from the view size at call time and is not recomputed when the surface
        // later resizes.
        verticalPadding = (int) (viewHeight * padding);
        horizontalPadding = (int) (viewWidth * padding);
        Log2.logInfo("CameraGLSV", "updateCascadeCount() cascadeCount：" + count +
                " surHeight:" + viewHeight +
                " surWidth:" + viewWidth +
                " vPadding:" + verticalPadding +
                " hPadding:" + horizontalPadding);
    }

    public int getCascadeCount() {
        return cascadeCount;
    }
}
