/*
 * Supplies a two-copy vertical repeat. Reversed mode blends copies offset by +0.2 and -0.2 in t,
 * smoothly across t 0.3–0.7. Forward mode splits on s at ptX with a ramp 2*blurV wide, which alpha
 * fades toward white. classify matches the forward split.
 */
package app.blend.effect;

public class VerticalRepeatBlender extends BlendTransitionBase {

    public VerticalRepeatBlender() {
        assetName = "BlenderRepeatV2";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        // Columns below ptX-blurV are 0 (source), columns from ptX+blurV on are 1 (destination),
        // and columns between are 2. For example ptX=0.5 and blurV=0.05 put x=0.53 in 2.
        return x < ptX - blurV ? 0 : (x < ptX + blurV ? 2 : 1);
    }

    @Override
    public String getShaderBody() {
        // Clamping keeps the shifted samples inside 0–1, so near the top and bottom t1 and t2
        // repeat the edge row.
        return (this.reversed ?
                "float s=coordX;\n" +
                        "float t=coordY;\n" +
                        "vec3 t1=texture2D(inputImageTexture, vec2(s,clamp(t+0.2, 0.0, 1.0))).rgb;\n" +
                        "vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.2, 0.0, 1.0))).rgb;" +
                        (this.useEffect ? "t2=effect(t2);" : "") +

                        "float param=  smoothstep(0.3,0.7,t);\n" +
                        "texel = mix(t1,t2,param);\n "
                :

                "if(s<(ptX-blurV)){\n" +
                        "\t\ttexel=srcTexel;\n" +
                        "}else if(s<(ptX+blurV)){\n" +
                        " \tfloat param= (s-ptX+blurV)/(2.0*blurV);\n" +
                        "     texel= mix(srcTexel, desTexel, param);\n" +
                        "     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n" +
                        "}else{\n" +
                        "\t\ttexel=desTexel;\n" +
                        "}\n");
    }


}
