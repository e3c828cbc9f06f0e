/*
 * Restores full opacity to the backgrounds of the owner's menus layout and toolbar when an
 * animation finishes.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ResetAlphaListener extends AnimatorListenerAdapter {
    final BaseUIHelper2 owner;

    ResetAlphaListener(BaseUIHelper2 ownerRef) {
        owner = ownerRef;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 255 is the fully opaque Drawable alpha.
        owner.menusLayout.getBackground().setAlpha(255);
        owner.toolbar.getBackground().setAlpha(255);
    }
}
