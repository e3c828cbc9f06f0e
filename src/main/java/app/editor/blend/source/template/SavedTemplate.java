package app.editor.blend.source.template;

import android.graphics.RectF;

/**
 * A template of the template collage (the chooser's second page): a named layout of cells in which each photo can
 * be moved and zoomed.
 */
public class SavedTemplate extends GridTemplate {

    public SavedTemplate(String name, RectF[] cells) {
        super(name, cells);
    }
}
