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
	List<BlendSource> templates;
	protected SavedTemplate template;

	public CollageEditorHelper(BaseActivity paramBaseActivity) {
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
		boolean keepShow = ((CollageEditorView) cameraOperator).allOverlaysEmpty();
		return keepShow;
	}

	@Override
	public void onLoadStart() {
		super.onLoadStart();
		applyOperation();
	}

	@Override
	public void onColorChanged(int pos) {
		selectedIndex = pos;
		updateSelection(false);
		BlendSource item = items.get(pos);
		switch (activeOperation) {
		case 1: // effect
			currentFilter = item;
			selectedIndex = pos;
			applyOperation();
			break;
		case 101: // layout
			template = (SavedTemplate) item;
			((CollageEditorView) cameraOperator).applyTemplate(template, false);
			cameraOperator.requestRender();
			break;
		default:
			super.onColorChanged(pos);
		}

	}

	@Override
	public void changeImage(String imgPath) {
		if (imgPath != null) {
			((CollageEditorView) cameraOperator).setOverlayText(imgPath);
		}
	}

	@Override
	public void onSecondaryRangeChanged(float progress) {
		((CollageEditorView) cameraOperator).setBorderWidth(progress / 20.0F);
	}

	@Override
	public void onSizeChanged(int pos) {
		if (pos >= menuItems.size()) {
			return;
		}
		MenuEntry item = (MenuEntry) menuItems.get(pos);
		hidePanel();
		int id = item.getId();
		AnimatorListenerAdapter adapter;
		switch (id) {
		case 101: // layout
			adapter = new LayoutAnimEndListener(this);
			break;
		case 102: // border
			adapter = new BorderAnimEndListener(this);
			break;
		default:
			super.onSizeChanged(pos);
			return;
		}
		dismissPanel(adapter);
	}

	@Override
	public void requestSave(boolean enableProFeatures) {
		super.requestSave(enableProFeatures);
	}

	@Override
	protected EditorPanelController getHelperFor(LayerTransform task) {
		if (task == null) {
			return null;
		}
		if (task instanceof DraggableOverlayFilter) {
			return overlayHandler;
		}
		return super.getHelperFor(task);
	}

	@Override
	public void onBrightnessChanged(float progress) {
		((CollageEditorView) cameraOperator).setBorderRadius(progress / 5.0F);
	}

	@Override
	public void onReleased() {
		((CollageEditorView) cameraOperator).applyTemplate(template, true);
		super.onReleased();
	}

	public void setCollageText(String imgPath) {
		if (imgPath != null) {
			imagePaths.set(0, imgPath);
			((CollageEditorView) cameraOperator).setText(imgPath);
		}
	}

	@Override
	public void onMenuClick(int pos) {
		if (pos == IdRes.action_add) {
			int i = ((CollageEditorView) cameraOperator).getNumOfEmptyOverlays();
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
	protected void onBackClicked() {
		cameraOperator = new CollageEditorView(activity, this, traceLog);
	}

	@Override
	protected void initHelper2() {
		int templateSize = imagePaths.size();
		if (templateSize == 0) {
			templateSize = overlays.size();
		}
		templates = TemplateRepository.loadTemplates(templateSize);
		int templateIndex = 0;
		if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
			templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
		} else {
			templateIndex = (int) (Math.random() * templates.size());
		}
		if (template == null) {
			if (templateIndex >= templates.size()) {
				templateIndex = 0;
			}
			template = (SavedTemplate) templates.get(templateIndex);
		}
		super.initHelper2();
		currentFilter = loadedItems.get(0);
	}

	@Override
	protected void createExtraHelper() {
		extraHelper = new BlurBgMenu((BaseActivity) activity, this, (EditorGLSurfaceView) cameraOperator);
		extraHelper.setMultiSelect(pboRender);
	}

	@Override
	public void onActivityResume2() {
		super.onActivityResume2();
		actionKeys = CameraSettingsActivity.loadRandomOps(32, activity);
	}

	@Override
	public void applySelections() {
		if (actionKeys != null) {
			for (String key : actionKeys) {
				if ("10".equals(key)) {
					SavedTemplate t = (SavedTemplate) pickRandom(new List[] { templates });
					template = t;
					((CollageEditorView) cameraOperator).applyTemplate(template, false);
				} else if ("11".equals(key)) {
					((ExtraHelper) extraHelper).randomize();
				} else if ("0".equals(key)) {
					currentFilter = pickRandom(new List[] { loadedItems });
					applyOperation();
				}
			}
		}
		cameraOperator.requestRender();
	}

	@Override
	protected void createBaseHelper() {
		overlayHandler = new PartEditHelper((BaseActivity) activity, this, (EditorGLSurfaceView) cameraOperator);
		overlayHandler.setMultiSelect(pboRender);
		baseHelper = overlayHandler;
	}
}
