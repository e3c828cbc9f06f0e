/*
 * Builds a shader fragment that, when reversed, places the input image in two circles stacked at
 * s=0.5 (t=0.25 and t=0.75) and blurs the rest; otherwise the body is empty.
 */
package app.blend.effect;

public class BlenderCtnUpCircle extends BlendTransitionBase {
    public BlenderCtnUpCircle() {
        assetName = "BlenderCTNUDCircle";
    }

    @Override
    public String getShaderBody() {
        if (reversed) {
            // Both circles span s 0.275..0.725, hence the 0.275 offset, and 2.222 stretches the
            // 0.45 diameter to about 1. The circle at t=0.75 flips its vertical sampling
            // coordinate, so the two copies mirror each other.
            return "float radius1= length(textureCoordinate - vec2(0.5,0.25));\n" +
                    "float radius2= length(textureCoordinate - vec2(0.5,0.75));\n" +
                    "if(radius1<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.025)*2.222), getCoordY((textureCoordinate.s-0.275)*2.222))).rgb; " +
                    (useEffect ? "texel=effect(texel);" : "") +
                    "}else if(radius2<=0.225){\n" +
                    "         texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.525)*2.222), getCoordY(1.0-(textureCoordinate.s-0.275)*2.222))).rgb; " +
                    (useEffect ? "texel=effect(texel);" : "") +
                    "}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}";
        } else {
            return "";
        }
    }
}
