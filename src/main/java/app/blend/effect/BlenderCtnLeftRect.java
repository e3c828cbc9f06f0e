/*
 * Builds a shader fragment that, when reversed, draws the input image into two 0.4-wide squares
 * centred at (0.75,0.25) and (0.25,0.75) and keeps the plain, unblurred texel elsewhere; when not
 * reversed the body is empty.
 */
package app.blend.effect;

public class BlenderCtnLeftRect extends BlendTransitionBase {

    public BlenderCtnLeftRect() {
        assetName = "BlenderCTNLdRuRect";
    }

    @Override
    public String getShaderBody() {
        if (reversed) {
            // The base texel is sampled first so pixels outside both squares keep it. In the first
            // square s spans 0.55..0.95: subtracting the lower edge and multiplying by 2.5 maps
            // that 0.4 span onto 0..1, with s and t swapped. The second square also flips.
            return "float absS1= abs(textureCoordinate.s-0.75);\n" +
                    "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absS2= abs(textureCoordinate.s-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
                    "if(absS1<=0.2 && absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.55)*2.5))).rgb; " +
                    (useEffect ? "texel=effect(texel);" : "") +
                    "}else if(absS2<=0.2 && absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.55)*2.5), getCoordY(1.0-(textureCoordinate.s-0.05)*2.5))).rgb; " +
                    (useEffect ? "texel=effect(texel);" : "") +
                    "}\n";
        } else {
            return "";
        }
    }
}
