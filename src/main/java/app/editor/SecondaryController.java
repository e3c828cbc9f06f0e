/*
 * Editor fragment variant that installs a ShapeEditor, built around this fragment, as its
 * controller.
 */
package app.editor;

import app.camera.ShapeEditor;
import app.editor.base.BaseEditorFragment;

public class SecondaryController extends BaseEditorFragment {
    @Override
    protected void createController() {
        editor = new ShapeEditor(this);
    }
}
