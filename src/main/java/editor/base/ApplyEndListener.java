/*
 * Calls applySelections on the owning BaseEditorHelper when the animation this listener is
 * attached to ends.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ApplyEndListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    ApplyEndListener(BaseEditorHelper baseEditorHelper) {
        owner = baseEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.applySelections();
    }
}
