/*
 * Builds a fragment shader that samples an input image and a second sampler named
 * inputImageTexture7, then runs shared shader snippets inserted at the head and body placeholders.
 * With alternateFit set, which the one-argument constructor does, it uses an external-image shader
 * whose coordinate functions depend on the camera facing stored in preferences. Otherwise it uses
 * a plain 2D shader whose input texture and unit come from setTextureId and setTextureUnit.
 * bindUniforms pushes the colour mode, split value and pattern colour on every bind, so setter
 * changes show from the next bind on.
 */
package app.effect.filter;

import android.hardware.Camera;
import android.opengl.GLES20;

import app.gl.overlay.base.GlOverlayBase;
import app.gl.shader.ShaderSource;

import com.velsavex.corephoto.support.PreferenceHelper;

public class PatternFilter extends GlOverlayBase {
    /**
     * isColor picks the pattern source. At 1.0 the uniform colour is used, at 0.1 the pattern is
     * sampled once across the quad, and at 0.0 it is tiled four times through fract. At 0.5
     * fragments are discarded where channelR exceeds 0.5 after the body snippet.
     */
    private static String plainShader = "" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            ShaderSource.SAMPLER_DECLARATIONS +
            ShaderSource.HEAD_PLACER +
            " uniform float splitV; \n" +
            " uniform float isColor;\n" +
            " uniform vec3 patternColor;\n" +
            " vec3 patternTexel; \n" +
            " float channelR;\n" +
            "void main() { \n" +
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            " if(isColor==1.0){patternTexel=patternColor;}else if(isColor==0.1){patternTexel = texture2D(inputImageTexture7, textureCoordinate).rgb;}" +
            " else if(isColor==0.0){patternTexel = texture2D(inputImageTexture7, fract(textureCoordinate*4.0)).rgb;}\n" +
            ShaderSource.BODY_PLACER +
            " if(isColor==0.5 && channelR>0.5){discard;}\n" +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    /**
     * Uses an external-image sampler, and s and t are swapped: getCoordY takes s and getCoordX
     * takes t, both supplied by the functions substituted for the camera placeholder. Any isColor
     * other than 1.0 tiles the pattern four times, and this shader has no discard branch.
     */
    private static String externalShader = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            ShaderSource.SAMPLER_DECLARATIONS +
            " uniform float splitV; \n" +
            " uniform float isColor;\n" +
            " uniform vec3 patternColor;\n" +
            " vec3 patternTexel; \n" +
            " float channelR;\n" +
            ShaderSource.CAMERA_PART_PLACER +
            ShaderSource.HEAD_PLACER +
            "void main() { \n" +
            " float coordY=getCoordY(textureCoordinate.s);\n" +
            " float coordX=getCoordX(textureCoordinate.t);\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            "if(isColor==1.0){patternTexel=patternColor;}else{patternTexel = texture2D(inputImageTexture7, fract(textureCoordinate*4.0)).rgb;}\n" +
            ShaderSource.BODY_PLACER +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    private int inputTextureUnit;
    private int inputTextureId;
    private float splitValue;
    private int extraTextureUnit;
    private float patternBlue;
    private float patternRed;
    private float patternGreen;
    private float colorMode;

    /**
     * Camera-path constructor: alternateFit selects the external shader, and rotation is the only
     * gesture left enabled. colorMode stays 0, so the pattern is tiled.
     */
    public PatternFilter(int extraTextureUnit) {
        alternateFit = true;
        this.extraTextureUnit = extraTextureUnit;
        translateEnabled = false;
        rotateEnabled = true;
        scaleEnabled = false;
        splitValue = 0.5f;
    }

    /**
     * File-based constructor using the plain shader. colorMode 0.5 turns on the discard branch
     * until setColorMode changes it.
     */
    public PatternFilter(String label, int extraTextureUnit) {
        super(label, 0, extraTextureUnit, 1);
        offsetX = 0;
        offsetY = 0;
        fitRatioX = 1.0f;
        fitRatioY = 1.0f;
        this.extraTextureUnit = extraTextureUnit;
        colorMode = 0.5f;
    }

    @Override
    protected String getFragmentShader() {
        if (alternateFit) {
            String shader;
            // A front-facing camera gets COORD_FUNCS_2, and any other facing gets COORD_FUNCS_1.
            if (PreferenceHelper.getInstance().getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                shader = externalShader.replace(ShaderSource.CAMERA_PART_PLACER, ShaderSource.COORD_FUNCS_2);
            } else {
                shader = externalShader.replace(ShaderSource.CAMERA_PART_PLACER, ShaderSource.COORD_FUNCS_1);
            }
            return shader;
        }
        return plainShader;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        int texture7Location = GLES20.glGetUniformLocation(programId, "inputImageTexture7");
        // inputImageTexture7 is first pointed at unit 0. If extraTextureUnit is 7, the next call
        // reassigns the same sampler to unit 7.
        GLES20.glUniform1i(texture7Location, 0);
        int extraTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture" + extraTextureUnit);
        GLES20.glUniform1i(extraTextureLocation, extraTextureUnit);
        int isColorLocation = GLES20.glGetUniformLocation(programId, "isColor");
        GLES20.glUniform1f(isColorLocation, colorMode);

        // Only the plain-shader path binds the caller-supplied input texture, splitV and
        // patternColor. In the camera path this method leaves those uniforms untouched.
        if (!alternateFit) {
            // glActiveTexture takes the GL_TEXTURE0 enum plus an offset, while the sampler uniform
            // takes the bare unit index. Unit 2, for example, becomes GL_TEXTURE0 + 2 here and
            // sampler value 2 below.
            GLES20.glActiveTexture(inputTextureUnit + GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
            int inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
            GLES20.glUniform1i(inputTextureLocation, inputTextureUnit);
            int splitVLocation = GLES20.glGetUniformLocation(programId, "splitV");
            GLES20.glUniform1f(splitVLocation, splitValue);
            int patternColorLocation = GLES20.glGetUniformLocation(programId, "patternColor");
            GLES20.glUniform3f(patternColorLocation, patternRed, patternGreen, patternBlue);
        }
    }

    public float getColorMode() {
        return colorMode;
    }

    /**
     * Splits a packed colour int into red, green and blue scaled to 0..1, ignoring the top byte.
     * For example, 0xFF8040 gives red 1.0, green 128/255 ≈ 0.502 and blue 64/255 ≈ 0.251.
     */
    public void setPatternColor(int color) {
        patternBlue = color & 0x000000ff;
        patternGreen = (color >> 8) & 0x000000ff;
        patternRed = (color >> 16) & 0x000000ff;
        patternRed /= 255.0f;
        patternGreen /= 255.0f;
        patternBlue /= 255.0f;
    }

    public void setTextureId(int textureId) {
        this.inputTextureId = textureId;
    }

    public void setTextureUnit(int textureUnit) {
        this.inputTextureUnit = textureUnit;
    }

    /**
     * The shaders compare isColor exactly against 1.0, 0.1, 0.0 and 0.5, so any other value
     * selects none of those branches.
     */
    public void setColorMode(float mode) {
        colorMode = mode;
    }

    public void setSplitValue(float value) {
        splitValue = value;
    }

}
