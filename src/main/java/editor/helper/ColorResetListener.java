package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ColorResetListener extends AnimatorListenerAdapter {

	final CameraPanel panel;

	ColorResetListener(CameraPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		panel.togglePalette(504, 0xffffff);
	}
}
