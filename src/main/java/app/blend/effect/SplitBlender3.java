/*
 * Splits the frame into quadrants about (ptX,ptY). Quadrants where (s-ptX)(t-ptY) is positive show
 * the second image, the others the first, with a blended seam whose width follows blur.
 */
package app.blend.effect;

public class SplitBlender3 extends BlendTransitionBase {

    public SplitBlender3() {
        super();
        assetName = "BlenderSplit3";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float s, float t) {

        double absV = (s - ptX) * (t - ptY);

        // Default blur 0.05 gives delta=0.002. ds=dt=0.1 yields 0.01, region 1; ds=0.1, dt=-0.1
        // yields -0.01, region 0.
        double delta = blurValue / 25.0;
        return (absV < -delta) ? 0 : (absV < delta) ? 2 : 1;
    }

    @Override
    public String getShaderBody() {
        return " float absV = (s-ptX)*(t-ptY);\n" +
                "float delta=blurV/25.0;\n"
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
