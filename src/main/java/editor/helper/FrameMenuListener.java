/*
 * After the closing animation, shows the camera panel's frame menu (width, radius, color, pattern)
 * as operation 9 with no item selected.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FrameMenuListener extends AnimatorListenerAdapter {

	final CameraPanel panel;

	FrameMenuListener(CameraPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		panel.items = panel.menuItems;
		panel.selectedIndex = -1;
		panel.toggleMenuPanel(9);
	}
}
