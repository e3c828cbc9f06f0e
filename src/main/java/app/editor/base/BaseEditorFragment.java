/*
 * An activity base for capture screens. It shows the camera layout, exposes its capture controller
 * as the UI controller, and lets the user leave only when that controller is idle. An orientation
 * listener, enabled between onResume and onPause, keeps rotationAngle snapped to 0, 90, 180 or
 * 270.
 */
package app.editor.base;

import android.os.Bundle;
import android.view.OrientationEventListener;

import app.editor.LayoutRes;
import editor.base.BaseUIHelper;
import editor.base.CaptureController;

public class BaseEditorFragment extends BaseActivity {
    protected CaptureController editor;
    private OrientationEventListener orientationListener;
    private int rotationAngle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation != ORIENTATION_UNKNOWN) {
                    // Rounds to the nearest quarter turn. 44 gives 89/90 = 0, so 0. 46 gives 91/90
                    // = 1, so 90. 350 gives 395/90 = 4, and 4 % 4 = 0, so it wraps to 0.
                    rotationAngle = ((orientation + 45) / 90 % 4) * 90;
                }
            }
        };
    }

    @Override
    protected void setContentLayout() {
        setContentView(LayoutRes.activity_camera);
    }

    @Override
    protected BaseUIHelper getController() {
        return editor;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    @Override
    protected boolean canLeave() {
        return editor.isIdle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is enabled only when orientation can be detected; otherwise rotationAngle
        // keeps its last value, which starts at 0.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    protected void onPause() {
        // Stops orientation callbacks while the activity is paused.
        orientationListener.disable();
        super.onPause();
    }
}
