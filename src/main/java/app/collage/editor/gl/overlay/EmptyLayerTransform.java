package app.collage.editor.gl.overlay;

import app.gl.overlay.base.LayerTransform;

/**
 * A layer that draws nothing: the drag target of a view's own handle (a split point, a blend boundary).
 */
public class EmptyLayerTransform extends LayerTransform {

    public EmptyLayerTransform() {
        super("", 0, 0);
    }

    @Override
    public void draw() {
    }
}
