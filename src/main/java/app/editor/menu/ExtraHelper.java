/*
 * Drives an editor panel whose only menu entry, id 801, opens a colour palette. It keeps a chosen
 * blend source and a colour, and applySelectedSource always sends the two to the GL view together.
 * Choosing a list item sets the source; picking or randomising a colour clears the source, so the
 * view gets a null source with the new colour.
 */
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

public class ExtraHelper extends EditorPanelController {
    protected BlendSource selectedSource;
    protected int color = Color.WHITE;

    public ExtraHelper(BaseActivity activity, BaseEditorHelper editorHelper, EditorGLSurfaceView glView) {
        super(activity, editorHelper, glView);
    }

    @Override
    public void onMenuClick(int position) {
        // Only the entry with id 801 reacts; other positions and out-of-range taps are ignored.
        if (position < items.size() && ((MenuEntry) items.get(position)).getId() == 801) {
            showPaletteOptions(801, color);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Negative or too-large positions are dropped before any state changes; otherwise the
        // source is stored, the highlight updated, and only then the view told.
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

    public void applySelectedSource() {
        glView.setBlendSource(selectedSource, color);
    }

    public void apply() {
        applySelectedSource();
    }

    public void resetState() {
        // Clears the highlight without touching selectedSource or color, then pushes both to the
        // view again.
        setSelectedIndex(-1);
        applySelectedSource();
    }

    public void randomize() {
        applyEffect();
    }

    public void applyEffect() {
        selectedSource = null;
        // Math.random() * 256 lies in [0, 256), so each channel casts to a value from 0 through
        // 255.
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
