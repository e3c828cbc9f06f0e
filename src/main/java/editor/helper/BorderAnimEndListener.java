/*
 * Once the panel animation ends, opens the range panel for id 102 with the collage's current
 * border width and radius scaled to slider units.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.collage.photo.view.CollageEditorView;

class BorderAnimEndListener extends AnimatorListenerAdapter {
	final CollageEditorHelper editor;

	BorderAnimEndListener(CollageEditorHelper editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator paramAnimator) {
		// Multiplying by 20 and 5 undoes the divisions in CollageEditorHelper.onValueChanged and
		// onSecondValueChanged. For example, a width of 0.5 shows as 10 and a radius of 2 shows as
		// 10.
		editor.toggleRangePanel(102, ((CollageEditorView) editor.glView).getBorderWidth() * 20.0F, ((CollageEditorView) editor.glView).getBorderRadius() * 5.0F);
	}
}
