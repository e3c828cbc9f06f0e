package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AddGridMenuListener extends AnimatorListenerAdapter {

	final BgEditorHelper panel;
	final int count;

	AddGridMenuListener(BgEditorHelper panel, int count) {
		this.panel = panel;
		this.count = count;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		panel.openMultiPicker(count);
	}
}
