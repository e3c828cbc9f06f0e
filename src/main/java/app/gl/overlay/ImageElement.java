package app.gl.overlay;

import app.gl.overlay.base.GlOverlayBase;

/**
 * A picture laid over the photo at its own pixel size: a text rendered into an image file, with its text.
 */
public class ImageElement extends GlOverlayBase {
    private final String text;

    public ImageElement(String imagePath, String text) {
        super(imagePath, 0, 0, 2);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public ImageElement createCopy() {
        return new ImageElement(getLabel(), text);
    }
}
