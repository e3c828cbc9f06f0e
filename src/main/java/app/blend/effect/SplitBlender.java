/*
 * Splits along the two diagonals through (ptX,ptY) by the sign of dx²-dy². Wedges wider than tall
 * show the source (0), the others show the destination (1), and points within ±blurV/10 of a
 * diagonal blend (2).
 */
package app.blend.effect;

public class SplitBlender extends BlendTransitionBase {

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        double absV = (x - ptX) * (x - ptX) - (y - ptY) * (y - ptY);
        // For example blurV=0.1 sets the threshold at 0.01; dx=0.2 and dy=0.1 give 0.03, so 0.
        return absV > blurV / 10.0 ? 0 : (absV < -blurV / 10.0 ? 1 : 2);
    }

    {
        assetName = "BlenderSplit1";
    }

    @Override
    public String getShaderBody() {
        // param rises from 0 at absV=-blurV/10 to 1 at +blurV/10. Mixing with 1-param makes the
        // negative side land on the destination, matching classify.
        return
                "float absV= (s-ptX)*(s-ptX) - (t-ptY)*(t-ptY);\n" +
                        "if(absV> blurV/10.0){texel=srcTexel;}\n" +
                        "else if(absV< -blurV/10.0){texel=desTexel; }\n" +
                        "else{" +
                        "    float param= (absV+blurV/10.0)/(blurV/5.0);  " +
                        "    texel= mix(srcTexel,desTexel,1.0-param);    //texel=vec3(1.0,1.0,1.0);\n" +
                        "}\n";
    }


}
