/*
 * Supplies a shader body for a three-part vertical repeat. Reversed mode tiles the top and bottom
 * with mod(t,0.33) and samples a copy shifted by 0.25 in t in the middle, smoothing the seams over
 * t 0.25–0.35 and 0.65–0.75. Forward mode blends across s at splitV, ±blurV wide.
 */
package app.blend.effect;

public class VerticalRepeat3Blender extends BlendTransitionBase {
    public VerticalRepeat3Blender() {
        assetName = "BlenderRepeatV3";
    }
    @Override
    public String getShaderBody() {
        // classify is inherited unchanged. In the forward branch, param is 0 at splitV-blurV and 1
        // at splitV+blurV; for example splitV=0.5, blurV=0.1 and s=0.45 give 0.25.
        return  (this.reversed ?
                "float s=coordX;\n" +
                        "float t=coordY;\n" +
                        "vec3 t1=texture2D(inputImageTexture, vec2(s,mod(t,0.33))).rgb;\n" +
                        "vec3 t2=texture2D(inputImageTexture, vec2(s,clamp(t-0.25, 0.0, 1.0))).rgb;" +
                        (this.useEffect ? "t2=effect(t2);" : "") +

                        "if(t<0.5){\n" +
                        "     float param=  smoothstep(0.25,0.35,t);\n" +
                        "     texel = mix(t1,t2,param);\n " +
                        "}else{\n" +
                        "     float param=  smoothstep(0.65,0.75,t);\n" +
                        "     texel = mix(t2,t1,param);\n " +
                        "}\n" :




                "if(s<(splitV-blurV)){\n" +
                        "\t\ttexel=srcTexel;\n" +
                        "}else if(s<(splitV+blurV)){\n" +
                        " \tfloat param= (s-splitV+blurV)/(2.0*blurV);\n" +
                        "     texel= mix(srcTexel, desTexel, param);\n" +
                        "}else{\n" +
                        "\t\ttexel=desTexel;\n" +
                        "}\n");

    }

}
