package app.editor.blend.source.template;

import android.graphics.RectF;

/**
 * The free collage's entry, first of the template chooser's saved templates: no cells, the photos are placed
 * freely in the free collage editor.
 */
public class BlankTemplate extends SavedTemplate {

    public BlankTemplate() {
        super("blank", new RectF[0]);
    }
}
