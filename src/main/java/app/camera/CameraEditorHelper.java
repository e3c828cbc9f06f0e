/*
 * A capture controller that keeps the inherited view setup and then hides one button.
 */
package app.camera;

import android.view.View;

import app.editor.IdRes;
import app.editor.base.BaseEditorFragment;
import editor.base.CaptureController;

public class CameraEditorHelper extends CaptureController {

    public CameraEditorHelper(BaseEditorFragment activity) {
        super(activity);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // This runs after super.setupViews, so root and its children already exist when the button
        // is hidden.
        root.findViewById(IdRes.camera_r1_btn).setVisibility(View.GONE);
    }
}
