/*
 * Blender with asset name B1 whose shader body adds no GLSL code.
 */
package app.blend.effect;

public class BlankTransition extends BlendTransitionBase {

    public BlankTransition() {
        super();
        assetName = "B1";
    }

    @Override
    public String getShaderBody() {
        return  "";
    }
}
