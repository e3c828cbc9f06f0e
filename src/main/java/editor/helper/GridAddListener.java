/*
 * Waits for the panel dismiss animation to end, then opens the multi-picker for the collage
 * editor.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GridAddListener extends AnimatorListenerAdapter {
	final CollageEditorHelper editor;
	/**
	 * Holds the empty-overlay count passed in by CollageEditorHelper.onMenuClick.
	 */
	final int index;

	GridAddListener(CollageEditorHelper editor, int index) {
		this.editor = editor;
		this.index = index;
	}

	@Override
	public void onAnimationEnd(Animator paramAnimator) {
		editor.openMultiPicker(index);
	}
}
