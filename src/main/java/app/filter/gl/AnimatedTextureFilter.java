package app.filter.gl;

import android.content.Context;

import app.blend.source.BlendSource;
import app.blend.source.resource.ResourceSourceImpl;
import app.gl.overlay.base.EffectOverlay;

/**
 * A photo cell of a collage, with the source chosen for it in the menus.
 */
public class AnimatedTextureFilter extends EffectOverlay {
    private BlendSource overlay;

    public AnimatedTextureFilter(Context context, int glUnit, String imagePath, int sourceType, int fitScaleMode) {
        super(imagePath, sourceType, glUnit, fitScaleMode);
    }

    public BlendSource getOverlay() {
        return overlay;
    }

    public void setOverlay(BlendSource overlay) {
        this.overlay = overlay;
    }

    /** The blurred-background source of the cell, if that is what was chosen. */
    public ResourceSourceImpl getItem() {
        return overlay instanceof ResourceSourceImpl ? (ResourceSourceImpl) overlay : null;
    }
}
