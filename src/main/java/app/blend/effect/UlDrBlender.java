/*
 * Mirror-style shader body. The left 40% shows the image shifted right by 0.2, the right 40% shows
 * it shifted left and flipped vertically, and the middle fades between the two.
 */
package app.blend.effect;

public class UlDrBlender extends BlendTransitionBase {

    public UlDrBlender() {
        super();
        assetName = "BlenderUlDr";
    }

    @Override
    public String getShaderBody() {
        // s and t are declared here from coordX and coordY. param=(s-0.4)/0.2, so s=0.5 mixes half
        // and half. useEffect is read when this string is built.
        return  "float s=coordX;\n" +
                "float t=coordY;\n" +
                "if(s<0.4){texel = texture2D(inputImageTexture, vec2(s+0.2,t)).rgb;}\n" +
                "else if(s>0.6){texel = texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;" +
                (useEffect?" texel=effect(texel);" : "")+
                " }\n" +
                "else{" +
                "vec3 t1=texture2D(inputImageTexture, vec2(s+0.2,t)).rgb; " +
                "vec3 t2=texture2D(inputImageTexture, vec2(s-0.2,1.0-t)).rgb;"
                +(useEffect? "t2=effect(t2);":"")+
                "float param= (s-0.4)/0.2; " +
                "texel= mix(t1,t2,param); " +
                "}\n";
    }
}
