package app.filter.gl;

import android.content.Context;
import android.graphics.Bitmap;

import app.blend.source.BlendSource;
import app.blend.source.resource.ResourceSourceImpl;
import app.gl.overlay.base.EffectOverlay;
import app.gl.shader.GlUtils;

/**
 * A photo cell of a collage, with the source chosen for it in the menus.
 */
public class AnimatedTextureFilter extends EffectOverlay {
    private BlendSource overlay;
    private Bitmap effectBitmap;

    public AnimatedTextureFilter(Context context, int glUnit, String imagePath, int sourceType, int fitScaleMode) {
        super(imagePath, sourceType, glUnit, fitScaleMode);
    }

    public BlendSource getOverlay() {
        return overlay;
    }

    public void setOverlay(BlendSource overlay) {
        this.overlay = overlay;
    }

    /** The cell's picture with its effect, rendered offscreen: it becomes the cell's texture (on the GL thread). */
    public void setBitmap(Bitmap bitmap) {
        effectBitmap = bitmap;
        textureId = GlUtils.loadTexture(bitmap);
    }

    /** The picture last given by {@link #setBitmap}, to give again when the GL context is new. */
    public Bitmap getThumbnails() {
        return effectBitmap;
    }

    public boolean hasImage() {
        return getLabel() != null && !getLabel().isEmpty();
    }

    /** The blurred-background source of the cell, if that is what was chosen. */
    public ResourceSourceImpl getItem() {
        return overlay instanceof ResourceSourceImpl ? (ResourceSourceImpl) overlay : null;
    }
}
