package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    ShowEndListener(BaseEditorHelper baseEditorHelper) {
        owner = baseEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.requestSave(true);
    }
}
