/*
 * Calls openSettings on the owning BaseUIHelper, which starts the settings screen, when the
 * animation ends.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SettingsMenuListener extends AnimatorListenerAdapter {
    final BaseUIHelper owner;

    SettingsMenuListener(BaseUIHelper baseUIHelper) {
        owner = baseUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.openSettings();
    }
}
