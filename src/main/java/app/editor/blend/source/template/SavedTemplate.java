/*
 * A grid template that passes its name and cell rectangles straight to GridTemplate.
 */
package app.editor.blend.source.template;

import android.graphics.RectF;

public class SavedTemplate extends GridTemplate {

    public SavedTemplate(String name, RectF[] cells) {
        super(name, cells);
    }
}
