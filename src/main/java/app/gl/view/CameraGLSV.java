/*
 * Shows a live camera preview: opens the camera chosen in preferences, streams its frames into an
 * external OES texture through a SurfaceTexture, and draws them with a ShaderVariantOverlay before
 * the superclass draws. onFrameAvailable sets frameReady under the view's lock, and drawFrame on
 * the GL thread latches the frame with updateTexImage. Surface creation opens the camera and picks
 * a rotation of 0 or π; surface change restarts the preview at a size fitted to the view. onPause
 * releases the camera and then releases the texture on the GL thread.
 */
package app.gl.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.blend.source.BlendSource;
import app.gl.overlay.base.ShaderVariantOverlay;
import app.gl.shader.GlUtils;
import app.load.listener.LoadListener;
import app.log.Log2;

import com.velsavex.corephoto.support.CameraUtils;
import com.velsavex.corephoto.support.LayoutUtils;
import com.velsavex.corephoto.support.PreferenceHelper;

import java.util.List;

public class CameraGLSV extends FilterGLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {

    public List<BlendSource> filterOps;

    /**
     * The chosen camera preview size, set by applyPreviewSize.
     */
    protected float previewHeight;
    protected float previewWidth;

    /**
     * Set by onFrameAvailable and consumed by drawFrame, both under the lock on this view.
     */
    private boolean frameReady;
    /**
     * Rotation in radians passed to the overlay, either 0 or π.
     */
    protected float cameraRotation;
    protected SurfaceTexture cameraTexture;
    protected int cameraTextureId;

    protected Camera camera;

    public CameraGLSV(Context context, LoadListener loadListener, StringBuilder traceLog) {
        super(context, loadListener, traceLog);
        Log2.logInfo("CameraGLSV", "CameraGLSV Start");
        filterOps = LayoutUtils.getFilterOps(getContext());

        cameraRotation = 0.0f;
    }

    protected void applyPreviewSize(Camera.Parameters params) {
        // The helper receives the view height before the view width; the chosen size is both
        // recorded and written into the parameters.
        Camera.Size size = CameraUtils.getOptimalPreviewSize(params.getSupportedPreviewSizes(), (int) viewHeight, (int) viewWidth);
        previewHeight = size.height;
        previewWidth = size.width;
        params.setPreviewSize(size.width, size.height);
    }

    @Override
    protected void drawFrame() {
        // Shares its lock with onFrameAvailable, so a frame arriving during the check is not lost;
        // updateTexImage must run on the GL thread.
        synchronized (this) {
            if (frameReady && cameraTexture != null) {
                cameraTexture.updateTexImage();
                frameReady = false;
            }
        }
        // The full-view viewport is restored every frame before the camera image is drawn.
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        drawCameraFrame();
        super.drawFrame();
    }

    @Override
    public void onMySurfaceChanged() {
        // Restarting first gives previewWidth and previewHeight their values before the overlay
        // reads them.
        restartPreview();
        // The preview's height becomes the content width and its width the content height.
        currentOverlay.setContentWidth(previewHeight);
        currentOverlay.setContentHeight(previewWidth);
        currentOverlay.setSize((int) viewWidth, (int) viewHeight);

        Log2.logInfo("CameraGLSV", "onMySurfaceChanged End");
    }


    @Override
    protected void onMySurfaceCreated() {
        Log2.logInfo("CameraGLSV", "onMySurfaceCreated Start");
        super.onMySurfaceCreated();

        // The OES texture is bound and wrapped in a SurfaceTexture, which the camera then renders
        // into.
        cameraTextureId = GlUtils.createOesTexture(traceLog);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTextureId);
        cameraTexture = new SurfaceTexture(cameraTextureId);
        cameraTexture.setOnFrameAvailableListener(this);

        camera = CameraUtils.openCamera(PreferenceHelper.getInstance().getCameraId());
        // If the camera fails to open, setup is skipped and cameraRotation keeps its previous
        // value.
        if (camera != null) {
            try {
                camera.setPreviewTexture(cameraTexture);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(PreferenceHelper.getInstance().getCameraId(), info);
                Log2.logInfo("CameraGLSV", "camera orientation:" + info.orientation);

                // A rotation of π is used for a front camera mounted at 90 degrees or a back
                // camera mounted at 270 degrees; every other case uses 0.
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    if (info.orientation == 90) {
                        cameraRotation = (float) Math.PI;
                    } else {
                        cameraRotation = 0.0f;
                    }
                } else {
                    if (info.orientation == 270) {
                        cameraRotation = (float) Math.PI;
                    } else {
                        cameraRotation = 0.0f;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The overlay is created once and reused; its filters are reloaded on every surface
        // creation.
        if (currentOverlay == null) {
            currentOverlay = new ShaderVariantOverlay();
        }
        currentOverlay.reloadFilters();
        currentOverlay.setRotation(cameraRotation);
        Log2.logInfo("CameraGLSV", "cameraRotation:" + cameraRotation);

        listener.onLoadStart();
        Log2.logInfo("CameraGLSV", "onMySurfaceCreated End");
    }

    protected void drawCameraFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The rotation is reapplied on every frame before drawing.
        currentOverlay.setRotation(cameraRotation);
        currentOverlay.draw();
    }


    public Camera getCamera() {
        return camera;
    }

    protected void restartPreview() {
        if (camera != null) {
            try {
                // Preview is stopped before the parameters change and started again afterwards;
                // any failure is only printed.
                camera.stopPreview();
                Camera.Parameters params = camera.getParameters();
                applyPreviewSize(params);
                camera.setParameters(params);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void stopCamera() {
        Log2.logInfo("CameraGLSV", "stopCamera() Start.");
        if (camera != null) {
            // Releases the camera and clears the field, so later calls do nothing.
            CameraUtils.releaseCamera(camera);
            camera = null;
        }
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Can be called off the GL thread; it only flags the frame and asks for a render.
        frameReady = true;
        requestRender();
    }

    @Override
    public void onPause() {
        Log2.logInfo("CameraGLSV", "onPause Start");
        // The camera is released on the calling thread before the texture is freed, so no frames
        // are sent to a released texture.
        stopCamera();

        // The texture is released on the GL thread, queued before the superclass pauses the view.
        queueEvent(() -> {
            if (cameraTexture != null) {
                cameraTexture.release();
                cameraTexture = null;
            }
        });

        super.onPause();

        Log2.logInfo("CameraGLSV", "onPause End");
    }



}
