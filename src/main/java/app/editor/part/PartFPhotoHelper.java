/*
 * Menu helper for a BorderOverlayFilter photo: a tap stores the overlay and shows a fixed image
 * menu, and prepareIntent points the photo picker at that overlay's position.
 */
package app.editor.part;

import android.content.Intent;

import app.editor.CorePhotoApp;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.filter.gl.BorderOverlayFilter;
import app.gl.overlay.base.LayerTransform;
import app.gl.view.EditorGLSurfaceView;
import app.log.Log2;
import app.collage.editor.CollageBackgroundView;
import app.gl.source.menu.MenuItem2;
import editor.base.BaseEditorHelper;

import java.io.File;

public class PartFPhotoHelper extends PartPickerMenu {

	public PartFPhotoHelper(BaseActivity host, BaseEditorHelper wrapper, EditorGLSurfaceView glView) {
		super(host, wrapper, glView);
	}

	@Override
	protected void prepareIntent(Intent photoPickerIntent) {
		// With no selection the intent is left untouched.
		if (selectedOverlay != null) {
			int position = ((BorderOverlayFilter) selectedOverlay).getPosition();
			((CollageBackgroundView) glView).setCurOverlayId(position);
			photoPickerIntent.putExtra("INTENT_PATHS", new String[] { selectedOverlay.getLabel() });
			photoPickerIntent.putExtra("INTENT_OUT_PATH",
					new File(host.getCacheDir(), "." + position + ".jpg").getAbsolutePath());
		}

	}

	@Override
	public void onValueSet(float value) {

	}

	@Override
	public void setSelectionAndRefresh(LayerTransform overlay) {
		Log2.logInfo("PartHelper", "PartFPhotoHelper showMenu() ");
		if (overlay != null && overlay instanceof BorderOverlayFilter) {
			selectedOverlay = overlay;
			setSelectedIndex(-1);
			// Rebuild unless the image list (menuType 1) is already in place and non-empty; it
			// holds four entries plus extraItems on low-memory devices.
			if (menuType != 1 || items.size() <= 0) {
				items.clear();
				items.add(new MenuItem2(host.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 204));

				items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_h), "menus/flip_h.png", 207));
				items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_v), "menus/flip_v.png", 208));

				items.add(new MenuItem2(host.getString(StringRes.editor_tilt), "menus/menu_tilt.png", 210));
				if (CorePhotoApp.isLowMemoryDevice(host)) {
					items.addAll(extraItems);
				}
				menuType = 1;
			}
			setupPanel();

		} else {
			// Anything else clears the selection.
			selectedOverlay = null;
		}

	}

}
