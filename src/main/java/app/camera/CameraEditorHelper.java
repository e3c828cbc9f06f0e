package app.camera;

import app.editor.base.BaseEditorFragment;
import editor.base.CaptureController;

/**
 * The filters camera: the camera preview with an effect and a frame.
 */
public class CameraEditorHelper extends CaptureController {

    public CameraEditorHelper(BaseEditorFragment activity) {
        super(activity);
    }
}
