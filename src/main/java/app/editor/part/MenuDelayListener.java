/*
 * Waits for the menu's dismiss animation to end, then asks the helper to open the multi-photo
 * selector with 1002.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MenuDelayListener extends AnimatorListenerAdapter {
	final PartEditHelper helper;

	MenuDelayListener(PartEditHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		helper.openMultiPhotoSelector(1002);

	}

}
