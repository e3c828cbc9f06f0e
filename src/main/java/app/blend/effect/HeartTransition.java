/*
 * Heart-shaped wipe with ptX as size: inside a heart centred at (0.5,0.4) in t-flipped coordinates
 * the second image shows, elsewhere the first.
 */
package app.blend.effect;

public class HeartTransition extends BlendTransitionBase {

    public HeartTransition() {
        super();
        assetName = "Heart";
    }

    @Override
    public String getShaderBody() {
        // inHeart yields 0 or 1 through step, so mix picks one image outright with no soft edge; t
        // is flipped before the test.
        return  " float blendAlpha= ptX;\n" +
                "vec2 uv= textureCoordinate;\n" +
                "texel= mix(\n" +
                "    getFromColor(uv),\n" +
                "    getToColor(uv),\n" +
                "    inHeart(vec2(uv.s, 1.0-uv.t), vec2(0.5, 0.4), blendAlpha)\n" +
                "  )" +
                ";";
    }

    @Override
    public String getShaderHead() {
        // size 0 returns 0 early, avoiding a divide by zero and leaving only the first image.
        // Offsets are scaled by 1/(1.6*size), so the heart grows with ptX.
        return "float inHeart (vec2 p, vec2 center, float size) {\n" +
                "  if (size==0.0) return 0.0;\n" +
                "  vec2 o = (p-center)/(1.6*size);\n" +
                "  float a = o.x*o.x+o.y*o.y-0.3;\n" +
                "  return step(a*a*a, o.x*o.x*o.y*o.y*o.y);\n" +
                "}"+
                "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n"
                +"vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n"
                +"vec3 getFromColor(vec2 xy){\n"
                +"   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n"
                +"} \n"
                +"vec3 getToColor(vec2 xy){\n"
                +"   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n"
                +"} \n";
    }

    @Override
    public boolean isSymmetric() {
        // Unlike the base default, this transition is not symmetric.
        return false;
    }
}
