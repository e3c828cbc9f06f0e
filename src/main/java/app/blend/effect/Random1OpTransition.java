/*
 * Splits the frame along a wavy parabola through (ptX, ptY): y = ptY + (2dx)^2/6 + sin(a dx)/6,
 * with dx = x - ptX. classify and the shader body share the test and a fixed 0.03 band.
 */
package app.blend.effect;

public class Random1OpTransition extends BlendTransitionBase {

    public Random1OpTransition() {
        blurValue = 0.25f;
        assetName = "Random1Op";
    }
    @Override
    public int classify(float ptX, float ptY, float blurValue, float textureCoordX, float textureCoordY) {
        // blurValue sets the wave frequency a, not the band width. The default 0.25 gives a = 35.
        // At dx = 0, d reduces to y - ptY.
        double a = 1.0f + 136 * blurValue;
        float dx = textureCoordX - ptX;
        double d = (textureCoordY - ptY) - ((2*dx) * (2*dx)) / 6.0f - Math.sin(a * dx) / 6.0;

        double delta=0.03f;
        int regionType = 0;
        if (d < -delta) {
            regionType = 0;  //  early
        } else if (d < delta) {
            regionType = 2;  //  boundary
        } else {
            regionType = 1;  //  late
        }
        return regionType;
    }

    @Override
    public String getShaderBody() {
        // Same curve as classify, with c in place of a. Inside the band, param runs 0..1 and the
        // result fades toward white by alpha.
        return "float c=1.0 + 136.0*blurV;\n" +
                " float absV= (t-ptY) - (2.0*(s-ptX))*(2.0*(s-ptX))/6.0 - sin(c*(s-ptX))/6.0 ;\n" +
                "float delta=0.03;\n" +
                "if(absV<-delta){\n" +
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
