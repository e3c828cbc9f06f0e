package app.gl.effect;

import app.gl.overlay.base.GlOverlayBase;

/**
 * The square editor's photo layer: the whole photo scaled into each cascade level's viewport.
 */
public class ScaledFilter extends GlOverlayBase {

    public ScaledFilter(String imagePath, int glUnit) {
        super(imagePath, 0, glUnit, 2);
    }
}
