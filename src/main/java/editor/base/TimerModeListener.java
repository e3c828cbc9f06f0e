package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.support.PreferenceHelper;

class TimerModeListener extends AnimatorListenerAdapter {
    final CameraUIHelper outer;

    TimerModeListener(CameraUIHelper cameraUIHelper) {
        this.outer = cameraUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.selectedIndex = PreferenceHelper.getInstance().getInt("PREF_TIMER_ID", 0);
        outer.items = outer.timerOptions;
        outer.toggleSlidingPanel(22);
    }
}
