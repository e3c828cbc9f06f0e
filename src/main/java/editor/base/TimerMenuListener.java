/*
 * Runs when the animation ends and opens sliding panel 22 with the timer options. The preselected
 * row is the index stored under PREF_TIMER_ID, or 0 when nothing is saved.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.support.PreferenceHelper;

class TimerMenuListener extends AnimatorListenerAdapter {
    final CameraUIHelper outer;

    TimerMenuListener(CameraUIHelper cameraUIHelper) {
        this.outer = cameraUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.selectedIndex = PreferenceHelper.getInstance().getInt("PREF_TIMER_ID", 0);
        outer.items = outer.timerOptions;
        outer.toggleSlidingPanel(22);
    }
}
