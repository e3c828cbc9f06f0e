package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ClearAnimatingListener extends AnimatorListenerAdapter {

    final CameraUIHelper outer;

    ClearAnimatingListener(CameraUIHelper cameraUIHelper) {
        outer = cameraUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.toolbarAnimator = null;
    }
}
