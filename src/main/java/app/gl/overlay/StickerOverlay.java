package app.gl.overlay;

import app.gl.overlay.base.GlOverlayBase;

/**
 * Creates an overlay from an asset path, passing fixed settings to the base class.
 */
public class StickerOverlay extends GlOverlayBase {

    public StickerOverlay(String assetPath) {
        super(assetPath, 1, 0, 2);
    }
}
