/*
 * A GL overlay that draws an existing texture id on a given unit. Setters resize it, swap its
 * texture or unit, and pass blend sources on as its filters.
 */
package app.gl.overlay;

import app.blend.source.BlendSource;
import app.gl.overlay.base.GlOverlayBase;

public class OverlayRenderer extends GlOverlayBase {

    public OverlayRenderer(int glUnit, int textureId) {
        super("", 2, glUnit, 1);
        this.textureId = textureId;
    }

    public void setViewSize(float width, float height) {
        // The content size and the drawn size are both set to the same width and height.
        setContentWidth(width);
        setContentHeight(height);
        setSize(width, height);
    }

    public void setSources(BlendSource[] sources) {
        setFilters(sources);
    }

    public void setTexture(int glUnit) {
        textureUnit = glUnit;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }
}
