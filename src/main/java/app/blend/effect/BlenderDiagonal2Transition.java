/*
 * Splits the frame along a main-diagonal line y - x = const set by the control point. classify and
 * the shader body apply the same threshold and blur band.
 */
package app.blend.effect;

public class BlenderDiagonal2Transition extends BlendTransitionBase {

    public BlenderDiagonal2Transition() {
        assetName = "BlenderDiagonal2";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float textureCoordX, float textureCoordY) {
        // This reduces to (ptY - ptX)/2. With ptX = 0.2 and ptY = 0.6 it is 0.2, so with blurValue
        // 0.1 a point is early when y - x < 0.1 and boundary when y - x < 0.3.
        double lineTest = (ptY+1.0 - ptX) / 2.0 - 0.5;
        double perpTextureCoord = textureCoordY - textureCoordX;

        int regionType = 0;
        if (perpTextureCoord < (lineTest - blurValue)) {
            regionType = 0;  //  early
        } else if (perpTextureCoord < (lineTest + blurValue)) {
            regionType = 2;  //  boundary
        } else {
            regionType = 1;  //  late
        }
        return regionType;
    }

    @Override
    public String getShaderBody() {
        // Same test as classify, using t-s. In the band the weight comes from the distance helper,
        // called with coefficients 1 and -1 and offset -splitV-blurV, and the result then fades
        // toward white by alpha.
        return " float splitV = (1.0+ptY-ptX)/2.0-0.5;\n" +
                "if(t-s<(splitV - blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t-s< (splitV + blurV)){\n" +
                " \tfloat dis= distance(t, s, 1.0, -1.0,-splitV-blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

}
