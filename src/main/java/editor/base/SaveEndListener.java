/*
 * When the animation this listener is attached to ends, calls requestSave(true) on the owning
 * BaseEditorHelper.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SaveEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    SaveEndListener(BaseEditorHelper baseEditorHelper) {
        owner = baseEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.requestSave(true);
    }
}
