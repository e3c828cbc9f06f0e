/*
 * After the menu dismisses, this shows a grid for the tapped entry's id, reading the helper's
 * currentList at that moment rather than at click time.
 */
package app.editor.shape;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gl.source.menu.MenuEntry;

class ShapeMenuListener extends AnimatorListenerAdapter {
	final ShapeHelper helper;
	final MenuEntry menuItem;

	ShapeMenuListener(ShapeHelper helper, MenuEntry menuItem) {
		this.helper = helper;
		this.menuItem = menuItem;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		helper.showGrid(menuItem.getId(), helper.currentList);

	}

}
