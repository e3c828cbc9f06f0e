package app.camera;

import android.view.View;

import app.editor.IdRes;
import app.editor.base.BaseEditorFragment;
import editor.base.CaptureController;

/**
 * The filters camera: the camera preview with an effect and a frame.
 */
public class CameraEditorHelper extends CaptureController {

    public CameraEditorHelper(BaseEditorFragment activity) {
        super(activity);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // the grid, blender and shape choosers' button: the filters camera has none
        root.findViewById(IdRes.camera_r1_btn).setVisibility(View.GONE);
    }
}
