/*
 * Builds a horizontal band transition: a strip centred on ptY shows the destination and the rest
 * shows the source, with 0.06-wide blended edges. classify repeats the shader's band test in Java,
 * returning 0 where the shader shows the source, 1 for the destination and 2 for an edge, so both
 * must keep the same thresholds.
 */
package app.blend.effect;

public class HorizontalRectBlender extends BlendTransitionBase {

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        // The band spans ptY±(0.1+blurV/2). For example ptY=0.5 and blurV=0.1 give d1=0.35 and
        // d2=0.65, so y from 0.38 to 0.62 is 1 and y from 0.32 to 0.38 is 2.
        double d1 = ptY - 0.1 - blurV / 2.0;
        double d2 = ptY + 0.1 + blurV / 2.0;

        return y < d1 - 0.03 ? 0 : (y < d1 + 0.03 ? 2 : (y < d2 - 0.03 ? 1 : (y < d2 + 0.03 ? 2 : 0)));
    }

    public HorizontalRectBlender() {
        assetName = "BlenderRectH";
    }

    @Override
    public String getShaderBody() {
        // Reversed mode keeps the centre band |t-0.5|<=0.3 and blurs outside it. Otherwise each
        // edge ramp's param runs 0 to 1 over 0.06: the first ramp mixes from source into
        // destination, and the second mixes back out.
        return (this.reversed ?
                "float absV= abs(textureCoordinate.t-0.5);\n" +
                        "texel = texture2D(inputImageTexture,vec2(coordX,coordY)).rgb;\n" +
                        "if(absV > 0.3){texel=blurPixel();}\n" +
                        "else{" + (this.useEffect ? "texel=effect(texel);" : "") +
                        " }\n" : (

                "float v1= ptY-0.1-blurV/2.0-0.03;\n" +
                        "float v2=ptY-0.1-blurV/2.0+0.03;\n" +
                        "float v3=ptY+0.1+blurV/2.0-0.03;\n" +
                        "float v4=ptY+0.1+blurV/2.0+0.03;\n" +

                        "if(t<v1){texel=srcTexel;}\n" +
                        "else if(t<v2){" +
                        "   float param= (t-v1)/0.06;\n" +
                        "   texel=mix(srcTexel, desTexel, param);\n" +

                        "}\n" +
                        "else if(t<v3){texel=desTexel; }\n" +
                        "else if(t<v4){" +
                        "   float param= (t-v3)/0.06;\n" +
                        "   texel=mix(srcTexel, desTexel, 1.0-param);\n" +
                        "}\n" +
                        "else{texel=srcTexel;}\n"
                ));
    }
}
