/*
 * Dissolves one image into another through a value-noise mask, using ptX as progress. The head
 * defines a per-cell pseudo-random value, smooth 2D noise built from it, and helpers sampling the
 * two images through sub-rectangles. The body compares the noise at each pixel against a threshold
 * driven by progress.
 */
package app.blend.effect;

public class PerlinTransition extends BlendTransitionBase {

    public PerlinTransition() {
        assetName = "Perlin";
    }

    @Override
    public String getShaderHead() {
        // noise hashes the four corners of the cell containing st and blends them with the Hermite
        // weights f*f*(3-2f). The blend is a weighted average, so with rand in [0, 1) the noise
        // also stays in [0, 1). scale 4.0 gives a 4x4 grid of cells over the frame, and smoothness
        // is the half-width of the soft edge.
        return "const float scale = 4.0;\n" +
                "const float smoothness = 0.01;\n" +

                "highp float rand(vec2 co)\n"+
                "{\n"+
                "    highp float a = 12.9898;\n"+
                "    highp float b = 78.233;\n"+
                "    highp float c = 43758.5453;\n"+
                "    highp float dt= dot(co.xy ,vec2(a,b));\n"+
                "    highp float sn= mod(dt,3.14);\n"+
                "    return fract(sin(sn) * c);\n"+
                "}\n"+

                "float noise (in vec2 st) {\n" +
                "    vec2 i = floor(st);\n" +
                "    vec2 f = fract(st);\n" +
                "\n" +
                "    // Four corners in 2D of a tile\n" +
                "    float a = rand(i);\n" +
                "    float b = rand(i + vec2(1.0, 0.0));\n" +
                "    float c = rand(i + vec2(0.0, 1.0));\n" +
                "    float d = rand(i + vec2(1.0, 1.0));\n" +
                "\n" +
                "    // Smooth Interpolation\n" +
                "\n" +
                "    // Cubic Hermine Curve.  Same as SmoothStep()\n" +
                "    vec2 u = f*f*(3.0-2.0*f);\n" +
                "    // u = smoothstep(0.,1.,f);\n" +
                "\n" +
                "    // Mix 4 coorners porcentages\n" +
                "    return mix(a, b, u.x) +\n" +
                "            (c - a)* u.y * (1.0 - u.x) +\n" +
                "            (d - b) * u.x * u.y;\n" +
                "}"+

                "vec2 cllCoord1(float s, float t){return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n" +
                "vec2 cllCoord2(float s, float t){return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n" +
                "vec3 getFromColor(vec2 xy){\n" +
                "   return texture2D(inputImageTexture, cllCoord1(xy.x, xy.y)).rgb;\n" +
                "} \n" +
                "vec3 getToColor(vec2 xy){\n" +
                "   return texture2D(inputImageTexture7, cllCoord2(xy.x, xy.y)).rgb;\n" +
                "} \n";
    }

    @Override
    public boolean isSymmetric() {
        return false;
    }

    @Override
    public String getShaderBody() {
        // The threshold p sweeps from -0.01 to 1.01. At progress 0 the edge window is [-0.02, 0],
        // so any noise above 0 gives q = 1 and the source image. At progress 1 the window is [1.0,
        // 1.02], so all noise below 1 gives q = 0 and the destination. In between, pixels whose
        // noise lies below the window have already switched to the destination.
        return " float blendAlpha= ptX;\n" +
                "   vec2 uv= textureCoordinate;\n" +
                "  vec3 from = getFromColor(uv);\n" +
                "  vec3 to = getToColor(uv);\n" +
                "  float n = noise(uv * scale);\n" +

                "  \n" +
                "  float p = mix(-smoothness, 1.0 + smoothness, blendAlpha);\n" +
                "  float lower = p - smoothness;\n" +
                "  float higher = p + smoothness;\n" +

                "  \n" +
                "  float q = smoothstep(lower, higher, n);\n" +
                "  \n" +
                "  texel= mix(\n" +
                "    from,\n" +
                "    to,\n" +
                "    1.0 - q\n" +
                "  );";
    }

}
