/*
 * After the closing animation, opens the palette for operation 6, preselected with the helper's
 * current border color.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BorderColorListener extends AnimatorListenerAdapter {

	final BgEditorHelper panel;

	BorderColorListener(BgEditorHelper panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		panel.togglePalette(6, panel.borderColor);
	}
}
