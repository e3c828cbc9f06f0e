/*
 * A GL overlay built from an image path and a texture unit, with the other two base arguments
 * fixed.
 */
package app.gl.effect;

import app.gl.overlay.base.GlOverlayBase;

public class ScaledFilter extends GlOverlayBase {

    public ScaledFilter(String imagePath, int glUnit) {
        super(imagePath, 0, glUnit, 2);
    }
}
