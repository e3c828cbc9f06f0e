/*
 * Drives the collage editor on a CollageEditorView. It loads layout templates that match the image
 * count, builds the menu, and routes clicks to effect, layout, border and add-photo actions.
 * initHelper must set templates and template before the parent initializes, because onReleased
 * reapplies template and LayoutAnimEndListener shows templates as items. The layout and border
 * menu entries act through animation listeners after the panel is dismissed, and applySelections
 * replays random operations loaded on resume.
 */
package editor.helper;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.base.EditorPanelController;
import app.editor.menu.ExtraHelper;
import app.editor.part.BlurBgMenu;
import app.editor.part.PartEditHelper;
import app.render.RenderContext;
import app.collage.photo.view.CollageEditorView;
import app.gl.view.EditorGLSurfaceView;
import app.gl.overlay.base.LayerTransform;
import app.filter.gl.DraggableOverlayFilter;
import app.blend.source.BlendSource;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.editor.blend.source.template.SavedTemplate;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.templates.TemplateRepository;

import java.util.ArrayList;
import java.util.List;

public class CollageEditorHelper extends EditorPanel {
	/**
	 * Templates for the current image count, loaded in initHelper. LayoutAnimEndListener and the
	 * random key "10" both draw from this list.
	 */
	List<BlendSource> templates;
	/**
	 * Current layout. Item clicks and random picks apply it with false, and onReleased applies it
	 * again with true.
	 */
	protected SavedTemplate template;

	public CollageEditorHelper(BaseActivity paramBaseActivity) {
		// Uses the view found by IdRes.root_rl and a null RenderContext.
		this(paramBaseActivity, paramBaseActivity.findViewById(IdRes.root_rl), null);
	}

	public CollageEditorHelper(BaseActivity paramBaseActivity, View paramView, RenderContext paramRenderContext) {
		super(paramBaseActivity, paramView, paramRenderContext);
	}

	@Override
	protected void addMenuItems() {
		if (menuItems == null) {
			menuItems = new ArrayList<>();
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_collage_layout), "menus/menu_layout.png", 101));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_border), "menus/menu_border_adjust.png", 102));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_bg), "menus/menu_bg.png", 8));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_draw), "menus/menu_draw.png", 15));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_random), "menus/menu_random.png", 11));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_sticker), "menus/menu_sticker.png", 10));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_reso), "menus/menu_reso.png", 3));
			menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_text), "menus/menu_text.png", 5));

		}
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
	public void onItemClick(int pos) {
		// The selection is updated before the switch. There is no bounds check, so pos must lie
		// inside items.
		selectedIndex = pos;
		updateSelection(false);
		BlendSource item = items.get(pos);
		switch (activeOperation) {
		case 1: // effect
			currentFilter = item;
			selectedIndex = pos;
			applyOperation();
			break;
		// In this mode items holds the templates set by LayoutAnimEndListener, so the cast to
		// SavedTemplate holds.
		case 101: // layout
			template = (SavedTemplate) item;
			((CollageEditorView) glView).applyTemplate(template, false);
			glView.requestRender();
			break;
		default:
			super.onItemClick(pos);
		}

	}

	@Override
	public void changeImage(String imgPath) {
		if (imgPath != null) {
			((CollageEditorView) glView).setOverlayImage(imgPath);
		}
	}

	/**
	 * The slider value is divided by 20 to give the border width, so 10 gives 0.5.
	 * BorderAnimEndListener multiplies by 20 when it opens the slider.
	 */
	@Override
	public void onValueChanged(float progress) {
		((CollageEditorView) glView).setBorderWidth(progress / 20.0F);
	}

	@Override
	public void onMenuItemClick(int pos) {
		if (pos >= menuItems.size()) {
			return;
		}
		MenuEntry item = (MenuEntry) menuItems.get(pos);
		// The panel is hidden before any id is checked, so the parent path also runs after
		// hidePanel.
		hidePanel();
		int id = item.getId();
		AnimatorListenerAdapter adapter;
		// Ids 101 and 102 pick a listener that opens the template grid or the border sliders once
		// dismissPanel's animation ends. All other ids return through the parent and never reach
		// dismissPanel.
		switch (id) {
		case 101: // layout
			adapter = new LayoutAnimEndListener(this);
			break;
		case 102: // border
			adapter = new BorderAnimEndListener(this);
			break;
		default:
			super.onMenuItemClick(pos);
			return;
		}
		dismissPanel(adapter);
	}

	@Override
	public void requestSave(boolean saveRequested) {
		super.requestSave(saveRequested);
	}

	@Override
	protected EditorPanelController getHelperFor(LayerTransform overlay) {
		if (overlay == null) {
			return null;
		}
		// DraggableOverlayFilter overlays get overlayHandler; unlike in the background editor,
		// overlayActive is not set.
		if (overlay instanceof DraggableOverlayFilter) {
			return overlayHandler;
		}
		return super.getHelperFor(overlay);
	}

	/**
	 * The second slider maps to border radius by dividing by 5, so 10 gives 2.
	 */
	@Override
	public void onSecondValueChanged(float progress) {
		((CollageEditorView) glView).setBorderRadius(progress / 5.0F);
	}

	/**
	 * Reapplies the current template with true before the parent's release handling; item clicks
	 * and random picks pass false.
	 */
	@Override
	public void onReleased() {
		((CollageEditorView) glView).applyTemplate(template, true);
		super.onReleased();
	}

	/**
	 * Replaces the first image path, so imagePaths must already hold at least one entry. A null
	 * path changes nothing.
	 */
	public void setCollageText(String imgPath) {
		if (imgPath != null) {
			imagePaths.set(0, imgPath);
			((CollageEditorView) glView).setImage(imgPath);
		}
	}

	@Override
	public void onMenuClick(int pos) {
		// Unlike the background editor, the current overlay id is not reset before counting.
		// GridAddListener receives the empty-overlay count and opens the multi-picker with it.
		if (pos == IdRes.action_add) {
			int i = ((CollageEditorView) glView).getNumOfEmptyOverlays();
			if (i > 0) {
				activeOperation = -1;
				dismissPanel(new GridAddListener(this, i));
			} else {
				PhotoAppUtils.showToast(activity, activity.getString(StringRes.str_all_grids_filled));
			}
			return;
		}
		super.onMenuClick(pos);
	}

	@Override
	protected void initSurfaceView() {
		glView = new CollageEditorView(activity, this, traceLog);
	}

	@Override
	protected void initHelper() {
		// The template count is the number of image paths, or the number of overlays when there
		// are none. For example, 3 images load the templates built for 3.
		int templateSize = imagePaths.size();
		if (templateSize == 0) {
			templateSize = overlays.size();
		}
		templates = TemplateRepository.loadTemplates(templateSize);
		int templateIndex;
		// An INTENT_TEMPLATE_INDEX extra takes priority; otherwise a random index from 0 up to
		// templates.size() minus one is chosen.
		if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
			templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
		} else {
			templateIndex = (int) (Math.random() * templates.size());
		}
		// An already set template is kept. An out-of-range index falls back to 0, so index 7 with
		// 5 templates selects the first one. templates must be non-empty.
		if (template == null) {
			if (templateIndex >= templates.size()) {
				templateIndex = 0;
			}
			template = (SavedTemplate) templates.get(templateIndex);
		}
		// The parent runs only after template is chosen; the first loaded item then becomes the
		// starting effect.
		super.initHelper();
		currentFilter = loadedItems.get(0);
	}

	@Override
	protected void createExtraHelper() {
		extraHelper = new BlurBgMenu(activity, this, (EditorGLSurfaceView) glView);
		// The extra menu and the base helper get the same pboRender multi-select setting.
		extraHelper.setMultiSelect(pboRender);
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// Reloaded on each resume with 32, where the background editor uses 33.
		actionKeys = CameraSettingsActivity.loadRandomOps(32, activity);
	}

	@Override
	public void applySelections() {
		if (actionKeys != null) {
			for (String key : actionKeys) {
				// "10" applies a random template, "11" randomizes the extra menu and "0" applies a
				// random loaded filter; other keys are skipped.
				if ("10".equals(key)) {
					template = (SavedTemplate) pickRandom(new List[] { templates });
					((CollageEditorView) glView).applyTemplate(template, false);
				} else if ("11".equals(key)) {
					((ExtraHelper) extraHelper).randomize();
				} else if ("0".equals(key)) {
					currentFilter = pickRandom(new List[] { loadedItems });
					applyOperation();
				}
			}
		}
		// One render request follows all keys, and it runs even when actionKeys is null.
		glView.requestRender();
	}

	@Override
	protected void createBaseHelper() {
		// The same PartEditHelper serves as overlayHandler for draggable overlays and as
		// baseHelper.
		overlayHandler = new PartEditHelper(activity, this, (EditorGLSurfaceView) glView);
		overlayHandler.setMultiSelect(pboRender);
		baseHelper = overlayHandler;
	}
}
