/*
 * Cross-fades the whole frame from source to destination by ptX; reversed mode returns an empty
 * body.
 */
package app.blend.effect;

public class MergeBlender extends BlendTransitionBase {

    public MergeBlender() {
        assetName = "BlenderMerge";
    }

    @Override
    public int classify(float ptX, float ptY, float blurV, float x, float y) {
        // Ignores the point and blur and splits only on x at 0.5: the right half is 0, the left
        // half is 1, and the result is never 2.
        return x > 0.5 ? 0 : 1;
    }

    @Override
    public String getShaderBody() {
        return (this.reversed ? ""
                : "texel= mix(srcTexel, desTexel, ptX);\n");
    }
}
