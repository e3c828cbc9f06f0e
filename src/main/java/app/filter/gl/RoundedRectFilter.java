/*
 * Draws a collage cell through a shader that samples a sub-rectangle of the input texture, or a
 * flat colour chosen by the parent's useColor, and discards fragments by a rounded-corner test.
 * rect, ratio and radius live in fields and are sent as uniforms each time bindUniforms runs, so
 * the setters take effect on the next draw.
 */
package app.filter.gl;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.gl.overlay.CollageOverlay;
import app.gl.shader.ShaderSource;

public class RoundedRectFilter extends CollageOverlay {
    /**
     * size stretches the coordinate so y spans ratio.x / ratio.y; d is how far a point lies past a
     * box inset by radius from each edge, and points with length(d) no greater than radius are
     * discarded. With ratio (3, 2) the size is (1, 1.5), and the centre gives d = (0, 0), so it is
     * discarded.
     */
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform vec3 color;\n"
            + " uniform float useColor;\n"
            + " uniform vec4 rect;\n"
            + " uniform vec2 ratio;\n"
            + " uniform float radius;\n"
            + ShaderSource.SAMPLER_DECLARATIONS
            + ShaderSource.HEAD_PLACER
            + "void main() {\n"
            + " vec2 size = vec2(1.0, ratio.x / ratio.y);\n"
            + " vec2 d = max(abs(textureCoordinate * size - size * 0.5) - (size * 0.5 - radius), 0.0);\n"
            + " if (length(d) <= radius) discard;\n"
            + " vec2 c = rect.xy + textureCoordinate * rect.zw;\n"
            + " texel = mix(texture2D(inputImageTexture, vec2(sX + c.x * fW, sY + c.y * fH)).rgb, color, useColor);\n"
            + ShaderSource.BODY_PLACER
            + " gl_FragColor = vec4(texel, 1.0);\n"
            + "}\n";

    /**
     * Defaults to the whole texture: offset 0 and size 1.
     */
    private final RectF rect = new RectF(0, 0, 1, 1);
    private float ratioX = 1.0f, ratioY = 1.0f;
    private float radius;

    @Override
    protected String getFragmentShader() {
        return FRAGMENT;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // Sent as left, top, right, bottom, but the shader reads the last two as a size: c =
        // rect.xy + textureCoordinate * rect.zw.
        GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, "rect"), rect.left, rect.top, rect.right, rect.bottom);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "ratio"), ratioX, ratioY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "radius"), radius);
    }

    public void setRatio(float x, float y) {
        ratioX = x;
        ratioY = y;
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
