package app.collage.core.view.source.blend;

import app.blend.effect.BlendTransitionBase;

/**
 * The split editor's circle: the second look inside a circle round the point, the first outside, with a soft edge.
 */
public class CircleBlender extends BlendTransitionBase {
    public CircleBlender() {
        assetName = "BlenderCircle";
    }

    @Override
    public int classify(float coordX, float coordY, float blurV, float x, float y) {
        float q = x - coordX;
        float w = y - coordY;
        double absV = Math.sqrt(q * q + w * w);
        return absV > 0.3 + blurV ? 0 : (absV < 0.25 + blurV ? 1 : 2);
    }

    @Override
    public String getMaskPath() {
        return " float radius=length(textureCoordinate-vec2(ptX,ptY));\n"
                + " texel = mix(desTexel, srcTexel, smoothstep(0.25+blurV, 0.3+blurV, radius));\n";
    }
}
