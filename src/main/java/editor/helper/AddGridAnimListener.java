/*
 * Animation-end callback that opens the background editor helper's multi-picker for the stored
 * count once the closing animation finishes.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AddGridAnimListener extends AnimatorListenerAdapter {

	final BgEditorHelper panel;
	final int count;

	AddGridAnimListener(BgEditorHelper panel, int count) {
		this.panel = panel;
		this.count = count;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		panel.openMultiPicker(count);
	}
}
