package app.gl.overlay;

import app.gl.overlay.base.GlOverlayBase;

/**
 * A picture placed on the photo at its own size (the text tool's rendered text): it can be moved, turned, scaled,
 * flipped, faded and copied.
 */
public class ImageElement extends GlOverlayBase {

    public ImageElement(String imagePath) {
        super(imagePath, 0, 0, 2);
    }

    /** A copy of this element, a little down and right of it. */
    public ImageElement createCopy() {
        ImageElement copy = new ImageElement(getLabel());
        copy.setTranslateX(getTranslateX() + 40);
        copy.setTranslateY(getTranslateY() + 40);
        copy.setUserScaleX(getUserScaleX());
        copy.setUserScaleY(getUserScaleY());
        copy.setRotation(getRotation());
        copy.setAlpha(getAlpha());
        return copy;
    }
}
