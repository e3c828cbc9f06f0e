/*
 * When the closing animation ends, opens the collage border range panel as operation 102, seeded
 * from the view's current border width and radius.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.editor.CollageEditorView;

class BorderAdjustListener extends AnimatorListenerAdapter {

	final CollagePanel panel;

	BorderAdjustListener(CollagePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationEnd(Animator animation) {

		// Multiplying by 20 and 10 undoes the panel's p / 20 and p / 10 slider handling, e.g.
		// width 0.5 shows as 10.
		panel.toggleRangePanel(102, ((CollageEditorView) panel.glView).getBorderWidth() * 20, ((CollageEditorView) panel.glView).getBorderRadius() * 10);
	}
}
