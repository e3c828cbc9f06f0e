/*
 * Blends two textures made from one image file. One copy is decoded within 512x512, blurred and
 * bound to unit 0; the other is decoded at window size, left sharp and bound to unit 7. load()
 * builds both, and loadBlurTexture() rebuilds only the blurred one. bindUniforms() binds them and
 * passes the focus point, blur radius and mask factor to the shader, whose filter code the base
 * class splices in at the body placeholder. Setters only store values, and the shader sees them on
 * the next draw.
 */
package app.gl.overlay;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.overlay.base.GlOverlayBase;
import app.gl.shader.GlUtils;
import app.gl.shader.ShaderSource;

import com.velsavex.corephoto.support.BlurUtils;
import com.velsavex.corephoto.support.ImageUtils;

public class TiltShiftOverlay extends GlOverlayBase {

    /**
     * distance() gives the distance from point (x,y) to the line a*x+b*y+c=0. Both sample
     * rectangles are set to (0,0,1,1), so s1=s and t1=t, and a fragment at (0.25,0.75) reads both
     * textures at (0.25,0.75). The unit-0 sample is scaled by maskV before the spliced body runs.
     */
    private static String fragmentShader = "precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform float ptX;\n uniform float ptY;\n uniform float blurV;\n uniform float maskV;\n uniform vec4 sampleCoord1;\n uniform vec4 sampleCoord2;\n" + ShaderSource.SAMPLER_DECLARATIONS + ShaderSource.HEAD_PLACER + "float distance(float x, float y, float a, float b, float c){\n float d1= abs(a*x+b*y+c);\n float d2= sqrt(a*a+b*b);\n return d1/d2;}\n vec3 blurPixel(){return texel;}\nvoid main() { \nfloat s=textureCoordinate.x;\nfloat t=textureCoordinate.y;\nfloat s1=sampleCoord1.x + s*sampleCoord1.z;\nfloat t1=sampleCoord1.y + t*sampleCoord1.w;\nfloat s2=sampleCoord2.x + s*sampleCoord2.z;\nfloat t2=sampleCoord2.y + t*sampleCoord2.w;\nvec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \nvec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n srcTexel = srcTexel * maskV;\n" + ShaderSource.BODY_PLACER + " gl_FragColor= vec4(texel, 1.0); \n}\n";
    /**
     * blurScale is multiplied by 50 and truncated to give the blur radius in pixels, so the
     * default 0.3 gives 15. It takes effect only on the next load() or loadBlurTexture().
     */
    private float blurScale;
    private int blurTextureId;
    private int maskTextureId;
    private float maskValue;
    private float pointX;
    private float pointY;
    private float blurRadius;

    public TiltShiftOverlay(String imagePath) {
        super(imagePath, 0);
        blurScale = 0.3f;
        maskValue = 1.0f;
        resetDefaults();
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        // load() here does not call the base load(), so textureId stays -1 and the base never sets
        // the inputImageTexture sampler. A sampler left unset reads unit 0 after linking, which is
        // where the blurred texture sits.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTextureId);

        // Unit 7 matches the inputImageTexture7 sampler that the base class fixes to 7.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);

        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "ptX"), pointX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "ptY"), pointY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "blurV"), blurRadius);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "maskV"), maskValue);

        GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, "sampleCoord1"), 0, 0, 1, 1);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(programId, "sampleCoord2"), 0, 0, 1, 1);
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public float getBlurScale() {
        return blurScale;
    }

    public void resetMaskValue() {
        maskValue = 1.0f;
    }

    /**
     * The 512x512 bound keeps the blur cheap, and content size comes from this reduced bitmap
     * rather than the window-sized copy.
     */
    public void loadBlurTexture() {
        if (blurTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{blurTextureId}, 0);
        }
        Bitmap loadedBitmap = ImageUtils.decodeBitmapWithinArea(getLabel(), 512, 512);
        if (loadedBitmap != null) {
            setContentWidth(loadedBitmap.getWidth());
            setContentHeight(loadedBitmap.getHeight());
            loadedBitmap = BlurUtils.blur(loadedBitmap, (int) (blurScale * 50), true);
            blurTextureId = GlUtils.loadTexture(loadedBitmap);
            loadedBitmap.recycle();
        }
    }

    @Override
    public void load(int windowWidth, int windowHeight) {
        // The old texture is deleted only after decoding succeeds, so a null bitmap leaves the
        // previous one in place.
        Bitmap maskBitmap = ImageUtils.decodeBitmapWithinArea(getLabel(), windowWidth, windowHeight);
        if (maskBitmap != null) {
            GlUtils.deleteTexture(maskTextureId);
            maskTextureId = GlUtils.loadTexture(maskBitmap);
            maskBitmap.recycle();
        }

        Bitmap blurBitmap = ImageUtils.decodeBitmapWithinArea(getLabel(), 512, 512);
        if (blurBitmap != null) {
            setContentWidth(blurBitmap.getWidth());
            setContentHeight(blurBitmap.getHeight());
            blurBitmap = BlurUtils.blur(blurBitmap, (int) (blurScale * 50), true);
            GlUtils.deleteTexture(blurTextureId);
            blurTextureId = GlUtils.loadTexture(blurBitmap);
            blurBitmap.recycle();
        }
    }

    /**
     * blurScale and maskValue are not reset here.
     */
    public void resetDefaults() {
        pointY = 0.5f;
        pointX = 0.5f;
        blurRadius = 0.05f;
    }

    /**
     * In the shader, 0.7 scales the blurred sample to 70%, while 1.0 from resetMaskValue() leaves
     * it unchanged.
     */
    public void setMaskDefault() {
        maskValue = 0.7f;
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    public void setMaskValue(float value) {
        maskValue = value;
    }

    public void setPointX(float p) {
        pointX = p;
    }

    public void setPointY(float p) {
        pointY = p;
    }

    public void setBlurScale(float scale) {
        blurScale = scale;
    }
}
