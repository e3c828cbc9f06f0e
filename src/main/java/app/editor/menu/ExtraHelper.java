package app.editor.menu;

import android.graphics.Color;

import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.EditorGLSurfaceView;
import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;

import java.util.ArrayList;

/**
 * The background menu (menu 8): the colour behind the picture.
 */
public class ExtraHelper extends EditorPanelController {
    private int color = Color.WHITE;

    public ExtraHelper(BaseActivity activity, BaseEditorHelper editorHelper, EditorGLSurfaceView glView) {
        super(activity, editorHelper, glView);
    }

    @Override
    public void onMenuClick(int position) {
        if (position < items.size() && ((MenuEntry) items.get(position)).getId() == 801) {
            showPaletteOptions(801, color);
        }
    }

    @Override
    public void onColorPicked(int color) {
        this.color = color;
        settings.queueEvent(() -> {
            settings.background.setColor(color);
            settings.requestRender();
        });
    }

    @Override
    protected void ensureItemList() {
        if (items == null) {
            items = new ArrayList<>();
            items.add(new MenuItem2(host.getString(StringRes.editor_collage_bgcolor), "menus/menu_color.png", 801));
        }
    }
}
