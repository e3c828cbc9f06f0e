/*
 * Camera capture controller that renders through a bordered GL view and lets the user pick a grid
 * template, a border width and radius, and a background color or pattern. initHelper loads the
 * patterns, the frame menu and the grid templates, and restores the saved grid index. Menu clicks
 * close the current panel with an animator listener, and that listener opens the matching
 * sub-panel when the animation ends. The sub-panel's item and slider events then come back through
 * onItemClick and onValueChanged, keyed by activeOperation. applyOperation always sends the
 * selected grid together with the current filter, and applySelections can randomize the grid or
 * the background from the keys loaded in onActivityResume.
 */
package editor.helper;

import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.velsavex.corephoto.support.LayoutUtils;
import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.corephoto.support.templates.TemplateRepository;

import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.StringRes;
import editor.base.CaptureController;
import app.collage.editor.BorderedCameraGLSV;
import app.blend.source.BlendSource;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.editor.base.BaseEditorFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CameraPanel extends CaptureController {

	/**
	 * Taken from gridTemplates; its index is persisted so that initHelper can restore it.
	 */
	BlendSource selectedGrid;
	List<BlendSource> menuItems;
	List<BlendSource> gridTemplates;
	List<BlendSource> patterns;
	boolean loaded;

	public CameraPanel(BaseEditorFragment activity) {
		super(activity);
		settingsMode = 3;
	}

	/**
	 * The ids 501 to 504 are the values onItemClick switches on while operation 9 (the frame menu)
	 * is open.
	 */
	private List<BlendSource> buildMenuItems() {

		List<BlendSource> menu = new ArrayList<>();

		menu.add(new MenuItem2(activity.getString(StringRes.editor_common_width), "menus/menu_border_width.png", 501));
		menu.add(new MenuItem2(activity.getString(StringRes.editor_common_radius), "menus/menu_border_radius.png", 502));
		menu.add(new MenuItem2(activity.getString(StringRes.editor_common_color), "menus/menu_color.png", 504));
		menu.add(new MenuItem2(activity.getString(StringRes.editor_common_pattern), "menus/menu_bg.png", 503));

		return menu;
	}

	/**
	 * Either picks a pattern or picks a random opaque RGB color masked to its low 24 bits, e.g.
	 * argb(255, 16, 32, 48) = 0xFF102030 becomes 0x102030, which stays below 0x1000000.
	 */
	private void applyRandomColor() {

		int colorValue;
		// (int) (Math.random() * 2) is 0 or 1 with equal odds, so each branch runs about half the
		// time.
		if ((int) (Math.random() * 2) == 1) {
			// values from 0x1000000 upwards pick a pattern by index instead of a plain color
			colorValue = 16777216 + (int) (Math.random() * patterns.size());

		} else {
			Random r = new Random();
			colorValue = Color.argb(255, r.nextInt(256), r.nextInt(256), r.nextInt(256)) & 0x00ffffff;
		}

		((BorderedCameraGLSV) glView).updateBackground(colorValue);
	}

	@Override
	public void onLoadStart() {

		super.onLoadStart();
		// The filter and grid are pushed to the view before the background value is set.
		applyOperation();

		((BorderedCameraGLSV) glView).updateBackground(0x01000010);
	}

	@Override
	public void onItemClick(int position) {

		// Handles the position according to the open sub-panel, and then the base class handles
		// the same position too.
		switch (activeOperation) {

		case 101:

			selectedGrid = gridTemplates.get(position);
			// Persisting the index lets initHelper restore this grid on the next start.
			PreferenceHelper.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", position);
			break;

		// Pattern panel: the position is offset by 16777216, e.g. position 3 sends 16777219.
		case 7:
			((BorderedCameraGLSV) glView).updateBackground(16777216 + position);
			break;

		case 9: {

			AnimatorListenerAdapter listener;

			// Each frame-menu choice first closes the current panel; its listener opens the width,
			// radius, pattern or color sub-panel once that animation ends.
			switch (((MenuEntry) menuItems.get(position)).getId()) {

			case 501:
				listener = new BorderWidthListener(this);
				dismissPanel(listener);
				break;

			case 502:
				listener = new BorderRadiusListener(this);
				dismissPanel(listener);
				break;

			case 503:
				listener = new ShowGridListener(this);
				dismissPanel(listener);
				break;

			case 504:
				listener = new ColorMenuListener(this);
				dismissPanel(listener);
				break;

			default:
				break;
			}
			break;
		}
		}

		// Runs for every operation, including the three handled above.
		super.onItemClick(position);
	}

	@Override
	public void onImageReady(Bitmap result) {

		// A null result may re-randomize the filter and then restarts the self-timer; a non-null
		// result goes to the base handler, followed by a rendering reset.
		if (result == null) {

			refreshActivityState();

			// The capture loop continues only while PREF_CAPTURE_N is true, which is the default.
			if (PreferenceHelper.getInstance().getBoolean("PREF_CAPTURE_N", true)) {

				boolean randomize = PreferenceHelper.getInstance().getBoolean("PREF_RANDOM_EFFECT", false);
				if (randomize) {
					// With no random items, the current filter is kept but still reapplied.
					if (randomItems.size() > 0) {
						currentFilter = pickRandom(randomItems);
					}
					applyOperation();
				}
				beginSelfTimer();
			}

		} else {

			super.onImageReady(result);
			((BorderedCameraGLSV) glView).resetRendering();
		}
	}

	@Override
	public void onColorPicked(int r) {
		// Clearing the alpha byte keeps the value below 0x1000000, e.g. 0xFF336699 becomes
		// 0x336699, so it is not taken as a pattern index.
		r = r & 0x00ffffff;
		((BorderedCameraGLSV) glView).updateBackground(r);
	}

	@Override
	public void onValueChanged(float progress) {

		// Width is the slider value / 20 and radius is the slider value / 10, e.g. 10 gives width
		// 0.5 or radius 1.0.
		if (activeOperation == 201) {
			((BorderedCameraGLSV) glView).setBorderWidth(progress / 20f);
			glView.requestRender();

		} else if (activeOperation == 202) {
			((BorderedCameraGLSV) glView).setBorderRadius(progress / 10f);
		}
	}

	@Override
	public void onMenuClick(int viewId) {

		AnimatorListenerAdapter listener = null;

		// Only the grid and frame buttons are handled here; any other id goes to the base class
		// and returns without calling dismissPanel.
		if (viewId == IdRes.camera_r1_btn) {

			listener = new GridSwitchListener(this);

		} else if (viewId == IdRes.camera_frame_btn) {

			listener = new FrameMenuListener(this);

		} else {

			super.onMenuClick(viewId);
			return;
		}

		dismissPanel(listener);
	}

	@Override
	protected void initSurfaceView() {
		glView = new BorderedCameraGLSV(activity, this, traceLog);
	}

	@Override
	protected void initHelper() {

		super.initHelper();

		loaded = false;
		patterns = LayoutUtils.getFilterOps(activity);
		menuItems = buildMenuItems();
		gridTemplates = TemplateRepository.loadGrids();

		// The default index is 27, and a stored index past the end falls back to 0, e.g. 27 with
		// 20 templates selects template 0.
		final int id = PreferenceHelper.getInstance().getInt("PREF_COLLAGE_CAMERA_GRID_ID", 27);
		final int x = id < gridTemplates.size() ? id : 0;

		selectedGrid = gridTemplates.get(x);
	}

	@Override
	protected void setupViews() {

		super.setupViews();
		activity.findViewById(IdRes.camera_r1_btn).setVisibility(View.VISIBLE);
		this.root.findViewById(IdRes.camera_resolution_btn).setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResume() {

		super.onActivityResume();

		((BorderedCameraGLSV) glView).resetRendering();

		// applySelections reads these keys; this panel passes 3 where CollagePanel passes 31.
		actionKeys = CameraSettingsActivity.loadRandomOps(3, activity);
	}

	@Override
	public void applySelections() {

		// Key 10 picks a random grid and saves its index, and key 11 randomizes the background;
		// both happen before the base class applies its own selections.
		if (actionKeys != null) {

			for (String sel : actionKeys) {

				if ("10".equals(sel)) {

					selectedGrid = pickRandom(gridTemplates);
					int selected = gridTemplates.indexOf(selectedGrid);
					PreferenceHelper.getInstance().putInt("PREF_COLLAGE_CAMERA_GRID_ID", selected);

				} else if ("11".equals(sel)) {

					applyRandomColor();
				}
			}
		}

		super.applySelections();
	}

	@Override
	public void applyOperation() {
		// Sending the grid with every filter keeps the selected grid in place whenever the filter
		// changes.
		glView.setOperation(currentFilter, selectedGrid);
	}
}
