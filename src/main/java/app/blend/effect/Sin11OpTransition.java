/*
 * Splits the frame along a damped sine curve y = ptY - 0.33 sin(20dx)/(20dx), with dx = x - ptX.
 * classify and the shader body share the test and a band of half blurValue on each side.
 */
package app.blend.effect;

public class Sin11OpTransition extends BlendTransitionBase {

    public Sin11OpTransition() {
        assetName = "Sin11Op";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float textureCoordX, float textureCoordY) {
        double delta = blurValue * 0.5;
        double d = 0;
        float dx = (textureCoordX - ptX);
        // At dx = 0, d stays 0, which is inside the band for any positive blurValue. At dx = 0.1,
        // 0.33*sin(2)/2 is about 0.15, so the curve sits about 0.15 below ptY.
        if (dx != 0) {
            d = (textureCoordY - ptY) + (Math.sin(20 * dx) * 0.33) / (20 * dx);
        }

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
        // The same guard as in classify keeps the division away from zero on the column s = ptX,
        // where absV stays 0.
        return " float absV =0.0;\n" +
                " if(s-ptX!=0.0){ absV= (t-ptY) + 0.33*sin(20.0*(s-ptX))/(20.0*(s-ptX)); }\n" +

                "float delta=blurV*0.5;\n" +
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
