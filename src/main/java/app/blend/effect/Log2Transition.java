/*
 * Mirror image of the logarithmic split: the curve is y = ptY - log(5(ptX - x) + 0.5), so it opens
 * toward smaller x. classify and the shader body share the test.
 */
package app.blend.effect;

public class Log2Transition extends BlendTransitionBase {
    public Log2Transition() {
        assetName = "Log2Op";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float textureCoordX, float textureCoordY) {
        // Kept for points where the log argument is not positive, that is x >= ptX + 0.1. With
        // non-negative blurValue it falls below -blurValue/2, so those points are early.
        double d = -(blurValue * 2) - 1.0;  //  default

        float g = -textureCoordX + ptX;
        // At x = ptX, a = 0.5, so d = (y - ptY) + log(0.5), about (y - ptY) - 0.693.
        double a = 5 * g + 0.5;
        if (a > 0) {
            d = (textureCoordY - ptY) + Math.log(a);
        }

        int regionType = 0;
        // The band is half of blurValue on each side: blurValue 0.2 gives d in [-0.1, 0.1).
        double halfBounds = blurValue * 0.5;
        if (d < -halfBounds) {
            regionType = 0;  //  early
        } else if (d < halfBounds) {
            regionType = 2;  //  boundary
        } else {
            regionType = 1;  //  late
        }
        return regionType;
    }

    @Override
    public String getShaderBody() {
        // Mirrors classify, with s and ptX swapped in ss. Points with ss <= 0 keep absV =
        // -delta-1.0 and take the source texel.
        return "float delta=blurV*0.5;\n" +
                "float absV = -delta-1.0;\n" +
                " float ss=5.0*(-s+ptX)+0.5;\n" +
                " if(ss>0.0){ absV= (t-ptY) + log(ss); }\n" +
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
