/*
 * Extends the inherited background menu with an adjust entry and a blur entry. Adjust opens a
 * slider that moves the view's split value, and blur drops the chosen source, resets the color to
 * white and reapplies.
 */
package app.editor.shape;

import android.graphics.Color;

import app.collage.editor.ShapeEditorView;
import app.editor.base.BaseActivity;
import app.editor.menu.ExtraHelper;
import app.gl.view.EditorGLSurfaceView;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import editor.base.BaseEditorHelper;

public class BlurSplitHelper extends ExtraHelper {

	public BlurSplitHelper(BaseActivity host, BaseEditorHelper wrapper, EditorGLSurfaceView glView) {
		super(host, wrapper, glView);
	}

	@Override
	public void onValueSet(float value) {
		((ShapeEditorView) glView).setBlurSplitV(value);

	}

	@Override
	public void onValueChanged(float value) {
		// Live preview while dragging; onValueSet stores the final value on ShapeEditorView.
		glView.setSplitV(value);
		glView.requestRender();
	}

	@Override
	public void onMenuClick(int adapterPosition) {
		// Makes sure items exists before the size check.
		ensureItemList();
		if (adapterPosition >= items.size()) {
			return;
		}
		int menuId = ((MenuEntry) items.get(adapterPosition)).getId();
		if (menuId == 601) {
			dismissWithAnimation(new BlurAdjustListener(this));
		}else if (menuId == 602) {
			selectedSource = null;
			color = Color.WHITE;
			setSelectedIndex(-1);
			applySelectedSource();
		} else {
			super.onMenuClick(adapterPosition);
		}

	}

	@Override
	public void resetState() {
		super.resetState();
		selectedSource = null;
		color = Color.WHITE;
	}

	@Override
	protected void ensureItemList() {
		if (items == null) {
			super.ensureItemList();
			// Added only on the first build, so the two entries sit at positions 0 and 1, ahead of
			// the inherited ones.
			items.add(0, new MenuItem2(null, "menus/menu_bg_adjust.png", 601));
			items.add(1, new MenuItem2(null, "menus/menu_bg_blur.png", 602));
		}
	}
}
