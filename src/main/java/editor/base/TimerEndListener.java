package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TimerEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    TimerEndListener(BaseEditorHelper baseEditorHelper) {
        owner = baseEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.openCropActivity();
    }
}
