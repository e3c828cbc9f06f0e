/*
 * Tears down the owner's current view when an animation ends, then passes the end event on to an
 * optional chained listener.
 */
package editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

class RemoveViewListener extends AnimatorListenerAdapter {

    final BaseUIHelper2 owner;
    final ViewGroup parentView;
    final AnimatorListenerAdapter nextListener;

    RemoveViewListener(BaseUIHelper2 owner, ViewGroup parentView, AnimatorListenerAdapter nextListener) {
        this.owner = owner;
        this.parentView = parentView;
        this.nextListener = nextListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Its children are removed first, then the view itself is detached from parentView.
        if (owner.currentView instanceof ViewGroup) {
            ((ViewGroup) (owner.currentView)).removeAllViews();
        }

        parentView.removeView(owner.currentView);
        // Cleared before the chained listener runs, so nextListener always sees currentView as
        // null.
        owner.currentView = null;
        if (nextListener != null) {
            nextListener.onAnimationEnd(animation);
        }
    }
}
