/*
 * Builds a square reveal measured by the larger of |dx| and |dy| from (ptX,ptY): the destination
 * shows inside 0.25+blurV, faded toward white by alpha, and the source beyond 0.3+blurV, with a
 * blend between. classify uses the same bands. Reversed mode centres a square on the frame,
 * doubles its contents' scale and blurs outside.
 */
package app.blend.effect;

public class SquareRingBlender extends BlendTransitionBase {
    public SquareRingBlender() {
        assetName = "BlenderRR2";


    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        double absV = Math.max(Math.abs(x - ptX), Math.abs(y - ptY));
        // For example ptX=ptY=0.5 and blurV=0.02 with the point (0.78,0.6) give distance 0.28,
        // between 0.27 and 0.32, so 2.
        return absV > 0.3 + blurV ? 0 : (absV < 0.25 + blurV ? 1 : 2);
    }

    @Override
    public String getShaderBody() {
        // In reversed mode, doubling the offset from 0.5 maps the inner square's 0.25 edge onto
        // coordinate 0 or 1. The 0.25–0.35 band blends with param falling from 1 to 0; distance
        // 0.3 gives 0.5.
        return this.reversed ?
                "float absV= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));\n" +
                        " if(absV>0.35){texel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb; texel=blurPixel();}\n" +
                        " else if(absV<0.25){texel = texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb; " + (this.useEffect ? "texel=effect(texel);" : "") +
                        " }\n" +
                        " else{" +
                        "       float param= 1.0 - (absV-0.25)/0.1; " +
                        "       vec3 srcTexel = texture2D(inputImageTexture, vec2(coordX,coordY)).rgb;" +
                        "       vec3 desTexel=  texture2D(inputImageTexture, vec2((coordX-0.5)*2.0+0.5,(coordY-0.5)*2.0+0.5)).rgb;" + (this.useEffect ? "desTexel=effect(desTexel);" : "") +
                        "       texel= mix(srcTexel,desTexel,param);  }\n" :

                "float absV= max(abs(textureCoordinate.s-ptX),abs(textureCoordinate.t-ptY));\n" +
                        "if(absV>0.3+blurV){texel=srcTexel;}\n" +
                        "else if(absV<0.25+blurV){       texel=desTexel;     texel= mix(vec3(1.0,1.0,1.0), texel,  alpha);\n }\n" +
                        "else{" +
                        "    float param= 1.0 - (absV-0.25-blurV)/0.05; " +
                        "    texel= mix(srcTexel,desTexel,param); }\n"


        ;
    }
}
