/*
 * An animation listener that, when an animation finishes, restores the shape editor's item list to
 * the shape menu with nothing selected.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetOnAnimationEnd extends AnimatorListenerAdapter {

    final ShapeEditor editor;

    ResetOnAnimationEnd(ShapeEditor shapeEditor) {
        editor = shapeEditor;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        editor.items = editor.shapeMenu;
        // -1 marks that no item is selected.
        editor.selectedIndex = -1;
        editor.toggleMenuPanel(9);
    }
}
