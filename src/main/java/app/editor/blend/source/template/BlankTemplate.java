/*
 * A saved template named "blank" with an empty array of cells.
 */
package app.editor.blend.source.template;

import android.graphics.RectF;

public class BlankTemplate extends SavedTemplate {

    public BlankTemplate() {
        super("blank", new RectF[0]);
    }
}
