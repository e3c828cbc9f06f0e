/*
 * Splits the frame along a hyperbola about (ptX,ptY) whose branches lie above and below the point,
 * with a blended band that widens with blur. classify computes in Java the region the shader
 * picks: 0 for srcTexel, 2 for the band, 1 for desTexel.
 */
package app.blend.effect;

public class Hyperbola11Transition extends BlendTransitionBase {

    public Hyperbola11Transition() {
        super();
        assetName = "Hyperbola11";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float s, float t) {
        // With the 0.05 default, a=0.1 and delta=1.05. The point itself gives absV=-1, inside the
        // band, while t-ptY=0.2 at s=ptX gives absV=3, region 1.
        double a = (blurValue + 0.1) / 1.5;
        double absV = (t - ptY) * (t - ptY) / 0.01 - (s - ptX) * (s - ptX) / (a * a) - 1.0;
        double delta = 1.0+blurValue;
        return (absV < -delta) ? 0 : (absV < delta) ? 2 : 1;
    }

    @Override
    public String getShaderBody() {
        // param runs 0..1 across the band, and alpha below 1 then lightens band pixels toward
        // white.
        return " float a= (blurV+0.1)/1.5;\n" +
                " float absV= (t-ptY)*(t-ptY)/0.01 - (s-ptX)*(s-ptX)/(a*a)-1.0;\n" +
                "float delta=blurV+1.0;\n" +
                "if(absV< -delta){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(absV < delta){\n"
                + " \tfloat param= (absV+delta)/(2.0*delta);\n" +
                " \ttexel= mix(srcTexel, desTexel, param);\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";

    }
}
