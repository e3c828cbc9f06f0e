/*
 * A Handler that hides the focus indicator when it receives message code 1; every other code is
 * ignored.
 */
package editor.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FocusHandler extends Handler {

    final CameraUIHelper outer;

    FocusHandler(CameraUIHelper cameraUIHelper) {
        outer = cameraUIHelper;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            outer.focusView.setVisibility(View.GONE);
        }
    }
}
