/*
 * Splits along two crossing lines through (ptX,ptY), the zero set of ds²+4·ds·dt−dt². A band set
 * by blur/10 blends the images, and classify and shader share the formula.
 */
package app.blend.effect;

public class SplitBlender4 extends BlendTransitionBase {

    public SplitBlender4() {
        super();
        blurValue = 0.01f;
        assetName = "BlenderSplit4";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float s, float t) {
        double absV = (s - ptX) * (s - ptX) + 4 * (s - ptX) * 1.0 * (t - ptY) -
                (t - ptY) * (t - ptY);
        // Default blur 0.01 gives delta=0.001. ds=0.1, dt=0 gives 0.01 (region 1); ds=0, dt=0.1
        // gives -0.01 (region 0). The lines satisfy ds/dt=-2±√5.
        double delta = blurValue / 10.0;
        return (absV < -delta) ? 0 : (absV < delta) ? 2 : 1;
    }

    @Override
    public String getShaderBody() {
        return " float absV = (s-ptX)*(s-ptX) + 4.0*(s-ptX)*(t-ptY) - (t-ptY)*(t-ptY);\n" +
                "float delta=blurV/10.0;\n"
                + "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n"
                + " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }
}
