/*
 * After the panel hides, opens the effect grid for operation 512 and highlights the filter
 * currently set on the selected blur overlay.
 */
package editor.menu.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.filter.overlay.BlurOverlayFilter;
import app.blend.source.BlendSource;

class FilterListEndListener extends AnimatorListenerAdapter {

    final MirrorColorMenu menu;

    FilterListEndListener(MirrorColorMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        if (menu.selectedOverlay != null) {
            BlendSource op = ((BlurOverlayFilter) menu.selectedOverlay).getOverlay();
            if (op == null) {
                // With no filter set yet, the first entry is highlighted; a filter missing from
                // filterItems gives index -1.
                op = menu.filterItems.get(0);
            }

            menu.setSelectedIndex(menu.filterItems.indexOf(op));
            menu.showGrid(512, menu.filterItems);
        }

    }

}
