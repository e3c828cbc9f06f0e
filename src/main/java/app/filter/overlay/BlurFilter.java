/*
 * Renders a blend overlay using one of two fragment shaders. One is a two-texture 2D shader that
 * reads point and blur uniforms; the other is a camera shader that reads an external OES texture
 * with coordinates chosen by camera facing. The no-argument constructor selects the camera path
 * through alternateFit, and the four-argument one sets up two sample slots for the 2D path.
 * setFilters adopts the first source when it is a new Blender and calls resetPosition, which
 * copies that blender's point and blur value into ptX, ptY and blurV. bindUniforms uploads those
 * values, and blendAt asks the same blender to classify a coordinate against them.
 */
package app.filter.overlay;

import android.hardware.Camera;
import android.opengl.GLES20;

import app.blend.effect.CubeTransition;
import app.blend.effect.DoorWayTransition;
import app.blend.effect.HeartTransition;
import app.blend.effect.Blender;
import app.blend.effect.MosaicTransition;
import app.blend.effect.PerlinTransition;
import app.blend.effect.GaussianBlurOperation;
import app.blend.source.BlendSource;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.shader.ShaderSource;
import app.log.Log2;

import com.velsavex.corephoto.support.PreferenceHelper;

public class BlurFilter extends GlOverlayBase {
    /**
     * Each sampleCoordN packs (offsetX, offsetY, scaleX, scaleY), so a lookup coordinate is offset
     * + s * scale. With the defaults 0, 0, 1, 1, s1 = s and t1 = t, so srcTexel and desTexel read
     * the same spot from the two textures. getFragmentShader returns this text as is.
     */
    private static String SHADER_2D = ("precision mediump float;\n varying vec2 textureCoordinate;\n uniform sampler2D inputImageTexture;\n uniform float ptX;\n uniform float ptY;\n uniform float blurV;\n uniform vec4 sampleCoord1;\n uniform vec4 sampleCoord2;\n uniform vec4 sampleCoord3;\n" + ShaderSource.SAMPLER_DECLARATIONS + ShaderSource.HEAD_PLACER + "float distance(float x, float y, float a, float b, float c){\n" + " float d1= abs(a*x+b*y+c);\n" + " float d2= sqrt(a*a+b*b);\n return d1/d2;}\n vec3 blurPixel(){return texel;}\n" + "void main() { \n" + "float s=textureCoordinate.x;\n" + "float t=textureCoordinate.y;\n" + "float s1=sampleCoord1.x + s*sampleCoord1.z;\n" + "float t1=sampleCoord1.y + t*sampleCoord1.w;\n" + "float s2=sampleCoord2.x + s*sampleCoord2.z;\n" + "float t2=sampleCoord2.y + t*sampleCoord2.w;\n" + "float s3=sampleCoord3.x + s*sampleCoord3.z;\n" + "float t3=sampleCoord3.y + t*sampleCoord3.w;\n" + "vec3 srcTexel=texture2D(inputImageTexture, vec2(s1,t1)).rgb; \n" + "vec3 desTexel=texture2D(inputImageTexture7, vec2(s2,t2)).rgb; \n" + ShaderSource.BODY_PLACER + " gl_FragColor= vec4(texel, 1.0); \n}\n");
    /**
     * The camera fragment shader samples a samplerExternalOES. getFragmentShader fills
     * CAMERA_PART_PLACER with the coordinate helpers for the active camera. getCoordY takes the s
     * coordinate and getCoordX takes t, so the axes are swapped when sampling.
     */
    private static String SHADER_OES = ("#extension GL_OES_EGL_image_external : require\n precision mediump float;\n varying vec2 textureCoordinate;\n uniform samplerExternalOES inputImageTexture;\n const float C=0.00390625; //1/256 \n uniform  float deltaV;\n uniform  float deltaH;\n float kernel[5];\n float channelR;\n" + ShaderSource.SAMPLER_DECLARATIONS + ShaderSource.CAMERA_PART_PLACER + ShaderSource.HEAD_PLACER + "vec3 blurPixel(){\n return texel;\n}\n" + "void main() { \n" + " float coordY=getCoordY(textureCoordinate.s);\n" + " float coordX=getCoordX(textureCoordinate.t);\n" + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" + ShaderSource.BODY_PLACER + " gl_FragColor= vec4(texel, alpha); \n}\n");
    /**
     * Only uploaded on the camera path (alternateFit true), and only set through setDeltaV and
     * setDeltaH.
     */
    private float deltaV;
    private float deltaH;
    /**
     * Supplies the point and blur values in resetPosition and answers blendAt. It is replaced only
     * through setFilters.
     */
    private Blender blender;
    private int sampleCount;
    /**
     * Maps slot i to the offset and scale entries used for sampleCoord(i+1), and to the texture
     * unit given to slot i's sampler.
     */
    private int[] sampleOrder;
    /**
     * The unit, texture id and sampler name arrays have five entries, but bindUniforms reads only
     * the first sampleCount of them.
     */
    private int[] textureUnits;
    private int[] textureIds;
    private String[] textureNames;
    private float[] texture_offsetX;
    private float[] texture_offsetY;
    private float[] texture_scaleX;
    private float[] texture_scaleY;
    /**
     * Default 0.5 from the four-argument constructor; overwritten from the blender by
     * resetPosition.
     */
    private float ptY;
    private float ptX;
    private float blurV;

    /**
     * Camera path: the sample arrays stay unallocated. bindUniforms returns before reading them
     * whenever alternateFit is true.
     */
    public BlurFilter() {
        this.alternateFit = true;
        this.translateEnabled = false;
        this.rotateEnabled = true;
        this.scaleEnabled = false;
    }

    public BlurFilter(String imagePath, int sourceType, int glUnit, int fitScaleMode) {
        super(imagePath, sourceType, glUnit, fitScaleMode);
        this.alternateFit = false;
        this.translateEnabled = false;
        this.rotateEnabled = false;
        this.scaleEnabled = false;
        // Two slots with the identity order [0, 1], so slot 0 uses its own offset and scale, and
        // so does slot 1.
        this.sampleCount = 2;
        this.sampleOrder = new int[this.sampleCount];
        int i = 0;
        while (i < this.sampleCount) {
            this.sampleOrder[i] = i;
            i++;
        }
        // Slot 0 uses unit 0 and slot 1 uses unit 7, matching the sampler names inputImageTexture
        // and inputImageTexture7 in SHADER_2D.
        this.textureUnits = new int[5];
        this.textureUnits[0] = 0;
        this.textureUnits[1] = 7;
        this.textureUnits[2] = 1;
        this.textureIds = new int[5];
        this.textureNames = new String[5];
        this.textureNames[0] = "inputImageTexture";
        this.textureNames[1] = "inputImageTexture7";
        this.textureNames[2] = "inputImageTexture1";
        this.texture_offsetX = new float[this.sampleCount];
        this.texture_offsetY = new float[this.sampleCount];
        this.texture_scaleX = new float[this.sampleCount];
        this.texture_scaleY = new float[this.sampleCount];
        // Offset 0 and scale 1 make every sampleCoord uniform (0, 0, 1, 1), an identity mapping of
        // the quad coordinate.
        for (int i2 = 0; i2 < this.sampleCount; i2++) {
            this.texture_offsetY[i2] = 0.0f;
            this.texture_offsetX[i2] = 0.0f;
            this.texture_scaleY[i2] = 1.0f;
            this.texture_scaleX[i2] = 1.0f;
        }
        this.ptY = 0.5f;
        this.ptX = 0.5f;
        this.blurV = 0.05f;
    }

    @Override
    public void resetPosition() {
        // The base reset runs first; the point and blur values are then taken from the blender
        // when one is attached. Without a blender, the previous values are kept.
        super.resetPosition();
        if (this.blender != null) {
            this.ptX = this.blender.getPointX();
            this.ptY = this.blender.getPointY();
            this.blurV = this.blender.getBlurValue();
        }
    }

    @Override
    protected String getFragmentShader() {
        if (this.alternateFit) {
            String sh = SHADER_OES;
            String replacement;
            String placeholder;
            String shader;
            // The front camera gets COORD_FUNCS_2 and a coordX mirrored around 1.0. For example,
            // with sY = 0, diffV = 0, fH = 1 and t = 0.25, the front camera gives coordX 0.75 and
            // the back camera gives 0.25.
            if (PreferenceHelper.getInstance().getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                shader = sh.replace(ShaderSource.CAMERA_PART_PLACER, ShaderSource.COORD_FUNCS_2);
                placeholder = ShaderSource.PART_PLACER2;
                replacement = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\nfloat   coordX= 1.0 - sY - (textureCoordinate.t+diffV)*fH;\n";
            } else {
                shader = sh.replace(ShaderSource.CAMERA_PART_PLACER, ShaderSource.COORD_FUNCS_1);
                placeholder = ShaderSource.PART_PLACER2;
                replacement = "float coordY= 1.0 - sX - (textureCoordinate.s+diffH)*fW;\nfloat coordX= sY+ (textureCoordinate.t+diffV)*fH;\n";
            }
            // The PART_PLACER2 placeholder is replaced only after CAMERA_PART_PLACER has been
            // filled in.
            return shader.replace(placeholder, replacement);
        }
        return SHADER_2D;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        if (this.alternateFit) {
            // The camera path uploads only deltaV and deltaH on top of the base uniforms.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "deltaV"), this.deltaV);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "deltaH"), this.deltaH);
            return;
        }
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "ptX"), this.ptX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "ptY"), this.ptY);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(this.programId, "blurV"), this.blurV);
        for (int i = 0; i < this.sampleCount; i++) {
            // glActiveTexture takes GL_TEXTURE0 plus the unit number, so unit 7 becomes
            // GL_TEXTURE7 before the texture id is bound to it.
            GLES20.glActiveTexture(this.textureUnits[i] + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
            // The sampler uniform receives the unit of sampleOrder[i]. With the identity order
            // this is the same unit that was just bound.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(this.programId, this.textureNames[i]), this.textureUnits[this.sampleOrder[i]]);
            int targetNumber = this.sampleOrder[i];
            // Uniform names are built as sampleCoord1, sampleCoord2 and so on, one per slot, from
            // the entries chosen by sampleOrder.
            GLES20.glUniform4f(GLES20.glGetUniformLocation(this.programId, "sampleCoord" + (i + 1)), this.texture_offsetX[targetNumber], this.texture_offsetY[targetNumber], this.texture_scaleX[targetNumber], this.texture_scaleY[targetNumber]);
        }
    }

    public float getBlurV() {
        // For these six blender types, the blur value is stored as ptX, at twice the value.
        // getBlurV halves it back, so setBlurV(0.3) sets ptX to 0.6 and getBlurV returns 0.3.
        if ((this.blender instanceof CubeTransition) || (this.blender instanceof GaussianBlurOperation) || (this.blender instanceof DoorWayTransition) || (this.blender instanceof MosaicTransition) || (this.blender instanceof PerlinTransition) || (this.blender instanceof HeartTransition)) {
            return this.ptX / 2.0f;
        }
        return this.blurV;
    }

    public float getPtX() {
        return this.ptX;
    }

    public float getPtY() {
        return this.ptY;
    }

    @Override
    public void setFilters(BlendSource... ops) {
        // The blender is switched and the position reset only when the first source is a Blender
        // different from the current one. Null, empty or non-Blender input leaves the blender
        // unchanged.
        if (!(ops == null || ops.length <= 0 || !(ops[0] instanceof Blender) || this.blender == ops[0])) {
            Log2.logInfo("OpenGLOverlay", "setOperations() resetPos() curBlenderOp:" + this.blender + " ops[0]:" + ops[0]);
            this.blender = (Blender) ops[0];
            resetPosition();
        }
        // The sources are forwarded to the base in every case, including when the blender was not
        // changed.
        super.setFilters(ops);
    }

    public int blendAt(float s, float t) {
        if (this.blender != null) {
            // Returns -1 when no blender is attached; otherwise the result comes from classify.
            return this.blender.classify(this.ptX, this.ptY, this.blurV, s, t);
        }
        return -1;
    }

    public void setTextureIds(int textureId, int textureId2) {
        // Re-asserts the unit mapping of units 0 and 7 for the two slots that SHADER_2D samples.
        this.textureUnits[0] = 0;
        this.textureUnits[1] = 7;
        this.textureIds[0] = textureId;
        this.textureIds[1] = textureId2;
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
        // For the six blender types that read blur through ptX, ptX is kept at twice blurV so that
        // getBlurV stays consistent.
        if ((this.blender instanceof CubeTransition) || (this.blender instanceof GaussianBlurOperation) || (this.blender instanceof DoorWayTransition) || (this.blender instanceof MosaicTransition) || (this.blender instanceof PerlinTransition) || (this.blender instanceof HeartTransition)) {
            this.ptX = this.blurV * 2.0f;
        }
    }

    public void setDeltaH(float deltaH) {
        this.deltaH = deltaH;
    }

    public void setDeltaV(float deltaV) {
        this.deltaV = deltaV;
    }

    public void setPtX(float ptX) {
        this.ptX = ptX;
    }

    public void setPtY(float ptY) {
        this.ptY = ptY;
    }
}
