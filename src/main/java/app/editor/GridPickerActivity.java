package app.editor;

import app.base.BaseEditorFragment;
import app.camera.CameraEditorHelper;

public class GridPickerActivity extends BaseEditorFragment {

    @Override
    protected void initHelpers() {
        cameraHelper = new CameraEditorHelper(this);
        editorHelper = cameraHelper;
    }

}
