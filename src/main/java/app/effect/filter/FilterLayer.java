/*
 * Placeholder effect overlay built from a label and a texture unit, with its rotation steps set to
 * -1 on construction.
 */
package app.effect.filter;

import app.gl.overlay.PlaceholderOverlay;
import app.gl.overlay.base.EffectOverlay;

public class FilterLayer extends EffectOverlay implements PlaceholderOverlay {
    public FilterLayer(String label, int glUnit) {
        super(label, 0, glUnit, 1);
        setRotationSteps(-1);
    }

}
