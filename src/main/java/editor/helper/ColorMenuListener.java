/*
 * After the closing animation, opens the color palette for operation 504 with 0xffffff as the
 * starting color.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ColorMenuListener extends AnimatorListenerAdapter {

	final CameraPanel panel;

	ColorMenuListener(CameraPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		panel.togglePalette(504, 0xffffff);
	}
}
