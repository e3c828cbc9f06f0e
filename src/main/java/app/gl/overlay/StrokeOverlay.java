/*
 * Draws a white rectangular outline: the shader keeps only fragments within w of the left or right
 * edge or within h of the top or bottom, and discards the rest.
 */
package app.gl.overlay;

import android.opengl.GLES20;

import app.gl.overlay.base.GlOverlayBase;

public class StrokeOverlay extends GlOverlayBase {
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform float w;\n"
            + " uniform float h;\n"
            + "void main() {\n"
            + " float ds = abs(textureCoordinate.s - 0.5);\n"
            + " float dt = abs(textureCoordinate.t - 0.5);\n"
            + " if (ds > 0.5 - w || dt > 0.5 - h) { gl_FragColor = vec4(1.0); } else { discard; }\n"
            + "}\n";

    private float strokeWidth = 4;

    public StrokeOverlay() {
        translateEnabled = false;
        rotateEnabled = true;
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // Turns the stroke width into a fraction of the scaled content size, so the fraction
        // shrinks as the user scale grows; width 4, content 400 and scale 2 give 0.005, drawn
        // where s is below 0.005 or above 0.995.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), strokeWidth / (getContentWidth() * getUserScaleX()));
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), strokeWidth / (getContentHeight() * getUserScaleY()));
    }
}
