/*
 * Static camera helpers: they pick a preview size, open a camera without throwing, and tear down a
 * running camera.
 */
package com.velsavex.corephoto.support;

import android.hardware.Camera;

import app.log.Log2;

import java.util.List;

public class CameraUtils {

    /**
     * Prefers the aspect ratio closest to width/height, treating ratios within 0.05 of the best so
     * far as ties that are broken by height difference. For a 1920x1080 target, 1280x720 and
     * 1920x1080 tie on ratio and 1920x1080 wins on height. Returns null for a null or empty list.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double targetRatio = (double) width / height;
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        double bestSizeDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            double sizeDiff = Math.abs(size.height - height);
            if (ratioDiff < bestRatioDiff - 0.05 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.05 && sizeDiff < bestSizeDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestSizeDiff = sizeDiff;
            }
        }
        return best;
    }

    /**
     * Camera.open throws a RuntimeException when the camera is busy or missing; that case is
     * logged and null is returned.
     */
    public static Camera openCamera(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log2.logInfo("CameraUtils", "openCamera() failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Clears the preview callback before stopping so no frame callback arrives during release. The
     * camera must not be null.
     */
    public static void releaseCamera(Camera camera) {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
    }
}
