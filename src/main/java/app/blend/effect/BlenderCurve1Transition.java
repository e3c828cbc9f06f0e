/*
 * Splits the frame along a cosine wave through (ptX, ptY). classify labels a texture point early,
 * boundary or late, and the shader body applies the same test per pixel, showing the source texel,
 * a blend across the band, or the destination texel.
 */
package app.blend.effect;

public class BlenderCurve1Transition extends BlendTransitionBase {

    public BlenderCurve1Transition() {
        assetName = "BlenderCurve1";
    }


    @Override
    public int classify(float ptX, float ptY, float blurValue, float textureCoordX, float textureCoordY) {
        // d is zero on the curve y = ptY - cos(10(x - ptX))/10; at the point (ptX, ptY) itself, d
        // = 1.
        double d = Math.cos(10.0 * (textureCoordX - ptX)) + 10.0 * (textureCoordY - ptY);

        int regionType = 0;
        // The band reaches 2*blurValue on each side, so with blurValue 0.1 the point (ptX, ptY),
        // where d = 1, is late.
        double deltaBnds = blurValue * 2;
        if (d < -deltaBnds) {
            regionType = 0;  //  early
        } else if (d < deltaBnds) {
            regionType = 2;  //  boundary
        } else {
            regionType = 1;  //  late
        }
        return regionType;
    }

    @Override
    public String getShaderBody() {
        // param runs 0..1 across the band. The blend is then mixed toward white as alpha falls
        // below 1.
        return " float absV = cos((s-ptX)*10.0) + (t-ptY)*10.0 ;\n" +
                "float delta=blurV*2.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n" +
                " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

}
