/*
 * Doorway transition with ptX as progress. The first image splits at the centre and its halves
 * slide outward with a perspective squeeze, while the second image grows from one-third size to
 * full size behind them. Pixels covered by neither get a faint reflection of the second image from
 * bgColor. The head supplies these helpers and must accompany the body.
 */
package app.blend.effect;

public class DoorWayTransition extends BlendTransitionBase {

    public DoorWayTransition() {
        super();
        assetName = "DoorWay";
    }

    @Override
    public String getShaderBody() {
        // pfr starts at -1 so it fails inBounds wherever middleSlit<=0, inside the opening.
        // Example at ptX=0.5, x=0.9: middleSlit=0.3, pfr.x=0.65, d=1/(1+0.4*0.5*0.7)≈0.877,
        // size=2.
        return " float blendAlpha= ptX;\n" +
                "vec2 pfr = vec2(-1.), pto = vec2(-1.);\n" +
                "  float middleSlit = 2.0 * abs(textureCoordinate.x-0.5) - blendAlpha;\n" +
                "  if (middleSlit > 0.0) {\n" +
                "    pfr = textureCoordinate + (textureCoordinate.x > 0.5 ? -1.0 : 1.0) * vec2(0.5*blendAlpha, 0.0);\n" +
                "    float d = 1.0/(1.0+perspective*blendAlpha*(1.0-middleSlit));\n" +
                "    pfr.y -= d/2.;\n" +
                "    pfr.y *= d;\n" +
                "    pfr.y += d/2.;\n" +
                "  }\n" +
                "  float size = mix(1.0, float(depth), 1.-blendAlpha);\n" +
                "  pto = (textureCoordinate + vec2(-0.5, -0.5)) * vec2(size, size) + vec2(0.5, 0.5);\n" +
                "  if (inBounds(pfr)) {\n" +
                "    texel= getFromColor(pfr);\n" +
                "  }\n" +
                "  else if (inBounds(pto)) {\n" +
                "    texel= getToColor(pto);\n" +
                "  }\n" +
                "  else {\n" +
                "    texel= bgColor(textureCoordinate, pto);\n" +
                "  } ";
    }
    @Override
    public boolean isSymmetric() {
        // Unlike the base default, this transition is not symmetric.
        return false;
    }
    @Override
    public String getShaderHead() {
        // depth is an int macro, hence float(depth) in the body. This bgColor reflects only the
        // second image.
        return " #define  reflection 0.4\n" +
                "#define  perspective 0.4\n" +
                "#define  depth 3\n"+
                "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n"
                +"vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n"
                +"vec3 getFromColor(vec2 xy){\n"
                +"   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n"
                +"} \n"
                +"vec3 getToColor(vec2 xy){\n"
                +"   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n"
                +"} \n"+
                "bool inBounds (vec2 p) {\n" +
                "  return all(lessThan(vec2(0.0), p)) && all(lessThan(p, vec2(1.0)));\n" +
                "}\n" +
                "vec2 project (vec2 p) {\n" +
                "  return vec2(p.x, 1.0-p.y) * vec2(1.0, -1.2) + vec2(0.0, -0.02);\n" +
                "}\n" +
                "vec3 bgColor (vec2 p, vec2 pto) {\n" +
                "  vec3 black= vec3(0.0);\n" +
                "  vec3 c = black;\n" +
                "  pto = project(pto);\n" +
                "  if (inBounds(pto)) {\n"+
                "    float ma = reflection * mix(1.0, 0.0, pto.y);\n" +
                "    c += mix(black, getToColor(vec2(pto.x, 1.0-pto.y)), ma);\n"+
                "  }\n" +
                "  return c;\n" +
                "}";
    }
}
