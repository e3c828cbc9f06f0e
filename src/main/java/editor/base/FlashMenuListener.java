/*
 * Runs when an animation ends and opens sliding panel 21 with the flash options. The preselected
 * row is the index saved under PREF_FLASH_MODE_ID, or 0 when none is saved.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.support.PreferenceHelper;

class FlashMenuListener extends AnimatorListenerAdapter {
    final CameraUIHelper outer;

    FlashMenuListener(CameraUIHelper cameraUIHelper) {
        this.outer = cameraUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Any exception from the preference lookup or the panel toggle is printed and not rethrown
        // out of the animation callback.
        try {
            this.outer.selectedIndex = PreferenceHelper.getInstance().getInt("PREF_FLASH_MODE_ID", 0);
            this.outer.items = this.outer.flashOptions;
            this.outer.toggleSlidingPanel(21);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
