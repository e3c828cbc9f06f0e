/*
 * Elliptical wipe around (ptX,ptY): the second image fills an ellipse whose half-axes grow with
 * blur, with a thin blended rim, and classify mirrors the shader's regions.
 */
package app.blend.effect;

public class Hyperbola21Transition extends BlendTransitionBase {

    public Hyperbola21Transition() {
        super();
        // This default gives half-axes a=0.4 and b=0.3.
        blurValue = 0.25F;
        assetName = "Hyperbola21";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float s, float t) {
        // Region 1 (desTexel) lies inside, 2 on the rim |absV|<0.1, 0 outside. With the default
        // blur, s-ptX=0.4 at t=ptY gives absV=0, on the rim.
        double a = 0.1 + 1.2 * blurValue;
        double b = 0.1 + 0.8 * blurValue;
        double absV = (t - ptY) * (t - ptY) / (b * b) + (s - ptX) * (s - ptX) / (a * a) - 1.0;
        return (absV < -0.1) ? 1 : (absV < 0.1) ? 2 : 0;
    }

    @Override
    public String getShaderBody() {
        // The mix runs from desTexel to srcTexel here, so param rises toward the outside of the
        // ellipse.
        return " float a= 0.1 + 1.2*blurV;\n" +
                " float b=0.1 + 0.8*blurV;\n" +
                " float absV= (t-ptY)*(t-ptY)/(b*b) + (s-ptX)*(s-ptX)/(a*a) - 1.0;\n" +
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
