/*
 * Supplies a CameraEditorHelper as the controller for this editor fragment.
 */
package app.editor;

import app.editor.base.BaseEditorFragment;
import app.camera.CameraEditorHelper;

public class GridPickerActivity extends BaseEditorFragment {

    @Override
    protected void createController() {
        editor = new CameraEditorHelper(this);
    }

}
