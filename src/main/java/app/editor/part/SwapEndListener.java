/*
 * After the picker panel hides, opens the part grid for operation 204 and highlights the part
 * currently on the selected overlay.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.filter.gl.AnimatedTextureFilter;
import app.blend.source.BlendSource;

class SwapEndListener extends AnimatorListenerAdapter {

    final PartPickerMenu menu;

    SwapEndListener(PartPickerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        if (menu.selectedOverlay != null) {
            BlendSource op = ((AnimatedTextureFilter) menu.selectedOverlay).getOverlay();
            if (op == null) {
                // With no part set yet, the first grid entry is highlighted; a part missing from
                // partItems gives index -1.
                op = menu.partItems.get(0);
            }

            menu.setSelectedIndex(menu.partItems.indexOf(op));
            menu.showGrid(204, menu.partItems);
        }

    }

}
