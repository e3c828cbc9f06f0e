/*
 * Builds a circular reveal around (ptX,ptY). Inside the radius the destination shows and outside
 * it the source, with a 0.05-wide ring that is blended and faded toward white by alpha. classify
 * reproduces the forward shader's radius bands. Reversed mode centres a circle on the frame,
 * magnifies its contents and blurs outside.
 */
package app.blend.effect;

public class RadialCircle2Blender extends BlendTransitionBase {
    public RadialCircle2Blender() {

        assetName = "BlenderRC2";

    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        float dx = x - ptX;
        float dy = y - ptY;
        double absV = Math.sqrt(dx * dx + dy * dy);
        // Radii above 0.3+blurV give 0, radii below 0.25+blurV give 1, and the ring between gives
        // 2. For example, with ptX=ptY=0.5 and blurV=0.1, the point (0.5,0.87) has radius 0.37 and
        // gives 2.
        return absV > 0.3 + blurV ? 0 : (absV < 0.25 + blurV ? 1 : 2);
    }

    @Override
    public String getShaderBody() {

        // In reversed mode the inner sample scales coordinates by 1.43 around 0.5. Across the ring
        // from 0.25 to 0.35, param falls from 1 to 0; radius 0.3 gives 0.5. In forward mode param
        // is 1 at radius 0.25+blurV and 0 at 0.3+blurV.
        return
                this.reversed ?
                        " float radius=length(textureCoordinate-0.5);\n"
                                + " if(radius>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n"
                                + "else if(radius<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb; " + (this.useEffect ? "texel=effect(texel);" : "") +
                                " }\n" +
                                "else {"
                                + "       vec3 srcTexel=texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; "
                                + "       vec3 desTexel=texture2D(inputImageTexture, vec2((coordX-0.5)*1.43+0.5, (coordY-0.5)*1.43+0.5)).rgb;" + (this.useEffect ? "desTexel=effect(desTexel);" : "")
                                + "       float param= 1.0 - (radius-0.25)/0.1; "
                                + "       texel= mix(srcTexel,desTexel,param); }\n"

                        :


                        " float radius=length(textureCoordinate-vec2(ptX,ptY));\n"
                                + " if(radius>0.3+blurV){texel = srcTexel; }\n"
                                + "else if(radius<0.25+blurV){       texel = desTexel;  }\n"
                                + "else {"
                                + "       float param= 1.0 - (radius-0.25-blurV)/0.05; "
                                + "       texel= mix(srcTexel,desTexel,param);      texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n}\n"

                ;
    }


}
