/*
 * Lets the user pick a mask shape from five groups. onMenuClick puts the chosen group's list into
 * currentList, and once the menu dismisses, ShapeMenuListener shows it as a grid. onItemClick then
 * stores the tapped shape, and applyShape sends it to the view. randomizeShape takes the same
 * apply path with a random pick, whose group and index are saved to preferences.
 */
package app.editor.shape;

import app.blend.source.BlendSource;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.gl.view.EditorGLSurfaceView;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import com.velsavex.corephoto.support.LayoutUtils;
import com.velsavex.corephoto.support.PreferenceHelper;
import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;

import java.util.ArrayList;
import java.util.List;

public class ShapeHelper extends EditorPanelController {

	protected List<BlendSource> basicShapes = LayoutUtils.loadImageList("basic/", 27, 1, false);
	protected List<BlendSource> heartShapes = LayoutUtils.loadImageList("hearts/", 24, 1, false);
	protected List<BlendSource> flowerShapes = LayoutUtils.loadImageList("flowers/", 21, 1, false);
	protected List<BlendSource> coolShapes = LayoutUtils.loadImageList("cool/", 32, 1, false);
	protected List<BlendSource> animalShapes = LayoutUtils.loadImageList("animals/", 21, 1, false);

	private BlendSource selectedShape;
	protected List<BlendSource> currentList;

	public ShapeHelper(BaseActivity host, BaseEditorHelper wrapper, EditorGLSurfaceView glView) {
		super(host, wrapper, glView);
		if (selectedShape == null) {
			// Defaults to the first heart shape until a pick or a random choice replaces it.
			selectedShape = heartShapes.get(0);
		}
	}

	@Override
	public void onItemClick(int position) {
		BlendSource item = getItems().get(position);
		setSelectedIndex(position);
		updateSelection(false);
		// Only the group operations 201 to 205 apply the tapped shape; other active operations
		// just update the selection.
		switch (getActiveOperation()) {
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
			selectedShape = item;
			applyShape();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMenuClick(int adapterPosition) {
		if (adapterPosition >= items.size()) {
			return;
		}
		MenuEntry item = (MenuEntry) items.get(adapterPosition);
		int opId = item.getId();

		switch (opId) {
		case 201:
			currentList = basicShapes;
			break;
		case 202:
			currentList = heartShapes;
			break;
		case 203:
			currentList = flowerShapes;
			break;
		case 204:
			currentList = coolShapes;
			break;
		case 205:
			currentList = animalShapes;
			break;
		// An unknown id keeps the previous currentList.
		default:
			break;
		}
		dismissWithAnimation(new ShapeMenuListener(this, item));
	}

	@Override
	public void prepareItems() {
		ensureItemList();
	}

	@Override
	protected void ensureItemList() {
		if (items == null) {
			items = new ArrayList<>();
			items.add(new MenuItem2(host.getString(StringRes.editor_shape_basic), "menus/menu_shape_basic.png", 201));
			items.add(new MenuItem2(host.getString(StringRes.editor_shape_heart), "menus/menu_shape.png", 202));
			items.add(new MenuItem2(host.getString(StringRes.editor_shape_flower), "menus/menu_shape_flower.png", 203));
			items.add(new MenuItem2(host.getString(StringRes.editor_shape_cool), "menus/menu_shape_cool.png", 204));
			items.add(new MenuItem2(host.getString(StringRes.editor_shape_animal), "menus/menu_shape_animal.png", 205));
		}
	}

	public BlendSource pickRandomShape() {
		// Math.random is below 1, so rand is 0 to 4, and this order differs from the menu: 2 is
		// cool, 3 animals, 4 flowers.
		int rand = (int) (Math.random() * 5);
		List<BlendSource> list;
		switch (rand) {
		case 0:
			list = basicShapes;
			break;
		case 1:
			list = heartShapes;
			break;
		case 2:
			list = coolShapes;
			break;
		case 3:
			list = animalShapes;
			break;
		default:
			list = flowerShapes;
			break;
		}
		BlendSource selectedItem = null;
		if (list != null && list.size() > 0) {
			// E.g. rand 2 with index 7 saves 2007 under PREF_SHAPE_ID.
			int selectedIndex = (int) (Math.random() * list.size());
			selectedItem = list.get(selectedIndex);
			// stored as group * 1000 + index within the group
			PreferenceHelper.getInstance().putInt("PREF_SHAPE_ID", 1000 * rand + selectedIndex);
		}
		// A missing or empty group falls back to the first basic shape, and nothing is saved.
		if (selectedItem == null) {
			selectedItem = basicShapes.get(0);
		}
		return selectedItem;
	}
	public void randomizeShape() {
		selectedShape = pickRandomShape();
		applyShape();
	}

	public void applyShape() {
		// Hands the stored shape to the view as its operation.
		glView.setOperation(selectedShape);

	}
}
