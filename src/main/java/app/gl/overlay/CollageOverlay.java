/*
 * Draws the collage background as an overlay whose shader shows either the input texture region or
 * a flat colour, chosen by the useColor uniform. setFilters turns the colour off when any extra
 * texture exists, and setColor turns it back on. Whichever of the two ran last decides what is
 * drawn.
 */
package app.gl.overlay;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.blend.source.BlendSource;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.shader.ShaderSource;

public class CollageOverlay extends GlOverlayBase {
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform vec3 color;\n"
            + " uniform float useColor;\n"
            + ShaderSource.SAMPLER_DECLARATIONS
            + ShaderSource.HEAD_PLACER
            + "void main() {\n"
            + " texel = mix(texture2D(inputImageTexture, vec2(sX + textureCoordinate.x * fW, sY + textureCoordinate.y * fH)).rgb, color, useColor);\n"
            + ShaderSource.BODY_PLACER
            + " gl_FragColor = vec4(texel, 1.0);\n"
            + "}\n";

    private float red = 1.0f;
    private float green = 1.0f;
    private float blue = 1.0f;
    private boolean useColor = true;
    private float splitValue;

    /**
     * Clears the translate, rotate and scale flags inherited from the base overlay.
     */
    public CollageOverlay() {
        translateEnabled = false;
        rotateEnabled = false;
        scaleEnabled = false;
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT;
    }

    @Override
    public void setFilters(boolean releaseOldTextures, BlendSource... filters) {
        super.setFilters(releaseOldTextures, filters);
        // Evaluated after the parent has rebuilt extraTextures, so an empty filter list falls back
        // to the flat colour.
        useColor = extraTextures.size() == 0;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), red, green, blue);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "useColor"), useColor ? 1.0f : 0.0f);
    }

    public float getSplitValue() {
        return splitValue;
    }

    public void setSplitValue(float splitValue) {
        this.splitValue = splitValue;
    }

    public void setColor(int rgb) {
        // Unpacks 0xRRGGBB into 0–1 floats and ignores the alpha byte; for example 0xFF8000 gives
        // red 1.0, green about 0.502 and blue 0.
        red = ((rgb >> 16) & 0xff) / 255.0f;
        green = ((rgb >> 8) & 0xff) / 255.0f;
        blue = (rgb & 0xff) / 255.0f;
        useColor = true;
    }

    public void setRect(RectF rect) {
        // The four values are copied as given; no width is computed from right minus left.
        offsetX = rect.left;
        offsetY = rect.top;
        fitRatioX = rect.right;
        fitRatioY = rect.bottom;
    }
}
