/*
 * Builds a shader fragment that, when reversed, draws the input image into two 0.4-wide squares
 * centred at s=0.5, t=0.25 and t=0.75, with blurred surroundings; otherwise the body is empty.
 */
package app.blend.effect;

public class BlenderCtnUpRect extends BlendTransitionBase {

    public BlenderCtnUpRect() {
        assetName = "BlenderCTNUDRect";
    }

    @Override
    public String getShaderBody() {
        if (reversed) {
            // The outer absS test confines both squares to s 0.3..0.7. A pixel in that column but
            // in neither square keeps whatever texel held on entry. Offsets 0.05/0.55 and 0.3 are
            // each square's lower edge, and 2.5 scales its 0.4 span to 0..1, with s and t swapped.
            // The square at t=0.75 flips its horizontal coordinate.
            return "float absT1= abs(textureCoordinate.t-0.25);\n" +
                    "float absT2= abs(textureCoordinate.t-0.75);\n" +
                    "float absS= abs(textureCoordinate.s-0.5);\n" +
                    "if(absS <= 0.2){\n" +
                    "     if(absT1<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.05)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; \n" +
                    (useEffect ? "texel=effect(texel);" : "") +
                    "     }else if(absT2<=0.2){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX(1.0-(textureCoordinate.t-0.55)*2.5), getCoordY((textureCoordinate.s-0.3)*2.5))).rgb; \n" +
                    (useEffect ? "texel=effect(texel);" : "") +
                    "     }" +
                    "}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}\n";
        } else {
            return "";
        }
    }
}
