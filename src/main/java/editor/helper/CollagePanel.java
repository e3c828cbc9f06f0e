/*
 * Collage editor panel that arranges several images in a layout template, with border width and
 * radius sliders and four resize handles placed on the selected grid cell. initHelper chooses a
 * layout from the templates sized to the image count, using the intent's template index or a
 * random one, and sets it on the view before the base initialization runs. Menu choices close the
 * current panel with an animator listener, which then opens the layout grid or the border range
 * panel. Item and slider callbacks then update the view according to activeOperation. Overlay
 * selection and change callbacks decide whether the handles follow the view port or are parked off
 * screen at x = -3000, and layoutPending records which case applies.
 */
package editor.helper;

import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.templates.TemplateRepository;

import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.StringRes;
import editor.base.EditorPanelController;
import app.editor.menu.ExtraHelper;
import app.editor.part.BlurBgMenu;
import app.editor.part.PartDHelper;
import app.collage.editor.CollageEditorView;
import app.gl.overlay.base.LayerTransform;
import app.filter.gl.DraggableOverlayFilter;
import app.blend.source.BlendSource;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.blend.source.grid.GridLayout;
import app.gl.view.EditorGLSurfaceView;
import app.render.RenderContext;
import app.editor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CollagePanel extends EditorPanel {

	/**
	 * True while a grid cell or a draggable overlay is selected, so that overlay changes move the
	 * handles instead of parking them.
	 */
	private boolean layoutPending;

	/**
	 * Half a handle's height in pixels; subtracting it centers each handle on its target point.
	 */
	private int halfHandleSize;

	protected BlendSource currentLayout;

	List<BlendSource> layouts;

	/**
	 * In index order, the handles sit on the top, right, bottom and left edge centers of the view
	 * port.
	 */
	ImageView[] resizeHandles = new ImageView[4];

	public CollagePanel(BaseActivity activity) {
		this(activity, activity.findViewById(IdRes.root_rl), null);
	}

	public CollagePanel(BaseActivity activity, View root, RenderContext context) {
		super(activity, root, context);

		resizeHandles[0] = (ImageView) root.findViewById(IdRes.resize_handle1);
		resizeHandles[1] = (ImageView) root.findViewById(IdRes.resize_handle2);
		resizeHandles[2] = (ImageView) root.findViewById(IdRes.resize_handle3);
		resizeHandles[3] = (ImageView) root.findViewById(IdRes.resize_handle4);

		// The first layout pass makes the handles visible and parks them off screen.
		glView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHook(this));
	}

	/**
	 * Places the four resize handles on the edge centers of the current view port,
	 * or moves them off screen when there is none.
	 */
	private void positionHandles() {

		// The view port is normalized: right and bottom act as width and height, and y grows
		// upward, hence the 1 - top flip to screen coordinates.
		activity.runOnUiThread(() -> {

			RectF rect = ((CollageEditorView) glView).getViewPort();
			if (rect != null) {

				// A zero height before layout leaves this at 0, so the measurement is retried on
				// the next call.
				if (halfHandleSize == 0) {
					halfHandleSize = resizeHandles[0].getHeight() / 2;
				}

				// Top edge center, e.g. left 0.1, right 0.8 and a 1000 px view give (0.1 + 0.4) *
				// 1000 = 500, minus the half size.
				int x = (int) ((rect.left + rect.right / 2) * glView.getWidth()) - halfHandleSize;
				int y = (int) ((1 - rect.top) * glView.getHeight()) - halfHandleSize;

				// Only x is shifted by the inherited offsetX; y is used as computed.
				resizeHandles[0].setX(x + offsetX);
				resizeHandles[0].setY(y);

				// Right edge: x is left plus width, and y is halfway down the cell.
				x = (int) ((rect.left + rect.right) * glView.getWidth()) - halfHandleSize;
				y = (int) ((1 - rect.top - rect.bottom / 2) * glView.getHeight()) - halfHandleSize;

				resizeHandles[1].setX(x + offsetX);
				resizeHandles[1].setY(y);

				x = (int) ((rect.left + rect.right / 2) * glView.getWidth()) - halfHandleSize;
				// Bottom edge: y is 1 - top - height, converted to pixels.
				y = (int) ((1 - rect.top - rect.bottom) * glView.getHeight()) - halfHandleSize;

				resizeHandles[2].setX(x + offsetX);
				resizeHandles[2].setY(y);

				x = (int) (rect.left * glView.getWidth()) - halfHandleSize;
				y = (int) ((1 - rect.top - rect.bottom / 2) * glView.getHeight()) - halfHandleSize;

				resizeHandles[3].setX(x + offsetX);
				resizeHandles[3].setY(y);

			} else {

				// There is no view port, so all handles are parked far off screen.
				resizeHandles[0].setX(-3000);
				resizeHandles[1].setX(-3000);
				resizeHandles[2].setX(-3000);
				resizeHandles[3].setX(-3000);
			}
		});
	}

	/**
	 * Applies a random layout for the random action, calling the view in the same order as
	 * operation 101 in onItemClick.
	 */
	private void applyLayout() {
		currentLayout = pickRandom(layouts);
		((CollageEditorView) glView).setLayout(currentLayout);
		((CollageEditorView) glView).updateOverlays();
		((CollageEditorView) glView).resetOverlayPositions();
	}

	@Override
	protected void addMenuItems() {

		// The menu is built only once; later calls keep the existing list.
		if (menuItems != null) {
			return;
		}

		menuItems = new ArrayList<BlendSource>();

		// Ids 101 and 102 are handled in onMenuItemClick here; the other ids go to the base class.
		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_collage_layout), "menus/menu_layout.png", 101));
		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_border), "menus/menu_border_adjust.png", 102));

		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_bg), "menus/menu_bg.png", 8));
		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_draw), "menus/menu_draw.png", 15));
		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_random), "menus/menu_random.png", 11));
		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_sticker), "menus/menu_sticker.png", 10));
		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_text), "menus/menu_text.png", 5));
		menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_reso), "menus/menu_reso.png", 3));
	}

	public boolean goBack() {
		return ((CollageEditorView) glView).allOverlaysEmpty();
	}

	@Override
	public void onLoadStart() {

		super.onLoadStart();
		applyOperation();
	}

	@Override
	public void onItemClick(int position) {

		// The selection highlight is updated before the item is applied, whatever the operation.
		selectedIndex = position;
		updateSelection(false);

		BlendSource item = items.get(position);

		switch (activeOperation) {

		// A layout change also requests a render so the new cells appear.
		case 101:

			currentLayout = items.get(position);
			((CollageEditorView) glView).setLayout(currentLayout);
			((CollageEditorView) glView).updateOverlays();
			((CollageEditorView) glView).resetOverlayPositions();
			glView.requestRender();

			break;

		case 1:

			currentFilter = item;
			selectedIndex = position;
			applyOperation();

			break;

		// Any other operation is left to the base class, with selectedIndex already updated.
		default: {
			super.onItemClick(position);
			break;
		}
		}
	}

	@Override
	public void onOverlaySelected(LayerTransform overlay) {

		// Grid cells get the resize handles on the UI thread; any other overlay goes to the base
		// handler.
		activity.runOnUiThread(() -> {

			if (overlay instanceof GridLayout) {

				layoutPending = true;
				positionHandles();

			} else {

				CollagePanel.super.onOverlaySelected(overlay);
			}
		});
	}

	@Override
	public void changeImage(String result) {

		// A null result is ignored.
		if (result != null) {
			((CollageEditorView) glView).setOverlayImage(result);
		}
	}

	@Override
	public void onValueChanged(float p) {

		((CollageEditorView) glView).setBorderWidth(p / 20);
		glView.requestRender();
	}

	@Override
	public void onMenuItemClick(int position) {

		// Positions past the end of the menu are ignored.
		if (position >= menuItems.size()) {
			return;
		}

		MenuEntry task = (MenuEntry) menuItems.get(position);
		// The panel is hidden for every valid position, including those passed on to the base
		// class.
		hidePanel();

		AnimatorListenerAdapter listener = null;

		switch (task.getId()) {

		case 101:
			listener = new LayoutSwitchListener(this);
			break;

		case 102:
			listener = new BorderAdjustListener(this);
			break;

		// Other ids go to the base class, and the return skips dismissPanel.
		default: {
			super.onMenuItemClick(position);
			return;
		}
		}

		dismissPanel(listener);
	}

	@Override
	public void onOverlayChanged(LayerTransform overlay) {

		// Handles follow the overlay only while layoutPending is set and the overlay is a grid
		// cell; otherwise they are parked and the base class handles the change.
		if (layoutPending && overlay instanceof GridLayout) {

			positionHandles();

		} else {

			activity.runOnUiThread(() -> {
				resizeHandles[0].setX(-3000);
				resizeHandles[1].setX(-3000);
				resizeHandles[2].setX(-3000);
				resizeHandles[3].setX(-3000);
			});

			super.onOverlayChanged(overlay);
		}
	}

	@Override
	protected EditorPanelController getHelperFor(LayerTransform overlay) {

		// The flag is reset on each call and set again only for draggable overlays. Those use
		// overlayHandler, a null overlay yields no helper, and any other overlay defers to the
		// base class.
		layoutPending = false;
		EditorPanelController helper = null;

		if (overlay == null) {
			helper = null;
		} else if (overlay instanceof DraggableOverlayFilter) {
			layoutPending = true;
			helper = overlayHandler;
		} else {
			helper = super.getHelperFor(overlay);
		}

		if (layoutPending) {
			positionHandles();
		} else {
			resizeHandles[0].setX(-3000);
			resizeHandles[1].setX(-3000);
			resizeHandles[2].setX(-3000);
			resizeHandles[3].setX(-3000);
		}
		return helper;
	}

	@Override
	public void onSecondValueChanged(float p) {

		((CollageEditorView) glView).setBorderRadius(p / 10);
		glView.requestRender();
	}

	/**
	 * Replaces the first image path, so imagePaths needs at least one entry, and then resets that
	 * overlay's image.
	 */
	public void setLabel(String text) {

		if (text != null) {
			imagePaths.set(0, text);
			((CollageEditorView) glView).setOverlayImageReset(text);
		}
	}

	@Override
	public void onMenuClick(int viewId) {

		if (viewId == IdRes.action_add) {

			// Opens the picker sized to the number of empty cells, clearing activeOperation to -1
			// first; when no cell is empty it shows a toast instead.
			int remaining = ((CollageEditorView) glView).getNumOfEmptyOverlays();

			if (remaining > 0) {
				AddGridListener listener = new AddGridListener(this, remaining);
				activeOperation = -1;
				dismissPanel(listener);
			} else {
				PhotoAppUtils.showToast(activity, activity.getString(StringRes.str_all_grids_filled));
			}

		} else {

			super.onMenuClick(viewId);
		}
	}

	@Override
	protected void initSurfaceView() {
		glView = new CollageEditorView(activity, this, traceLog);
	}

	@Override
	protected void initHelper() {

		// Layouts are fetched for the number of image paths, or for the overlay count when there
		// are no paths, e.g. 3 paths gives 3-image layouts.
		int count = imagePaths.size();
		count = count == 0 ? overlays.size() : count;

		layouts = TemplateRepository.getLayouts(count);
		int selected;

		if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
			selected = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
		} else {
			selected = (int) (Math.random() * layouts.size());
		}

		// An existing layout is kept; otherwise an index at or past the end falls back to 0.
		if (currentLayout == null) {
			selected = selected >= layouts.size() ? 0 : selected;
			currentLayout = layouts.get(selected);
		}

		((CollageEditorView) glView).setLayout(currentLayout);

		super.initHelper();

		// randomItems must be non-empty at this point, since its first entry becomes the filter.
		currentFilter = randomItems.get(0);
	}

	@Override
	public void onActivityResume() {

		super.onActivityResume();

		actionKeys = CameraSettingsActivity.loadRandomOps(31, activity);
	}

	@Override
	public void applySelections() {

		// Key 10 picks a random layout, key 11 randomizes the extra helper, and key 0 picks a
		// random filter; afterwards a render is requested instead of calling the base
		// applySelections.
		if (actionKeys != null) {

			for (String sel : actionKeys) {

				if ("10".equals(sel)) {
					applyLayout();
				} else if ("11".equals(sel)) {
					((ExtraHelper) (extraHelper)).randomize();
				} else if ("0".equals(sel)) {
					currentFilter = pickRandom(randomItems);
					applyOperation();
				}
			}
		}

		glView.requestRender();
	}

	@Override
	protected void applyOperation() {
		// Only the filter is sent here; the layout travels separately through setLayout.
		glView.setOperation(currentFilter);
	}

	@Override
	protected void resetOverlay() {

		// Clears the flag and parks the handles before the base class resets the overlay.
		layoutPending = false;

		resizeHandles[0].setX(-3000);
		resizeHandles[1].setX(-3000);
		resizeHandles[2].setX(-3000);
		resizeHandles[3].setX(-3000);

		super.resetOverlay();
	}

	@Override
	protected void createExtraHelper() {

		extraHelper = new BlurBgMenu(activity, this, (EditorGLSurfaceView) glView);
		extraHelper.setMultiSelect(pboRender);
	}

	@Override
	protected void createBaseHelper() {

		// The same picker handles draggable overlays in getHelperFor and also serves as
		// baseHelper.
		overlayHandler = new PartDHelper(activity, this, (EditorGLSurfaceView) glView);
		overlayHandler.setMultiSelect(pboRender);

		baseHelper = overlayHandler;
	}
}
