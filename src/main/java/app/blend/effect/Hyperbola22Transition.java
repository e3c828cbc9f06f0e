/*
 * Four-armed cross around (ptX,ptY). The second image fills the area where |(s-ptX)(t-ptY)| is
 * below about c², bounded by hyperbolas in each quadrant. The first image lies beyond, with a
 * blended edge.
 */
package app.blend.effect;

public class Hyperbola22Transition extends BlendTransitionBase {

    public Hyperbola22Transition() {
        super();
        blurValue = 0.2f;
        assetName = "Hyperbola22";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float s, float t) {
        // Default blur 0.2 gives c=0.22. On either axis through the point absV=-1 (region 1); at
        // ds=dt=0.22, absV=0, the blended edge.
        double c = 0.1 + 0.6 * blurValue;
        double absV = (t - ptY) * (t - ptY) * (s - ptX) * (s - ptX) / (c * c * c * c) - 1.0;
        return (absV < -0.1) ? 1 : (absV < 0.1) ? 2 : 0;
    }

    @Override
    public String getShaderBody() {
        return " float c= 0.1 + 0.6*blurV;\n" +
                " float absV= (t-ptY)*(t-ptY)*(s-ptX)*(s-ptX)/(c*c*c*c) - 1.0;\n" +
                "float delta=0.1;\n" +
                "if(absV<-delta){\n" +
                "\t\ttexel=desTexel;\n" +
                "}else if(absV < delta){\n"
                + " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(desTexel, srcTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=srcTexel;\n" +
                "}";
    }
}
