package app.camera;

import app.editor.CameraSettingsActivity;
import app.editor.IdRes;
import app.editor.StringRes;
import app.editor.base.BaseEditorFragment;
import editor.base.CaptureController;
import app.collage.editor.StyleEditorView;
import app.blend.source.BlendSource;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.collage.core.view.source.operation.PlaceholderOperation;
import com.velsavex.corephoto.support.LayoutUtils;
import com.velsavex.corephoto.support.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shape editor: a shape comes from one of five groups. The choice is stored in PREF_SHAPE_ID as
 * group * 1000 + index.
 */
public class ShapeEditor extends CaptureController {
    protected int shapeGroup;
    protected List<BlendSource> basicShapes;
    protected List<BlendSource> heartShapes;
    protected List<BlendSource> flowerShapes;
    protected List<BlendSource> cool;
    protected List<BlendSource> animals;
    protected BlendSource selectedShape;
    List<BlendSource> shapeMenu;
    boolean autoLoad;

    public ShapeEditor(BaseEditorFragment baseEditor) {
        super(baseEditor);
        settingsMode = 4;
    }

    /**
     * The group numbers here (0 basic, 1 hearts, 2 cool, 3 animals, other flowers) must stay in
     * step with the switch in restoreShape.
     */
    private void randomizeShape() {
        int group = (int) (Math.random() * 5.0);
        List<BlendSource> shapeList;
        switch (group) {
            case 0:
                shapeList = basicShapes;
                break;
            case 1:
                shapeList = heartShapes;
                break;
            case 2:
                shapeList = cool;
                break;
            case 3:
                shapeList = animals;
                break;
            default:
                shapeList = flowerShapes;
                break;
        }

        // A null or empty group leaves both the selection and the stored preference unchanged.
        // Group 3, index 12 stores 3012.
        if ((shapeList != null) && (shapeList.size() > 0)) {
            int shapeId = (int) (Math.random() * shapeList.size());
            selectedShape = shapeList.get(shapeId);

            PreferenceHelper.getInstance().putInt("PREF_SHAPE_ID", group * 1000 + shapeId);
        }
    }

    private void restoreShape() {
        // stored as group * 1000 + index within the group
        int settingShapeId = PreferenceHelper.getInstance().getInt("PREF_SHAPE_ID", 1001);
        // For example, 3012 gives group 3, index 12. Any group above 3 falls to flowers.
        int menuId = settingShapeId / 1000;
        int shapeId = settingShapeId % 1000;

        List<BlendSource> shapeList;
        switch (menuId) {
            case 0:
                shapeList = basicShapes;
                break;
            case 1:
                shapeList = heartShapes;
                break;
            case 2:
                shapeList = cool;
                break;
            case 3:
                shapeList = animals;
                break;
            default:
                shapeList = flowerShapes;
                break;
        }

        // An out-of-range index keeps the current selection. If nothing is selected, the first
        // basic shape is used, so basicShapes must not be empty.
        if (shapeList != null && shapeList.size() > shapeId) {
            selectedShape = shapeList.get(shapeId);
        }

        if (selectedShape == null) {
            selectedShape = basicShapes.get(0);
        }
    }

    /**
     * The ids 201..205 are matched in onItemClick to switch the grid to a group.
     */
    protected List<BlendSource> createShapeMenu() {
        List<BlendSource> items = new ArrayList<BlendSource>();
        items.add(new MenuItem2(activity.getString(StringRes.editor_shape_basic), "menus/menu_shape_basic.png", 201));
        items.add(new MenuItem2(activity.getString(StringRes.editor_shape_heart), "menus/menu_shape.png", 202));
        items.add(new MenuItem2(activity.getString(StringRes.editor_shape_flower), "menus/menu_shape_flower.png", 203));
        items.add(new MenuItem2(activity.getString(StringRes.editor_shape_cool), "menus/menu_shape_cool.png", 204));
        items.add(new MenuItem2(activity.getString(StringRes.editor_shape_animal), "menus/menu_shape_animal.png", 205));

        return items;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        applyOperation();
    }

    @Override
    public void onItemClick(final int position) {
        // Operation 201: position indexes the group list currently shown in items. It is stored
        // together with shapeGroup.
        if (activeOperation == 201) {
            selectedShape = items.get(position);
            int shapeId = shapeGroup * 1000 + position;
            PreferenceHelper.getInstance().putInt("PREF_SHAPE_ID", shapeId);
        } else if (activeOperation == 9) {
            switch (((MenuEntry) shapeMenu.get(position)).getId()) {
                case 201:
                    items = basicShapes;
                    break;
                case 202:
                    items = heartShapes;
                    break;
                case 203:
                    items = flowerShapes;
                    break;
                case 204:
                    items = cool;
                    break;
                case 205:
                    items = animals;
                    break;
                default:
                    break;
            }
            dismissPanel(new ShapeGridEndListener(this, position));
        }

        // The base class sees every item click, after the handling above.
        super.onItemClick(position);
    }

    @Override
    public void onMenuClick(int id) {
        // This button resets through ResetOnAnimationEnd once the panel has dismissed.
        if (id == IdRes.camera_r1_btn) {
            dismissPanel(new ResetOnAnimationEnd(this));
        } else {
            super.onMenuClick(id);
        }
    }

    @Override
    protected void initSurfaceView() {
        glView = new StyleEditorView(activity, this, traceLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        autoLoad = false;

        // The groups must be loaded before restoreShape, which indexes into them.
        basicShapes = LayoutUtils.loadImageList("basic/", 27, 7, true);
        heartShapes = LayoutUtils.loadImageList("hearts/", 24, 7, true);
        flowerShapes = LayoutUtils.loadImageList("flowers/", 21, 7, true);
        cool = LayoutUtils.loadImageList("cool/", 32, 7, true);
        animals = LayoutUtils.loadImageList("animals/", 21, 7, true);

        restoreShape();
        shapeMenu = createShapeMenu();
        // The default filter is loaded item 4.
        currentFilter = loadedItems.get(4);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The random-operation keys for this editor are loaded under key 4 on every resume.
        actionKeys = CameraSettingsActivity.loadRandomOps(4, activity);
    }

    @Override
    public void applySelections() {
        if (actionKeys != null) {
            for (String randomSetting : actionKeys) {
                if ("10".equals(randomSetting)) {
                    randomizeShape();
                }
            }
        }
        super.applySelections();
    }

    @Override
    public void applyOperation() {
        // A placeholder filter is swapped for loaded item 1 before it reaches the view.
        if (currentFilter instanceof PlaceholderOperation) {
            currentFilter = loadedItems.get(1);
        }
        glView.setOperation(currentFilter, selectedShape, secondaryFilter);
    }
}
