/*
 * Splits the frame with an anti-diagonal line x + y = const whose position follows the control
 * point. classify and the shader body use the same threshold, giving source pixels below the line,
 * destination pixels above, and a blurred band in between.
 */
package app.blend.effect;

public class BlenderDiagonal1Transition extends BlendTransitionBase {

    public BlenderDiagonal1Transition() {
        assetName = "BlenderDiagonal1";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float textureCoordX, float textureCoordY) {
        // Only the magnitudes of ptX and ptY count. With ptX = ptY = 0.5, lineTest = 1.0, so with
        // blurValue 0.1 points with x + y below 0.9 are early and those below 1.1 are boundary.
        double lineTest = (Math.abs(ptX) + Math.abs(ptY)) / 2.0 + 0.5;
        double perpTextureCoord = textureCoordX + textureCoordY;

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
        // Inside the band the weight is 1 - dis/(blurV*1.4142), where dis comes from a
        // five-argument distance helper not defined in this body. The result is then faded toward
        // white by alpha.
        return " float splitV = (abs(ptX)+abs(ptY))/2.0+0.5;\n" +
                "if(t+s<(splitV - blurV)){\n" +
                "\t\ttexel=srcTexel;\n" +
                "}else if(t+s< (splitV + blurV)){\n" +
                " \tfloat dis= distance(s, t, 1.0, 1.0,-splitV-blurV);\n" +
                " \ttexel= mix(srcTexel, desTexel, 1.0- dis/(blurV*1.4142));\n" +
                "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                "}else{\n" +
                "\t\ttexel=desTexel;\n" +
                "}";
    }

}
