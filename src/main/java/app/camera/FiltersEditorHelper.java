/*
 * Supplies the filter editor's bottom menu. It builds a fixed list of eight labeled entries, each
 * with an icon asset and a numeric id, and then hands control to the base helper's menu setup.
 */
package app.camera;

import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.gl.source.menu.MenuItem2;
import editor.base.BaseEditorHelper;

import java.util.ArrayList;

public class FiltersEditorHelper extends BaseEditorHelper {

    public FiltersEditorHelper(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void addMenuItems() {
        // The list is built only once; later calls keep the existing items and go straight to the
        // base class.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            // The third argument is the entry id. The ids do not follow display order (15, 12, 14
            // and 11 come after 4), so code that matches on ids must not assume positions.
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 1));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_frame), "menus/menu_frame.png", 2));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_reso), "menus/menu_reso.png", 3));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_value), "menus/menu_adjust.png", 4));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_draw), "menus/menu_draw.png", 15));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_crop), "menus/menu_crop.png", 12));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_tilt), "menus/menu_tilt.png", 14));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_random), "menus/menu_random.png", 11));
        }
        // This is called even when the list already exists, so the base class processes menuItems
        // on every call.
        super.addMenuItems();
    }
}
