/*
 * One-shot global layout listener that, on the first layout pass, makes the four collage resize
 * handles visible but parks them off screen at x = -3000 until a grid cell is selected.
 */
package editor.helper;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutHook implements ViewTreeObserver.OnGlobalLayoutListener {

	final CollagePanel panel;

	LayoutHook(CollagePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onGlobalLayout() {
		panel.resizeHandles[0].setVisibility(View.VISIBLE);
		panel.resizeHandles[1].setVisibility(View.VISIBLE);
		panel.resizeHandles[2].setVisibility(View.VISIBLE);
		panel.resizeHandles[3].setVisibility(View.VISIBLE);

		panel.resizeHandles[0].setX(-3000);
		panel.resizeHandles[1].setX(-3000);
		panel.resizeHandles[2].setX(-3000);
		panel.resizeHandles[3].setX(-3000);

		// Unregistering stops later layout passes from parking the handles again.
		panel.resizeHandles[0].getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
