/*
 * Builds a vertical band transition: a strip centred on ptX shows the destination and the rest
 * shows the source, with 0.06-wide blended edges. classify repeats the shader's band test in Java,
 * returning 0 for source areas, 1 for the band and 2 for an edge, so both must keep the same
 * thresholds.
 */
package app.blend.effect;

public class VerticalRectBlender extends BlendTransitionBase {
    public VerticalRectBlender() {
        assetName = "BlenderRectV";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        // The band spans ptX±(0.1+blurV/2). For example ptX=0.5 and blurV=0.1 give d1=0.35 and
        // d2=0.65, so x from 0.38 to 0.62 is 1 and x from 0.62 to 0.68 is 2.
        double d1 = ptX - 0.1 - blurV / 2.0;
        double d2 = ptX + 0.1 + blurV / 2.0;

        return x < d1 - 0.03 ? 0 : (x < d1 + 0.03 ? 2 : (x < d2 - 0.03 ? 1 : (x < d2 + 0.03 ? 2 : 0)));
    }

    @Override
    public String getShaderBody() {

        // Reversed mode keeps the centre column |s-0.5|<=0.3 and blurs outside it. Otherwise each
        // ramp's param runs 0 to 1 over 0.06, mixing into the destination at the left edge and
        // back out at the right edge.
        return (this.reversed ?
                "float absV= abs(textureCoordinate.s-0.5);\n" +
                        "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                        "if(absV > 0.3){texel=blurPixel();}\n" +
                        "else{" + (this.useEffect ? "texel=effect(texel);" : "") +
                        " }\n" : (
                "float v1= ptX-0.1-blurV/2.0-0.03;\n" +
                        "float v2=ptX-0.1-blurV/2.0+0.03;\n" +
                        "float v3=ptX+0.1+blurV/2.0-0.03;\n" +
                        "float v4=ptX+0.1+blurV/2.0+0.03;\n" +

                        "if(s<v1){texel=srcTexel;}\n" +
                        "else if(s<v2){" +
                        "   float param= (s-v1)/0.06;\n" +
                        "   texel=mix(srcTexel, desTexel, param);\n" +

                        "}\n" +
                        "else if(s<v3){texel=desTexel; }\n" +
                        "else if(s<v4){" +
                        "   float param= (s-v3)/0.06;\n" +
                        "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +

                        "}\n" +
                        "else{texel=srcTexel;}\n"
        ));

    }
}
