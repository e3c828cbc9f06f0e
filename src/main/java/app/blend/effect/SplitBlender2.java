/*
 * Parabolic split with vertex at (ptX, ptY+0.5) whose width narrows as the factor (0.5-blur)*100+1
 * grows. The shader shows desTexel where absV is negative.
 */
package app.blend.effect;

public class SplitBlender2 extends BlendTransitionBase {

    public SplitBlender2() {
        super();
        blurValue = 0.45f;
        assetName = "BlenderSplit2";
    }

    @Override
    public int classify(float ptX, float ptY, float blurValue, float s, float t) {
        // Default blur 0.45 gives factor 6; s=ptX, t=ptY+0.5 gives absV=0. classify reports
        // |absV|<=0.08 as 2, below as 1 and above as 0.
        double absV = (s - ptX) * (s - ptX) * (1.0 + (0.5 - blurValue) * 100) + (t - 0.5 - ptY);
        if (absV < -0.08)
            return 1;
        if (absV > 0.08)
            return 0;
        return 2;
    }

    @Override
    public String getShaderBody() {
        return "float absV= (s-ptX)*(s-ptX)*((0.5-blurV)*100.0+1.0) + (t-0.5-ptY);\n" +
                "if(absV < 0.0){" +
                "texel=desTexel;}\n" +
                "else{" +
                "texel=srcTexel; }\n";
    }
}
