/*
 * Extends a shader variant so that, when splitMode is negative, each pixel comes from a separately
 * captured texture, flipped vertically, instead of the usual result. The captured texture id and
 * unit are set from outside and bound during bindUniforms.
 */
package app.filter.gl;

import android.opengl.GLES20;

import app.gl.overlay.base.ShaderVariantOverlay;
import app.gl.shader.ShaderSource;

public class SplitTextureFilter extends ShaderVariantOverlay {
    private int splitMode;
    private int capturedUnit = 1;
    private int capturedId = -1;

    @Override
    protected String getFragmentShader() {
        // Adds the two uniform declarations before the head marker, and adds the capture branch
        // just before gl_FragColor is written, so it overrides texel after any body code.
        return super.getFragmentShader()
                .replace(ShaderSource.HEAD_PLACER, " uniform sampler2D capturedTexture;\n uniform float splitMode;\n" + ShaderSource.HEAD_PLACER)
                .replace(" gl_FragColor", " if (splitMode < 0.0) texel = texture2D(capturedTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)).rgb;\n gl_FragColor");
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // A texture is bound only for a negative mode and an id above 0; the sampler uniform is
        // still pointed at capturedUnit every time.
        if (splitMode < 0 && capturedId > 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + capturedUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, capturedId);
        }
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "capturedTexture"), capturedUnit);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "splitMode"), splitMode);
    }

    public void setSplitMode(int splitMode) {
        this.splitMode = splitMode;
    }

    public void setTextureUnit(int unit) {
        capturedUnit = unit;
    }

    public void setTextureId(int id) {
        capturedId = id;
    }
}
