/*
 * Runs when the panel-dismiss animation ends. It switches the shared items to assetItems,
 * preselects secondaryFilter (indexOf gives -1 when absent) and opens grid panel 2.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FrameSwitchListener extends AnimatorListenerAdapter {

    final CaptureController outer;

    FrameSwitchListener(CaptureController captureController) {
        outer = captureController;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.items = outer.assetItems;
        outer.selectedIndex = outer.assetItems.indexOf(outer.secondaryFilter);
        outer.toggleGridPanel(2);
    }
}
