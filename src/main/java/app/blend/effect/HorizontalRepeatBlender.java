/*
 * Supplies a two-copy horizontal repeat. Reversed mode blends copies of the image offset by +0.2
 * and -0.2 in s, smoothly across s 0.3–0.7. Forward mode splits on t at ptY with a ramp 2*blurV
 * wide, which alpha then fades toward white. classify matches the forward split.
 */
package app.blend.effect;

public class HorizontalRepeatBlender extends BlendTransitionBase {
    public HorizontalRepeatBlender() {
        assetName = "BlenderRepeatH2";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        // Rows below ptY-blurV are 0 (source), rows from ptY+blurV on are 1 (destination), and
        // rows between are 2. For example ptY=0.5 and blurV=0.05 put y=0.47 in 2.
        return y < ptY - blurV ? 0 : (y < ptY + blurV ? 2 : 1);
    }

    @Override
    public String getShaderBody() {
        // Clamping keeps the shifted samples inside 0–1, so near the left and right borders t1 and
        // t2 repeat the edge column. In the forward ramp, alpha of 1 keeps the blend and 0 gives
        // white.
        return (this.reversed ?
                "float s=coordX;\n" +
                        "float t=coordY;\n" +
                        "vec3 t1=texture2D(inputImageTexture, vec2(clamp(s+0.2, 0.0, 1.0), t)).rgb;\n" +
                        "vec3 t2=texture2D(inputImageTexture, vec2(clamp(s-0.2, 0.0, 1.0), t)).rgb;" +
                        (this.useEffect ? "t2=effect(t2);" : "") +

                        "float param=  smoothstep(0.3,0.7,s);\n" +
                        "texel = mix(t1,t2,param);\n "
                        :

                "if(t<(ptY-blurV)){\n" +
                        "\t\ttexel=srcTexel;\n" +
                        "}else if(t< (ptY+blurV)){\n" +
                        " \tfloat param= (t-ptY+blurV)/(2.0*blurV);\n" +
                        " \ttexel= mix(srcTexel, desTexel, param);\n" +
                        "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                        "}else{\n" +
                        "\t\ttexel=desTexel;\n" +
                        "}");
    }

}
