/*
 * After the closing animation, fills the camera panel's item list with patterns and opens them as
 * operation 7.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ShowGridListener extends AnimatorListenerAdapter {

	final CameraPanel panel;

	ShowGridListener(CameraPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		panel.items = panel.patterns;
		panel.toggleGridPanel(7);
	}
}
