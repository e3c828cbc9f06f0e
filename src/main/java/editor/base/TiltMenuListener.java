/*
 * Calls openTiltActivity on the owning BaseEditorHelper when the animation this listener is
 * attached to ends.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TiltMenuListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    TiltMenuListener(BaseEditorHelper baseEditorHelper) {
        owner = baseEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.openTiltActivity();
    }
}
