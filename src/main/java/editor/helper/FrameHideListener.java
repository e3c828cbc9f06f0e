package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FrameHideListener extends AnimatorListenerAdapter {

	final CameraPanel panel;

	FrameHideListener(CameraPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		panel.items = panel.menuItems;
		panel.selectedIndex = -1;
		panel.toggleMenuPanel(9);
	}
}
