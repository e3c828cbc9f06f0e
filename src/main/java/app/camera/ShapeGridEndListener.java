/*
 * Once a panel closes, maps the tapped position (0 to 4) through a fixed table to a shape group.
 * It then marks the current shape in the item list and opens grid panel 201.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShapeGridEndListener extends AnimatorListenerAdapter {

    final ShapeEditor editor;
    final int position;

    ShapeGridEndListener(ShapeEditor shapeEditor, int position) {
        editor = shapeEditor;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        editor.shapeGroup = new int[]{0, 1, 4, 2, 3}[position];
        editor.selectedIndex = editor.items.indexOf(editor.selectedShape);
        editor.toggleGridPanel(201);
    }
}
