/*
 * GLSL source strings that are assembled into shader programs. The placer constants are GLSL
 * comment lines that mark insertion points, so a shader still compiles if nothing is spliced in at
 * them. The fragment shaders share SAMPLER_DECLARATIONS. sX, sY, fW and fH pick a sub-rectangle of
 * the input, so a sampled coordinate becomes start plus c times size. For example, sX 0.25 and fW
 * 0.5 map c.x 0.5 to 0.5.
 */
package app.gl.shader;

public final class ShaderSource {

    private ShaderSource() {
    }

    /**
     * Each marker ends in a newline so that replacing it cannot merge two source lines.
     */
    public static final String HEAD_PLACER = "//HEAD_PLACER\n";
    public static final String BODY_PLACER = "//BODY_PLACER\n";
    public static final String CAMERA_PART_PLACER = "//CAMERA_PART_PLACER\n";
    public static final String PART_PLACER2 = "//PART_PLACER2\n";

    /**
     * Maps the clip-space position to texture space and flips y. For example, x -1 gives 0 and x 1
     * gives 1, while y 1 gives 0 and y -1 gives 1.
     */
    public static final String VERTEX_SHADER = ""
            + "attribute vec4 vPosition;\n"
            + "uniform mat4 uMVPMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + " gl_Position = uMVPMatrix * vPosition;\n"
            + " textureCoordinate = vec2((vPosition.x + 1.0) * 0.5, (1.0 - vPosition.y) * 0.5);\n"
            + "}\n";

    public static final String SAMPLER_DECLARATIONS = ""
            + " uniform sampler2D inputImageTexture1;\n"
            + " uniform sampler2D inputImageTexture2;\n"
            + " uniform sampler2D inputImageTexture3;\n"
            + " uniform sampler2D inputImageTexture4;\n"
            + " uniform sampler2D inputImageTexture5;\n"
            + " uniform sampler2D inputImageTexture6;\n"
            + " uniform sampler2D inputImageTexture7;\n"
            + " uniform float sX;\n"
            + " uniform float sY;\n"
            + " uniform float fW;\n"
            + " uniform float fH;\n"
            + " uniform float alpha;\n"
            + " vec3 texel;\n";

    /**
     * Rotates the coordinate about the centre by angle in radians. It then mirrors it, using flipH
     * and flipV as 0 or 1 mix weights, so flipH 1 turns x 0.2 into 0.8. Output alpha is the texel
     * alpha times the alpha uniform.
     */
    public static final String FLIP_ROTATE_FRAGMENT = ""
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform sampler2D inputImageTexture;\n"
            + " uniform float flipH;\n"
            + " uniform float flipV;\n"
            + " uniform float angle;\n"
            + SAMPLER_DECLARATIONS
            + HEAD_PLACER
            + "void main() {\n"
            + " vec2 c = textureCoordinate - 0.5;\n"
            + " c = vec2(c.x * cos(angle) - c.y * sin(angle), c.x * sin(angle) + c.y * cos(angle)) + 0.5;\n"
            + " c = vec2(mix(c.x, 1.0 - c.x, flipH), mix(c.y, 1.0 - c.y, flipV));\n"
            + " vec4 color = texture2D(inputImageTexture, vec2(sX + c.x * fW, sY + c.y * fH));\n"
            + " texel = color.rgb;\n"
            + BODY_PLACER
            + " gl_FragColor = vec4(texel, color.a * alpha);\n"
            + "}\n";

    /**
     * Calls getCoordX and getCoordY without defining them, so definitions such as those in the
     * COORD_FUNCS strings must be spliced in before it compiles. s feeds the y lookup and t feeds
     * the x lookup, which swaps the axes of the external camera texture.
     */
    public static final String OES_FRAGMENT_SHADER = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + " varying vec2 textureCoordinate;\n"
            + " uniform samplerExternalOES inputImageTexture;\n"
            + SAMPLER_DECLARATIONS
            + CAMERA_PART_PLACER
            + HEAD_PLACER
            + "void main() {\n"
            + " float coordY = getCoordY(textureCoordinate.s);\n"
            + " float coordX = getCoordX(textureCoordinate.t);\n"
            + " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"
            + BODY_PLACER
            + " gl_FragColor = vec4(texel, alpha);\n"
            + "}\n";

    /**
     * Declares global coordX and coordY. It also declares a shiftedCoord function whose body is
     * left for text inserted at PART_PLACER2.
     */
    private static final String SHIFTED_COORD = ""
            + " float coordX;\n"
            + " float coordY;\n"
            + "vec2 shiftedCoord(float diffH, float diffV) {\n"
            + PART_PLACER2
            + " return vec2(coordX, coordY);\n"
            + "}\n";

    /**
     * coordX = sY + t*fH and coordY = 1 - sX - s*fW. With a full frame (sX=sY=0, fW=fH=1), t 0.2
     * gives coordX 0.2.
     */
    public static final String COORD_FUNCS_1 = ""
            + "float getCoordX(float t) { return sY + t * fH; }\n"
            + "float getCoordY(float s) { return 1.0 - sX - s * fW; }\n"
            + SHIFTED_COORD;

    /**
     * Same as COORD_FUNCS_1 except that x is mirrored: with a full frame, t 0.2 gives coordX 0.8.
     */
    public static final String COORD_FUNCS_2 = ""
            + "float getCoordX(float t) { return 1.0 - sY - t * fH; }\n"
            + "float getCoordY(float s) { return 1.0 - sX - s * fW; }\n"
            + SHIFTED_COORD;
}
