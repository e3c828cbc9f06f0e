/*
 * After the dismiss animation ends, makes the editor helper's templates the grid items, selects
 * the index of the current template (-1 if absent) and opens grid panel 101.
 */
package app.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EditorAnimEndListener extends AnimatorListenerAdapter {
	
	final BlenderEditorHelper helper;
	EditorAnimEndListener(BlenderEditorHelper templateEditorHelper) {
		helper=templateEditorHelper;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		helper.items = helper.templates;
		helper.selectedIndex = helper.templates.indexOf(helper.template);
		// show the operations grid part
		helper.toggleGridPanel(101);
	}

}
