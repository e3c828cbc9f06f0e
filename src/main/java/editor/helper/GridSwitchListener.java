/*
 * When the closing animation ends, lists the grid templates and opens them as operation 101,
 * highlighting the current grid.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GridSwitchListener extends AnimatorListenerAdapter {

	final CameraPanel panel;

	GridSwitchListener(CameraPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		// indexOf gives -1 when the selected grid is not in the list, which leaves nothing
		// highlighted.
		panel.selectedIndex = panel.gridTemplates.indexOf(panel.selectedGrid);
		panel.items = panel.gridTemplates;
		panel.toggleGridPanel(101);
	}
}
