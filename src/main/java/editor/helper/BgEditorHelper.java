/*
 * Drives a background-style editor panel on a CollageBackgroundView. It builds the bottom menu and
 * routes item clicks to either the foreground effect or the background operation, depending on
 * activeOperation. Picked colors and images go straight to the view. initHelper seeds
 * currentFilter, secondaryFilter and borderColor; onLoadStart then pushes both to the view, and
 * applySelections replays the random operations that onActivityResume loads.
 */
package editor.helper;

import android.util.Log;

import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.base.EditorPanelController;
import app.editor.menu.ExtraHelper;
import app.editor.part.BlurBgMenu;
import app.editor.part.PartFPhotoHelper;
import app.collage.editor.CollageBackgroundView;
import app.gl.view.EditorGLSurfaceView;
import app.gl.overlay.base.LayerTransform;
import app.filter.gl.BorderOverlayFilter;
import app.blend.source.BlendSource;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import com.velsavex.corephoto.support.PhotoAppUtils;

import java.util.ArrayList;

public class BgEditorHelper extends EditorPanel {
	/**
	 * Last picked border color; initHelper gives it a starting value and onColorPicked overwrites
	 * it before passing it on to the view.
	 */
	int borderColor;

	public BgEditorHelper(BaseActivity paramBaseActivity) {
		super(paramBaseActivity);
	}

	@Override
	protected void addMenuItems() {
		// The list is built only once and later calls keep it. The third MenuItem2 argument is the
		// id that onMenuItemClick switches on: 104 and 6 are handled here and every other id goes
		// to the parent.
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_bg), "menus/menu_bg.png", 8));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_frame), "menus/menu_frame.png", 2));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_draw), "menus/menu_draw.png", 15));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_sticker), "menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_border), "menus/menu_frame.png", 6));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_random), "menus/menu_random.png", 11));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_text), "menus/menu_text.png", 5));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_add), "menus/menu_add.png", 104));
		}
	}

	@Override
	public void onLoadStart() {
		// The parent runs first. The background operation is then set before applyOperation pushes
		// currentFilter, so both layers show the initial picks from initHelper.
		super.onLoadStart();
		((CollageBackgroundView) glView).setBgOperation(secondaryFilter);
		applyOperation();
	}

	@Override
	public void onItemClick(int pos) {
		// Clicks at or past the end of the current item list are dropped.
		if (pos >= items.size()) {
			return;
		}
		BlendSource item = items.get(pos);
		// activeOperation decides which layer the clicked item replaces: 1 swaps the effect
		// through setOperation, 2 swaps the background through setBgOperation. Any other mode
		// leaves both alone but still refreshes the selection.
		switch (activeOperation) {
		case 1: // effect
			currentFilter = item;
			selectedIndex = pos;
			glView.setOperation(currentFilter);
			break;
		case 2: // frame
			secondaryFilter = item;
			selectedIndex = pos;
			((CollageBackgroundView) glView).setBgOperation(secondaryFilter);
			break;
		default:
			break;
		}
		updateSelection(false);
	}

	@Override
	public void onColorPicked(int color) {
		borderColor = color;
		((CollageBackgroundView) glView).setBorderColor(borderColor);
	}

	@Override
	public void changeImage(String imgPath) {
		Log.d("BaseEditorHelper", "changeImage");
		// A null path or a null path list does nothing. Otherwise the path is appended to
		// imagePaths and becomes the background overlay image.
		if ((imagePaths != null) && (imgPath != null)) {
			imagePaths.add(imgPath);
			((CollageBackgroundView) glView).setBgOverlayImage(imgPath);
		}
	}

	@Override
	public void onMenuItemClick(int pos) {
		if (pos >= menuItems.size()) {
			return;
		}
		MenuEntry item = (MenuEntry) menuItems.get(pos);
		int id = item.getId();
		switch (id) {
		case 104: // add photo
			((CollageBackgroundView) glView).setCurOverlayId(-1);
			int i = ((CollageBackgroundView) glView).getNumOfEmptyOverlays();
			if (i > 0) {
				activeOperation = -1;
				dismissPanel(new AddGridAnimListener(this, i));
			} else {

				PhotoAppUtils.showToast(activity, activity.getString(StringRes.str_all_grids_filled));
			}
			break;
		case 6: // border
			// Border dismisses the panel with BorderColorListener and, unlike add, leaves
			// activeOperation as it is.
			dismissPanel(new BorderColorListener(this));
			break;
		default:
			// Every other menu id, such as 8, 2, 1, 15, 10, 11 and 5, is handled by the parent.
			super.onMenuItemClick(pos);
		}

	}

	@Override
	protected EditorPanelController getHelperFor(LayerTransform overlay) {
		if (overlay == null) {
			return null;
		}
		// A BorderOverlayFilter selects overlayHandler and also sets overlayActive; other non-null
		// overlays are resolved by the parent.
		if (overlay instanceof BorderOverlayFilter) {
			overlayActive = true;
			return overlayHandler;
		}
		return super.getHelperFor(overlay);
	}

	@Override
	public void onMenuClick(int pos) {
		// Same add flow as menu id 104, reached from the IdRes.action_add action; any other id
		// goes to the parent.
		if (pos == IdRes.action_add) {
			int i;
			((CollageBackgroundView) glView).setCurOverlayId(-1);
			i = ((CollageBackgroundView) glView).getNumOfEmptyOverlays();
			if (i > 0) {
				activeOperation = -1;
				dismissPanel(new AddGridAnimListener(this, i));
			} else {
				PhotoAppUtils.showToast(activity, activity.getString(StringRes.str_all_grids_filled));
			}
			return;
		}
		super.onMenuClick(pos);
	}

	@Override
	protected void initSurfaceView() {
		// Every later cast of glView to CollageBackgroundView depends on this being the view
		// created here.
		glView = new CollageBackgroundView(activity, this, traceLog);
	}

	@Override
	protected void initHelper() {
		super.initHelper();
		// Runs after super.initHelper. The first entries of loadedItems and assetItems become the
		// starting effect and background, so both lists must be non-empty here.
		currentFilter = loadedItems.get(0);
		secondaryFilter = assetItems.get(0);
		borderColor = 9782581;
	}

	@Override
	protected void createExtraHelper() {
		extraHelper = new BlurBgMenu(activity, this, (EditorGLSurfaceView) glView);
	}

	@Override
	protected void createBaseHelper() {
		// overlayHandler and baseHelper refer to the same PartFPhotoHelper, which getHelperFor
		// returns for border overlays.
		overlayHandler = new PartFPhotoHelper(activity, this, (EditorGLSurfaceView) glView);
		baseHelper = overlayHandler;
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// The keys are reloaded on each resume using 33, and applySelections reads them later.
		actionKeys = CameraSettingsActivity.loadRandomOps(33, activity);
	}

	@Override
	public void applySelections() {
		if (actionKeys != null) {
			// Keys are applied in list order. "1" randomizes the texture and reapplies it as the
			// background, "11" randomizes the extra menu, and "0" picks a random filter and
			// reapplies it. Other keys are skipped, and a null list does nothing.
			for (String key : actionKeys) {
				if ("1".equals(key)) {
					randomizeTexture();
					((CollageBackgroundView) glView).setBgOperation(secondaryFilter);
				} else if ("11".equals(key)) {
					((ExtraHelper) extraHelper).randomize();
				} else if ("0".equals(key)) {
					randomizeFilter();
					applyOperation();
				}
			}
		}
	}

	@Override
	protected void applyOperation() {
		// Only the foreground effect is sent here; the background goes through setBgOperation.
		glView.setOperation(currentFilter);
	}
}
