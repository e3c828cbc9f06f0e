/*
 * When reversed, the shader body shows the image in two 0.4-wide squares centred at s=0.25 and
 * s=0.75, t=0.5. Outside the band absT<=0.2 it uses a blurred pixel. When not reversed it adds no
 * code.
 */
package app.blend.effect;

public class CtnlrRectTransition extends BlendTransitionBase {
    public CtnlrRectTransition() {
        super();
        assetName = "BlenderCTNLRRect";
    }

    @Override
    public String getShaderBody() {
        // Each square's 0.4 side scales by 2.5 to fill 0..1 with s and t swapped, so in the left
        // square s=0.05 maps to 0 and s=0.45 to 1. The right square is mirrored through 1.0-, and
        // reversed and useEffect are read when the string is built.
        return reversed?
                "float absS1= abs(textureCoordinate.s-0.25);\n" +
                        "float absS2= abs(textureCoordinate.s-0.75);\n" +
                        "float absT= abs(textureCoordinate.t-0.5);\n" +
                        "if(absT <= 0.2){\n " +
                        "    if(absS1<=0.2){\n" +
                        "         texel = texture2D(inputImageTexture," +
                        "vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY((textureCoordinate.s-0.05)*2.5))" +
                        ").rgb; \n"+ (useEffect?"texel=effect(texel);":"")+"     } else if(absS2<=0.2){\n" +
                        "         texel = texture2D(inputImageTexture," +
                        "vec2(getCoordX((textureCoordinate.t-0.3)*2.5), getCoordY(1.0-(textureCoordinate.s-0.55)*2.5))" +
                        ").rgb; \n"+ (useEffect?"texel=effect(texel);":"") +"     } "+
                        "}else{texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb; texel=blurPixel();}\n":"";

    }
}
