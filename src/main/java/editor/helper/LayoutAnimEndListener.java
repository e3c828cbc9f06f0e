/*
 * Once the dismiss animation ends, shows the collage templates as the panel items for layout id
 * 101.
 */
package editor.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class LayoutAnimEndListener extends AnimatorListenerAdapter {
	final CollageEditorHelper editor;

	LayoutAnimEndListener(CollageEditorHelper editor) {
		this.editor = editor;
	}

	@Override
	public void onAnimationEnd(Animator paramAnimator) {
		// Items are switched to the templates first so that selectedIndex refers to them. indexOf
		// gives -1 when the current template is not in the list.
		editor.items = editor.templates;
		editor.selectedIndex = editor.templates.indexOf(editor.template);
		editor.toggleGridPanel(101);
	}
}
