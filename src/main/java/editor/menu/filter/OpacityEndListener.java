/*
 * Opens the slider for operation 511 showing blur distance times 5, the inverse of
 * MirrorColorMenu.onValueChanged; for example, a distance of 0.1 shows as 0.5.
 */
package editor.menu.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;
import app.filter.overlay.BlurOverlayFilter;

class OpacityEndListener extends AnimatorListenerAdapter {

    final MirrorColorMenu menu;

    OpacityEndListener(MirrorColorMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        float alpha = ((BlurOverlayFilter) menu.selectedOverlay).getBlurDistance();
        menu.showOperation(511, StringRes.editor_common_opacity, alpha * 5);
    }

}
