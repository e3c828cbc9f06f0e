package app.gl.overlay;

import app.gl.overlay.base.GlOverlayBase;

/**
 * A sticker from the assets ("stickers/<group>/<file>") laid over the photo at its own pixel size.
 */
public class StickerOverlay extends GlOverlayBase {

    public StickerOverlay(String assetPath) {
        super(assetPath, 1, 0, 2);
    }
}
