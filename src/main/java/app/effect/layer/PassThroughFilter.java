/*
 * Draws textureId onto the quad unchanged, through a shader that copies each texel to the output.
 * Translation, rotation and scaling gestures are all disabled.
 */
package app.effect.layer;

import android.opengl.GLES20;

import app.gl.overlay.base.GlOverlayBase;

public class PassThroughFilter extends GlOverlayBase {
    protected static String passThroughShader = "" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " void main() { \n" +
            "  gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}\n";

    public PassThroughFilter() {
        super("", 1, 0, 1);
        translateEnabled = false;
        rotateEnabled = false;
        scaleEnabled = false;
    }

    @Override
    protected String getFragmentShader() {
        return passThroughShader;
    }

    /**
     * Replaces rather than extends the base binding: it binds textureId to unit 0, points the
     * sampler there and sets no other uniforms.
     */
    @Override
    protected void bindUniforms() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        int inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        GLES20.glUniform1i(inputTextureLocation, 0);
    }
}
