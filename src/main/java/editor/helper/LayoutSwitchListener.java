/*
 * After the closing animation, shows the collage layouts as operation 101, highlighting the
 * current layout, or nothing (-1) when it is not in the list.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LayoutSwitchListener extends AnimatorListenerAdapter {

	final CollagePanel panel;

	LayoutSwitchListener(CollagePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		panel.items = panel.layouts;
		panel.selectedIndex = panel.layouts.indexOf(panel.currentLayout);
		panel.toggleGridPanel(101);
	}
}
