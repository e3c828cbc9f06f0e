package standin.gl;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the device's GL thread under Robolectric (registered in robolectric.properties): a GLSurfaceView's
 * Renderer is called on the main thread as a device would call it on its GL thread. Once the view is laid out with a
 * size the surface is created and changed to that size and a frame is drawn; each render request draws one frame
 * at the next vsync (16 ms); queued events run in order; onPause loses the surface and onResume makes it again.
 * GL calls stay Robolectric's no-ops, so a frame read back is blank.
 */
@Implements(GLSurfaceView.class)
public class ShadowMainThreadGLSurfaceView extends ShadowGLSurfaceView {
    private static final long FRAME_MS = 16;

    @RealObject
    private GLSurfaceView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private boolean created;
    private boolean paused;
    private boolean framePending;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> handler.post(this::updateSurface));
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        // every mode renders on request here: a continuous loop would never let the main thread idle
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        handler.post(event);
    }

    @Implementation
    protected void requestRender() {
        if (!framePending) {
            framePending = true;
            handler.postDelayed(this::drawFrame, FRAME_MS);
        }
    }

    @Implementation
    @Override
    protected void onPause() {
        paused = true;
        created = false;
    }

    @Implementation
    @Override
    protected void onResume() {
        if (paused) {
            paused = false;
            handler.post(this::updateSurface);
        }
    }

    private void updateSurface() {
        int w = view.getWidth();
        int h = view.getHeight();
        if (renderer == null || paused || w <= 0 || h <= 0 || !view.isAttachedToWindow()) {
            return;
        }
        if (!created) {
            created = true;
            width = 0;
            // The renderer gets null for its GL10 and EGLConfig arguments here and in every later
            // call, unlike GLSurfaceView, which passes its GL context and chosen config.
            renderer.onSurfaceCreated(null, null);
        }
        if (w != width || h != height) {
            width = w;
            height = h;
            renderer.onSurfaceChanged(null, w, h);
            requestRender();
        }
    }

    private void drawFrame() {
        framePending = false;
        if (created && !paused && view.isAttachedToWindow()) {
            renderer.onDrawFrame(null);
        }
    }
}
