/*
 * Runs when the panel-dismiss animation ends. It switches the shared items to the loaded effects,
 * preselects currentFilter (indexOf gives -1 when absent) and opens grid panel 1.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EffectSwitchListener extends AnimatorListenerAdapter {

    final CaptureController outer;

    EffectSwitchListener(CaptureController captureController) {
        outer = captureController;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.items = outer.loadedItems;
        outer.selectedIndex = outer.items.indexOf(outer.currentFilter);
        outer.toggleGridPanel(1);
    }
}
