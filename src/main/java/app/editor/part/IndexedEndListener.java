/*
 * Keeps a value given at construction and, when the dismiss animation ends, passes it to the
 * helper's palette options for operation 206.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class IndexedEndListener extends AnimatorListenerAdapter {

    final PartDHelper owner;
    final int value;

    IndexedEndListener(PartDHelper owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.showPaletteOptions(206, value);
    }

}
