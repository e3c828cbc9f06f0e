/*
 * Builds a diamond-shaped reveal measured by Manhattan distance from (ptX,ptY). Inside, the
 * destination shows, faded toward white by alpha; outside, the source; and a 0.05 band between is
 * blended. The shader ignores reversed.
 */
package app.blend.effect;

public class RhombusBlender extends BlendTransitionBase {
    public RhombusBlender() {
        assetName = "BlenderRP2";
        // Overrides the inherited blurValue with 0.1 for this transition.
        blurValue = 0.1f;


    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        double absV = Math.abs(x - ptX) + Math.abs(y - ptY);
        // For example ptX=ptY=0.5 and blurV=0.1 with the point (0.7,0.67) give distance 0.37,
        // between 0.35 and 0.4, so 2.
        return absV > 0.3 + blurV ? 0 : (absV < 0.25 + blurV ? 1 : 2);
    }

    @Override
    public String getShaderBody() {
        return "float absV= abs(textureCoordinate.s-ptX) + abs(textureCoordinate.t-ptY);\n" +
                "if(absV>0.3+blurV){texel=srcTexel;}\n" +
                "else if(absV<0.25+blurV){      texel=desTexel;     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n }\n" +
                "else{" +
                "    float param= 1.0 - (absV-0.25-blurV)/0.05; " +
                "    texel= mix(srcTexel,desTexel,param); }\n"


                ;
    }
}
