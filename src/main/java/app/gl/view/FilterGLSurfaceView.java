/*
 * Base GL view that acts as its own renderer on an OpenGL ES 2.0 context and draws only when
 * requestRender is called. The GL thread runs onSurfaceCreated (texture limit, renderer name,
 * background reload), then onSurfaceChanged (size, viewport, listener callbacks), then
 * onDrawFrame, which draws and then reads the frame back if a capture was requested. Subclasses
 * plug in through the onMy hooks and drawFrame. setOperation and requestCapture hand work to the
 * GL thread from the caller's thread.
 */
package app.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.blend.source.BlendSource;
import app.gl.overlay.CollageOverlay;
import app.gl.overlay.base.GlOverlayBase;
import app.load.listener.LoadListener;
import app.log.Log2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class FilterGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    /**
     * Static, so the limit read by the latest surface creation is shared with every reader of it.
     */
    public static int maxTextureSize = 2048;

    public float viewWidth;
    public float viewHeight;
    public LoadListener listener;
    public GlOverlayBase currentOverlay;
    public CollageOverlay background;
    protected StringBuilder traceLog;
    protected float splitV;
    /**
     * Set by requestCapture and cleared by onImageReady, so each request yields one readback.
     */
    protected boolean captureRequested;
    protected float whRatio = 1.0f;
    private String glRenderer = "";

    public FilterGLSurfaceView(Context context, LoadListener listener, StringBuilder traceLog) {
        super(context);
        this.listener = listener;
        this.traceLog = traceLog;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        traceLog.append(" onSurfaceCreated()");
        int[] size = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        // A reply of 0 or less leaves the previous value, 2048 at first, in place.
        if (size[0] > 0) {
            maxTextureSize = size[0];
        }
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        if (renderer != null) {
            glRenderer = renderer;
        }
        // The background is created once, but its filters are reloaded on every surface creation
        // because textures from an earlier GL context do not carry over.
        if (background == null) {
            background = new CollageOverlay();
        }
        background.reloadFilters();
        onMySurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log2.logInfo("FilterGLSurfaceView", "onSurfaceChanged() " + width + "x" + height);
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        onMySurfaceChanged();
        // Listeners hear about the new size only after the viewport and subclass hook are updated.
        listener.onRatioChanged();
        listener.onReleased();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawFrame();
        // Runs after drawing so the readback sees the finished frame.
        captureFrame();
    }

    protected void onMySurfaceCreated() {
    }

    public void onMySurfaceChanged() {
    }

    protected void drawFrame() {
        int error;
        // Drains the GL error queue into traceLog, one entry per pending error, so later checks
        // start clean.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            traceLog.append(" glError:").append(error);
        }
    }

    public void setOperation(BlendSource... operations) {
        // Runs on the caller's thread before the filters change; the rest waits for the GL thread,
        // where refreshActivityState runs after the new filters are set.
        listener.updateActivityState();
        queueEvent(() -> {
            if (currentOverlay != null) {
                currentOverlay.setFilters(operations);
            }
            requestRender();
            listener.refreshActivityState();
        });
    }

    public void requestCapture(boolean pboRender) {
        captureRequested = true;
        requestRender();
    }

    protected void captureFrame() {
        if (captureRequested) {
            // Reads the whole view; the float size is truncated to whole pixels.
            onImageReady(readPixels(0, 0, (int) viewWidth, (int) viewHeight));
        }
    }

    protected void onImageReady(Bitmap bitmap) {
        // Cleared before the listener runs, so a capture requested from inside the callback is not
        // lost.
        captureRequested = false;
        listener.onImageReady(bitmap);
    }

    protected Bitmap readPixels(int x, int y, int width, int height) {
        // Four bytes per pixel, so a 1080 by 1920 view needs 8,294,400 bytes of direct memory.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        Matrix flip = new Matrix();
        // glReadPixels returns rows bottom-up, so the copy is mirrored vertically before it is
        // handed out.
        flip.preScale(1.0f, -1.0f);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, flip, false);
        // createBitmap may return the same object, so the source is recycled only when a new
        // bitmap was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
    }

    public String getGlRenderer() {
        return glRenderer;
    }

    public StringBuilder getLogInfo() {
        return traceLog;
    }
}
