/*
 * Splits along the cubic t-ptY=(c(s-ptX))³ through the focal point, where c=1+16*blur steepens the
 * curve. A fixed 0.02 band blends the two images, with the same region codes in Java and shader.
 */
package app.blend.effect;

public class Inverse1OpTransition extends BlendTransitionBase {

    public Inverse1OpTransition() {
        super();
        blurValue = 0.1f;
        assetName = "Inverse1Op";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float s, float t) {

        // Default blur 0.1 gives c=2.6. At s=ptX, t-ptY=0.05 is region 1 and -0.05 region 0. At
        // s-ptX=0.1, t=ptY, absV≈-0.0176, inside the band.
        double absV = (t - ptY) - (Math.pow((double) (1.0f + blurValue * 16.0f) * (s - ptX), 3));
        return (absV < -0.02) ? 0 : (absV < 0.02) ? 2 : 1;
    }

    @Override
    public String getShaderBody() {
        return " float c= 1.0 + 16.0*blurV;\n" +
                "float absV= (t-ptY) - pow(c*(s-ptX), 3.0) ;\n" +
                "float delta=0.02;\n" +
                "if(absV<-delta){\n" +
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
