/*
 * After the panel hides, reads the blur overlay's background color and opens the palette for
 * operation 510 with that color.
 */
package editor.menu.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.filter.overlay.BlurOverlayFilter;

class ColorEndListener extends AnimatorListenerAdapter {

    final MirrorColorMenu menu;

    ColorEndListener(MirrorColorMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int color = ((BlurOverlayFilter) menu.selectedOverlay).getBackgroundColor();
        menu.showPaletteOptions(510, color);
    }

}
