/*
 * Supplies a fragment-shader body for a crop transition, and only in reversed mode. Pixels more
 * than 0.3 from the centre on either axis are sampled and blurred, while the central square is
 * stretched to fill.
 */
package app.blend.effect;

public class CropRectBlender extends BlendTransitionBase {
    public CropRectBlender() {
        assetName = "BlenderRS";
    }

    @Override
    public String getShaderBody() {
        // Non-reversed mode returns an empty body. In the centre, (t-0.2)*1.666 maps the kept
        // range 0.2–0.8 onto about 0–1; for example t=0.5 stays 0.5 and t=0.8 becomes about 1.0.
        // The effect call is appended only when useEffect is set.
        return  (this.reversed ?
                "float absT= abs(textureCoordinate.t-0.5);\n" +
                        "float absS= abs(textureCoordinate.s-0.5);\n" +
                        "if(absT > 0.3 || absS>0.3){texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb; texel=blurPixel();}\n" +
                        "else{ texel = texture2D(inputImageTexture,vec2(getCoordX((textureCoordinate.t-0.2)*1.666), getCoordY((textureCoordinate.s-0.2)*1.666))).rgb; " + (this.useEffect ? "texel=effect(texel);" : "") +
                        " }\n" : "");
    }


}
