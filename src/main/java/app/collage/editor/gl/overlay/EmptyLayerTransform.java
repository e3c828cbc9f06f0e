/*
 * A layer transform built from an empty string and two zeros whose draw does nothing.
 */
package app.collage.editor.gl.overlay;

import app.gl.overlay.base.LayerTransform;

public class EmptyLayerTransform extends LayerTransform {

    public EmptyLayerTransform() {
        super("", 0, 0);
    }

    @Override
    public void draw() {
    }
}
