/*
 * Runs when the menu's dismiss animation ends and opens palette options under id 206, preset to
 * the selected part's current border color.
 */
package app.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.filter.gl.DraggableOverlayFilter;

class ColorEndListener extends AnimatorListenerAdapter {
	final PartEditHelper helper;

	ColorEndListener(PartEditHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		int color = ((DraggableOverlayFilter) helper.selectedOverlay).getBorderColor();
		helper.showPaletteOptions(206, color);

	}

}
