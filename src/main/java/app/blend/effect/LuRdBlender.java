/*
 * Builds a shader body that ignores reversed. The top band samples the image at t+0.2. The bottom
 * band samples a horizontally mirrored copy at t-0.2, optionally passed through effect, and the
 * band from 0.4 to 0.6 cross-fades the two.
 */
package app.blend.effect;

public class LuRdBlender extends BlendTransitionBase {
    public LuRdBlender() {
        assetName = "BlenderLuRd";
    }

    @Override
    public String getShaderBody() {

        // No classify override exists. param goes from 0 at t=0.4 to 1 at t=0.6; for example
        // t=0.45 gives 0.25.
        return
                "float s=coordX;\n" +
                        "float t=coordY;\n" +
                        "if(t<0.4){texel = texture2D(inputImageTexture, vec2(s,t+0.2)).rgb;}\n" +
                        "else if(t>0.6){texel = texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;"+(this.useEffect?" texel=effect(texel);":"")+" }\n" +
                        "else{" +
                        "vec3 t1=texture2D(inputImageTexture, vec2(s,t+0.2)).rgb; " +
                        "vec3 t2=texture2D(inputImageTexture, vec2(1.0-s,t-0.2)).rgb;" +
                        (this.useEffect?"t2=effect(t2);":"") +
                        "float param= (t-0.4)/0.2; " +
                        "texel= mix(t1,t2,param); }\n"
        ;


    }


}
