package app.blend.effect;

/**
 * A progress transition: the first photo blurs into the second, most blurred halfway; ptX is the progress.
 */
public class GaussianBlurOperation extends BlendTransitionBase {

    public GaussianBlurOperation() {
        super();
        assetName = "GaussianBlur";
    }

    @Override
    public String getMaskPath() {
        return " float blendAlpha= ptX;\n" +
                "vec2 uv= textureCoordinate;\n" +
                "float radius= 0.02*(1.0-abs(2.0*blendAlpha-1.0));\n" +
                "vec3 fromSum= vec3(0.0);\n" +
                "vec3 toSum= vec3(0.0);\n" +
                "for(int i=-2;i<=2;i++){for(int j=-2;j<=2;j++){\n" +
                "  vec2 o= vec2(float(i), float(j))*radius;\n" +
                "  fromSum+= getFromColor(uv+o);\n" +
                "  toSum+= getToColor(uv+o);\n" +
                "}}\n" +
                "texel= mix(fromSum, toSum, blendAlpha)/25.0;\n";
    }

    @Override
    public String getPreviewPath() {
        return "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n"
                + "vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n"
                + "vec3 getFromColor(vec2 xy){\n"
                + "   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n"
                + "} \n"
                + "vec3 getToColor(vec2 xy){\n"
                + "   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n"
                + "} \n";
    }

    @Override
    public boolean isSymmetric() {
        return false;
    }
}
