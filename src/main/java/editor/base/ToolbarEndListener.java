package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ToolbarEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    ToolbarEndListener(BaseEditorHelper baseEditorHelper) {
        owner = baseEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.openTiltActivity();
    }
}
