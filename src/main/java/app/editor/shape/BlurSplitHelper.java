package app.editor.shape;

import app.collage.editor.ShapeEditorView;
import app.editor.activity.BaseActivity;
import app.editor.menu.MenuHelper;
import app.gl.view.EditorGLSurfaceView;
import app.menu.item.MenuItem2;
import editor.base.BaseEditorHelper;

public class BlurSplitHelper extends MenuHelper {

	public BlurSplitHelper(BaseActivity host, BaseEditorHelper wrapper, EditorGLSurfaceView glView) {
		super(host, wrapper, glView);
	}

	@Override
	public void applyBlurSplit(float value) {
		((ShapeEditorView) glView).setBlurSplitV(value);

	}

	@Override
	public void onSliderChanged(float value) {
		glView.setSplitV(value);
		glView.requestRender();
	}

	@Override
	public void onMenuClick(int adapterPosition) {
		ensureMenuBuilt();
		if (adapterPosition >= items.size()) {
			return;
		}
		int resId = items.get(adapterPosition).getId();
		if (resId == 601) {
			dismissWithAnimation(new BlurAdjustListener(this));
		}else if (resId == 602) {
			activeItem = null;
			activeIndex = -1;
			setSelectedIndex(-1);
			randomizeSelection();
		} else {
			super.onMenuClick(adapterPosition);
		}

	}

	@Override
	protected void resetSelection() {
		super.resetSelection();
		activeItem = null;
		activeIndex = -1;
	}

	@Override
	protected void addMenuItems() {
		super.addMenuItems();
		if (items != null) {
			items.add(0, new MenuItem2(null, "menus/menu_bg_adjust.png", 601));
			items.add(1, new MenuItem2(null, "menus/menu_bg_blur.png", 602));
		}
	}
}
