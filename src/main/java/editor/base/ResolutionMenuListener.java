/*
 * Runs when the animation ends and opens sliding panel 3 listing the resolution presets.
 * currentPreset is preselected, and indexOf yields -1 when it is not in the list.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResolutionMenuListener extends AnimatorListenerAdapter {

    final CameraUIHelper outer;

    ResolutionMenuListener(CameraUIHelper cameraUIHelper) {
        outer = cameraUIHelper;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.outer.items = this.outer.presets;
        this.outer.selectedIndex = this.outer.items.indexOf(this.outer.currentPreset);
        this.outer.toggleSlidingPanel(3);
    }
}
