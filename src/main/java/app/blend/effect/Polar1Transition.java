/*
 * Splits the frame along a closed polar curve around (ptX, ptY) whose radius varies with the
 * cosine of the angle. classify and the shader body share the test, with a fixed 0.03 band; points
 * inside the curve are early.
 */
package app.blend.effect;

public class Polar1Transition extends BlendTransitionBase {

    public Polar1Transition() {
        // This default blurValue shapes the curve, not the band width.
        blurValue = 0.25f;
        assetName = "Polar1";
    }
    @Override
    public int classify(float ptX, float ptY, float blurValue, float textureCoordX, float textureCoordY) {
        // The curve radius is (b cos(angle) + 2)/8. With blurValue 0.25, b = 5, so the radius is
        // 0.875 at angle 0 and -0.375 at angle pi, where every point is therefore late.
        float b = 0 + 20*blurValue;

        float s= textureCoordX;
        float t= textureCoordY;

        double r= Math.sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));
        double angle=0.0;
        // On the vertical line through the centre, angle stays 0, matching the same guard in the
        // shader.
        if(s-ptX != 0.0){ angle = Math.atan2(t-ptY, s-ptX);}

        double d = r - (b*Math.cos(angle) + 2.0)/8.0;

        double delta=0.03;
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
        // Same formula as classify, with GLSL's two-argument atan taking the place of Math.atan2.
        return " float b= 0.0+ 20.0*blurV;\n" +

                "float r= sqrt((s-ptX)*(s-ptX) + (t-ptY)*(t-ptY));\n" +
                "float angle=0.0;\n" +
                "if(s-ptX != 0.0){ angle = atan((t-ptY), (s-ptX));}\n" +

                "float absV= r - (2.0 + b*cos(angle))/8.0;\n" +
                "float delta=0.03;\n" +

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
