/*
 * Builds its fragment shader from the OES template, filling the camera placeholder with one of two
 * coordinate function sets chosen by the camera facing saved in preferences. Since setFilters()
 * calls getFragmentShader(), a facing change applies only after the program is rebuilt.
 */
package app.gl.overlay.base;

import android.hardware.Camera;

import app.gl.shader.ShaderSource;

import com.velsavex.corephoto.support.PreferenceHelper;

public class ShaderVariantOverlay extends GlOverlayBase {
    public ShaderVariantOverlay() {
        alternateFit = true;
        translateEnabled = false;
        rotateEnabled = true;
        scaleEnabled = false;
    }

    @Override
    protected String getFragmentShader() {
        if (PreferenceHelper.getInstance().getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return ShaderSource.OES_FRAGMENT_SHADER.replace(ShaderSource.CAMERA_PART_PLACER, ShaderSource.COORD_FUNCS_2);
        } else {
            return ShaderSource.OES_FRAGMENT_SHADER.replace(ShaderSource.CAMERA_PART_PLACER, ShaderSource.COORD_FUNCS_1);
        }
    }
}
