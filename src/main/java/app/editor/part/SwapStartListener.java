/*
 * Once the menu dismisses, this arms the helper's swap mode and shows a prompt, so the next tapped
 * part is swapped with the selected one.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;

class SwapStartListener extends AnimatorListenerAdapter {
	final PartEditHelper helper;

	SwapStartListener(PartEditHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		helper.awaitingSwap = true;
		helper.showText(helper.host.getString(StringRes.str_select_to_swap));

	}

}
