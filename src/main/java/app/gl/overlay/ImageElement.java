/*
 * An overlay image that carries an extra text string and can duplicate itself.
 */
package app.gl.overlay;

import app.gl.overlay.base.GlOverlayBase;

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
        // The copy is moved 40 units along both axes so it does not sit exactly on the original;
        // scale, rotation and alpha carry over.
        ImageElement copy = new ImageElement(getLabel(), text);
        copy.setTranslateX(getTranslateX() + 40);
        copy.setTranslateY(getTranslateY() + 40);
        copy.setUserScaleX(getUserScaleX());
        copy.setUserScaleY(getUserScaleY());
        copy.setRotation(getRotation());
        copy.setAlpha(getAlpha());
        return copy;
    }
}
