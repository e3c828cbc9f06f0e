/*
 * Draws a mask pass that outputs opaque white wherever a bitmap's alpha equals a chosen level and
 * discards every other fragment. setStencilBitmap supplies the bitmap, load uploads it as the
 * texture, and setThreshold picks the alpha level that bindUniforms passes to the shader.
 */
package app.filter.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.overlay.base.GlOverlayBase;
import app.gl.shader.GlUtils;

/**
 * Stencil mask
 */

public class StencilMaskFilter extends GlOverlayBase {

    //Stencil bitmap to build the stencil texture.
    private Bitmap stencilBitmap;

    /**
     * Alpha level to match, in the range 0..1; for example, 128/255 selects pixels whose alpha
     * byte is 128.
     */
    private float threshold;

    public StencilMaskFilter() {
        super("", 0);
    }

    @Override
    protected String getFragmentShader() {
        // 0.00195 is just under half of 1/255, so at most one 8-bit alpha value falls inside the
        // matching window.
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform float iValue;\n" +
                "void main() { \n" +
                " float stencilAlpha =  texture2D(inputImageTexture,textureCoordinate).a;\n" +
                " if(abs(iValue-stencilAlpha)<0.00195){gl_FragColor= vec4(1.0);}else{discard;} \n" +
                "}\n";
    }

    @Override
    protected void bindUniforms() {

        // Binds the mask texture and both uniforms itself rather than calling
        // super.bindUniforms().
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), textureUnit);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "iValue"),threshold);
    }

    public void setStencilBitmap(Bitmap btm) {
        this.stencilBitmap = btm;
    }

    //Content always matches the view size, so nothing is scaled
    @Override
    public void setSize(float width, float height) {
        setSurfaceWidth(width);
        setSurfaceHeight(height);

        setContentWidth(width);
        setContentHeight(height);
    }

    @Override
    public void load(int width, int height) {
        // A null or recycled bitmap leaves the current texture in place; otherwise the old texture
        // is deleted before the new one is uploaded.
        if (stencilBitmap != null && !stencilBitmap.isRecycled()) {
            GlUtils.deleteTexture(textureId);
            textureId = GlUtils.loadTexture(stencilBitmap);
        }
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }
}
