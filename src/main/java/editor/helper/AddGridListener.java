/*
 * Animation-end callback for the collage panel: after the current panel closes, it opens the
 * multi-picker for the number of empty overlays.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AddGridListener extends AnimatorListenerAdapter {

	final CollagePanel panel;
	final int count;

	AddGridListener(CollagePanel panel, int count) {
		this.panel = panel;
		this.count = count;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		panel.openMultiPicker(count);
	}
}
