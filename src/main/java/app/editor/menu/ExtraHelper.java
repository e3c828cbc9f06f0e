package app.editor.menu;

import android.graphics.Color;

import app.blend.source.BlendSource;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.EditorGLSurfaceView;
import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;

import java.util.ArrayList;

/**
 * The background menu (menu 8): what lies behind the picture, a chosen source ({@link #selectedSource}) or else a
 * colour. The editors' own background menus extend it with their items and override {@link #applyEffect()}, the
 * random background.
 */
public class ExtraHelper extends EditorPanelController {
    /** The chosen background; null for the colour. */
    protected BlendSource selectedSource;
    /** The background colour (the shape view reads -1 as the blurred photo). */
    protected int color = Color.WHITE;

    public ExtraHelper(BaseActivity activity, BaseEditorHelper editorHelper, EditorGLSurfaceView glView) {
        super(activity, editorHelper, glView);
    }

    @Override
    public void onMenuClick(int position) {
        if (position < items.size() && ((MenuEntry) items.get(position)).getId() == 801) {
            showPaletteOptions(801, color);
        }
    }

    /** A tap on the grid of backgrounds: that background. */
    @Override
    public void onItemSelected(int position) {
        if (position >= 0 && position < getItems().size()) {
            selectedSource = getItems().get(position);
            setSelectedIndex(position);
            updateSelection(false);
            applySelectedSource();
        }
    }

    @Override
    public void onColorPicked(int color) {
        this.color = color;
        selectedSource = null;
        applySelectedSource();
    }

    /** Shows the chosen background in the view. */
    public void applySelectedSource() {
        settings.setBlendSource(selectedSource, color);
    }

    /** Applies the chosen background again (the view is new or its picture changed). */
    public void apply() {
        applySelectedSource();
    }

    /** Clears the menu's selection mark and shows the chosen background again. */
    public void resetState() {
        setSelectedIndex(-1);
        applySelectedSource();
    }

    /** The random action's background. */
    public void randomize() {
        applyEffect();
    }

    /** A random background: here a random colour. */
    public void applyEffect() {
        selectedSource = null;
        color = Color.rgb((int) (Math.random() * 256), (int) (Math.random() * 256), (int) (Math.random() * 256));
        applySelectedSource();
    }

    @Override
    protected void ensureItemList() {
        if (items == null) {
            items = new ArrayList<>();
            items.add(new MenuItem2(host.getString(StringRes.editor_collage_bgcolor), "menus/menu_color.png", 801));
        }
    }
}
