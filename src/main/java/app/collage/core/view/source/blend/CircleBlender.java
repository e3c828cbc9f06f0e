/*
 * Circle blend: pixels closer than 0.25 + blurV to ptX, ptY show desTexel, those past 0.3 + blurV
 * show srcTexel, blended smoothly between.
 */
package app.collage.core.view.source.blend;

import app.blend.effect.RadialCircle2Blender;

public class CircleBlender extends RadialCircle2Blender {
    public CircleBlender() {
        assetName = "BlenderCircle";
    }

    @Override
    public String getShaderBody() {
        return " float radius=length(textureCoordinate-vec2(ptX,ptY));\n"
                + " texel = mix(desTexel, srcTexel, smoothstep(0.25+blurV, 0.3+blurV, radius));\n";
    }
}
