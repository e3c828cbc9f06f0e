/*
 * Calls openCropActivity on the owning BaseEditorHelper when the animation this listener is
 * attached to ends.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CropMenuListener extends AnimatorListenerAdapter {
    final BaseEditorHelper owner;

    CropMenuListener(BaseEditorHelper baseEditorHelper) {
        owner = baseEditorHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.openCropActivity();
    }
}
