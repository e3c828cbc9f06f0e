/*
 * Drives the tap menu for a collage cell backed by a DraggableOverlayFilter. Each tap goes through
 * setSelectionAndRefresh, which either completes a pending swap or records the cell and rebuilds
 * the menu to match whether the cell holds an image. onMenuClick routes the color, swap and photo
 * entries through dismissWithAnimation listeners and passes every other entry to PartPickerMenu.
 * prepareIntent and onColorPicked read selectedId and selectedOverlay, so a part must be selected
 * before either runs.
 */
package app.editor.part;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import app.editor.CorePhotoApp;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.filter.gl.DraggableOverlayFilter;
import app.gl.overlay.base.LayerTransform;
import app.gl.view.EditorGLSurfaceView;
import app.log.Log2;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import editor.base.BaseEditorHelper;

import java.io.File;

public class PartDHelper extends PartPickerMenu {

	/**
	 * Cell index of the last tapped part; it also names the picker's output file.
	 */
	private int selectedId;
	/**
	 * While true, the next tap on a part swaps the two cells instead of selecting; resetState
	 * clears it.
	 */
	boolean awaitingSwap;

	public PartDHelper(BaseActivity host, BaseEditorHelper wrapper, EditorGLSurfaceView glView) {
		super(host, wrapper, glView);
	}

	@Override
	protected void prepareIntent(Intent photoPickerIntent) {
		photoPickerIntent.putExtra("INTENT_PATHS", new String[] { selectedOverlay.getLabel() });
		// Output goes to a hidden cache file named by cell index, e.g. selectedId 3 gives .3.jpg.
		photoPickerIntent.putExtra("INTENT_OUT_PATH",
				new File(host.getCacheDir(), "." + selectedId + ".jpg").getAbsolutePath());
	}

	@Override
	public void onColorPicked(int value) {
		((DraggableOverlayFilter) selectedOverlay).setBorderColor(value);
		glView.requestRender();
	}

	@Override
	public void setSelectionAndRefresh(LayerTransform overlay) {
		if (overlay instanceof DraggableOverlayFilter) {
			int id = ((DraggableOverlayFilter) overlay).getCellIndex();
			if (awaitingSwap) {
				// second tap of a swap: exchange the previously selected part with this one
				glView.swapOverlays(selectedId, id);
				glView.requestRender();
				// selectedOverlay is left unchanged; only the id moves to the tapped cell, and
				// neither a menu rebuild nor setupPanel happens.
				selectedId = id;
				awaitingSwap = false;
			} else {
				Log2.logInfo("PartHelper", "showMenu() selectedOverlay:" + selectedOverlay + " partDOverlay:" + overlay);
				selectedOverlay = overlay;
				setSelectedIndex(-1);
				selectedId = id;
				boolean refreshMenu = true;
				Log2.logInfo("PartHelper", "showMenu() menus.size:" + items.size());
				// Skip the rebuild when the shown list already fits: menuType 1 is the image list
				// and 2 the empty-cell list, and the empty case also needs a non-empty list. E.g.
				// tapping a second photo cell after a first keeps the current entries.
				if ((((DraggableOverlayFilter) selectedOverlay).hasImage() && menuType == 1)
						|| (!((DraggableOverlayFilter) selectedOverlay).hasImage() && menuType == 2 && items.size() > 0)) {
					refreshMenu = false;
				}

				if (refreshMenu) {
					items.clear();

					if (((DraggableOverlayFilter) selectedOverlay).hasImage()) {
						items.add(new MenuItem2(host.getString(StringRes.editor_common_effect), "menus/menu_effect.png",
								204));

						items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_h), "menus/flip_h.png",
								207));
						items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_v), "menus/flip_v.png",
								208));

						// Restricted mode drops the change and tilt entries, leaving five image
						// entries instead of seven, before any extra items.
						if (!restricted) {
							items.add(new MenuItem2(host.getString(StringRes.editor_collage_change),
									"menus/part_gallery.png", 203));
						}

						items.add(new MenuItem2(host.getString(StringRes.editor_collage_swap), "menus/menu_swap.png",
								201));

						items.add(new MenuItem2(host.getString(StringRes.editor_action_rright),
								"menus/menu_rotate_right.png", 209));

						if (!restricted) {
							items.add(new MenuItem2(host.getString(StringRes.editor_tilt), "menus/menu_tilt.png", 210));
						}
						if (CorePhotoApp.isLowMemoryDevice(host)) {
							items.addAll(extraItems);
						}

						menuType = 1;
					} else {
						items.add(new MenuItem2(host.getString(StringRes.editor_collage_bgcolor), "menus/menu_color.png",
								206));
						items.add(new MenuItem2(host.getString(StringRes.editor_collage_camera),
								"menus/part_camera.png", 205));
						items.add(new MenuItem2(host.getString(StringRes.editor_collage_gallery),
								"menus/part_gallery.png", 202));
						menuType = 2;
					}
				}
				setupPanel();

			}

		} else {
			// Any other overlay, null included, clears the selection without touching the menu.
			selectedOverlay = null;
		}

	}

	@Override
	public void onMenuClick(int position) {
		Log2.logInfo("PartHelper", "onMenuClick() position:" + position + " menu.size:" + items.size());
		if (position >= items.size()) {
			return;
		}
		int menuId = ((MenuEntry) items.get(position)).getId();
		if (menuId == 206) {
			// The color is read now, at click time, and handed to the end listener.
			int color = ((DraggableOverlayFilter) selectedOverlay).getBorderColor();
			dismissWithAnimation(new IndexedEndListener(this, color));
		}else if (menuId == 201) {
			dismissWithAnimation(new SelectSwapEndListener(this));
		} else if (menuId == 202 || menuId == 203)
		{
			AnimatorListenerAdapter end = new ApplyEndListener(this);
			dismissWithAnimation(end);
		} else {
			super.onMenuClick(position);
		}

	}

	@Override
	public boolean resetState() {
		// Cleared first so an armed swap does not survive a reset.
		awaitingSwap = false;
		return super.resetState();
	}

}
