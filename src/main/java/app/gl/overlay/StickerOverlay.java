package app.gl.overlay;

import app.gl.overlay.base.GlOverlayBase;

/**
 * A sticker from the assets placed on the photo.
 */
public class StickerOverlay extends GlOverlayBase {

    public StickerOverlay(String assetPath) {
        super(assetPath, 1, 0, 2);
    }
}
