/*
 * Splits the frame along a tilted sine curve y = ptY + sin(c dx)/2 + c dx/10, with dx = x - ptX.
 * classify and the shader body share the test with a fixed 0.03 band.
 */
package app.blend.effect;

public class Sin12OpTransition extends BlendTransitionBase {

    public Sin12OpTransition() {
        blurValue = 0.25f;
        assetName = "Sin12Op";
    }
    @Override
    public int classify(float ptX, float ptY, float blurValue, float textureCoordX, float textureCoordY) {
        // blurValue sets both frequency and tilt. The default 0.25 gives c = 5, so the curve
        // climbs 0.5 per unit of dx on top of a sine of amplitude 0.5. At dx = 0, d is just y -
        // ptY.
        double c = 1 + 16 * blurValue;
        double dx = textureCoordX - ptX;
        double d = (textureCoordY - ptY) - Math.sin(c * dx) / 2 - c / 10 * dx;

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
        // a here plays the role of c in classify. The band handling and the fade toward white by
        // alpha match the other curve transitions.
        return "   float a= 1.0 + 16.0*blurV;\n" +
                " float absV= (t-ptY) - sin(a*(s-ptX))/2.0 - a/10.0*(s-ptX);\n" +
                " float delta=0.03;\n" +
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
