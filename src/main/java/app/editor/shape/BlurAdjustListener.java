/*
 * When the dismiss animation ends, this opens value control 601 with a value label, starting from
 * the view's current split value.
 */
package app.editor.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;

class BlurAdjustListener extends AnimatorListenerAdapter {
	final BlurSplitHelper helper;

	BlurAdjustListener(BlurSplitHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		helper.showOperation(601, StringRes.editor_common_value, helper.glView.getSplitV());
	}

}
