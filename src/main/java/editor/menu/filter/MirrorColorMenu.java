/*
 * Panel for a blur overlay with mirror, background-color, blur-amount and effect actions. Clicks
 * on 510, 511 and 512 dismiss the panel, and an end listener opens the palette, the slider or the
 * effect grid. Picks from those views come back through onColorPicked, onValueChanged and
 * onItemSelected, which update the BlurOverlayFilter and request a redraw. Every callback casts
 * the selected overlay to BlurOverlayFilter, so it expects that type.
 */
package editor.menu.filter;

import android.animation.AnimatorListenerAdapter;

import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;
import app.gl.overlay.base.LayerTransform;
import app.filter.overlay.BlurOverlayFilter;
import app.blend.source.BlendSource;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.BaseBlenderGLSV;
import app.gl.view.EditorGLSurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MirrorColorMenu extends EditorPanelController {

    /**
     * Effect grid sources refreshed in prepareItems; grid positions index into this list.
     */
    List<BlendSource> filterItems;

    public MirrorColorMenu(BaseActivity editorActivity, BaseEditorHelper editorHelper, EditorGLSurfaceView editorGLView) {
        super(editorActivity, editorHelper, editorGLView);
    }

    @Override
    public void onItemSelected(final int position) {
        int operationId = getActiveOperation();
        // Grid taps count only while the effect grid (operation 512) is open.
        if (position >= getItems().size() || operationId != 512) return;

        // The position is checked against getItems() but used on filterItems, so the two lists are
        // expected to match.
        final BlendSource selectOp = filterItems.get(position);

        ((BlurOverlayFilter) selectedOverlay).setOverlay(selectOp);
        setSelectedIndex(position);
        updateSelection(false);

        applyFilterAsync(selectOp);
    }

    @Override
    public void prepareItems() {
        super.prepareItems();
        filterItems = getFilterItems();
    }

    @Override
    public void setSelectedOverlay(LayerTransform overlay) {
        super.setSelectedOverlay(overlay);

        closePanel(); // auto-close
        setActiveOperation(-1);
    }

    private void applyFilterAsync(final BlendSource filterOverlay) {
        if (selectedOverlay != null && glView != null) {
            // setFilters runs on the GL thread through queueEvent, and the redraw is requested
            // from there.
            glView.queueEvent(() -> {
                ((BlurOverlayFilter) selectedOverlay).setFilters(new BlendSource[]{filterOverlay});
                glView.requestRender();
            });
        }
    }

    @Override
    public void onColorPicked(int color) {
        ((BlurOverlayFilter) selectedOverlay).setBackgroundColor(color);

        ((BaseBlenderGLSV) glView).clearLayerRendered();
        glView.requestRender();
    }

    @Override
    public void onValueChanged(float value) {
        ((BlurOverlayFilter) selectedOverlay).setBlurDistance(value / 5f);
        ((BaseBlenderGLSV) glView).clearLayerRendered();

        glView.requestRender();
    }

    @Override
    public void onMenuClick(final int position) {
        if (position >= items.size()) return;
        if (selectedOverlay != null && glView != null) {
            MenuEntry menuEntry = (MenuEntry) items.get(position);

            AnimatorListenerAdapter animatorListenerAdapter;
            int id = menuEntry.getId();
            switch (id) {
                // Flips act in place and fall through to the redraw below.
                case 508:
                    if (selectedOverlay != null) {
                        selectedOverlay.toggleFlipX();
                    }
                    break;
                case 509:
                    selectedOverlay.toggleFlipY();
                    break;
                // Ids 510 to 512 each open their view only after the panel's dismiss animation.
                case 510:
                    animatorListenerAdapter = new ColorEndListener(this);
                    dismissWithAnimation(animatorListenerAdapter);
                    return;
                case 511:
                    // This is the filter package's OpacityEndListener; its slider drives blur
                    // distance through onValueChanged.
                    animatorListenerAdapter = new OpacityEndListener(this);
                    dismissWithAnimation(animatorListenerAdapter);
                    return;
                case 512:
                    animatorListenerAdapter = new FilterListEndListener(this);
                    dismissWithAnimation(animatorListenerAdapter);
                    return;
                default:
                    return;
            }

            // Only the flip cases reach this redraw.
            glView.requestRender();
        }
    }

    @Override
    protected void ensureItemList() {
        // Built once; ids 508 to 512 are the ones onMenuClick switches on.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_h), "menus/flip_h.png", 508));
            items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_v), "menus/flip_v.png", 509));

            items.add(new MenuItem2(host.getString(StringRes.editor_common_color), "menus/menu_color.png", 510));
            items.add(new MenuItem2(host.getString(StringRes.editor_common_opacity), "menus/menu_opacity.png", 511));
            items.add(new MenuItem2(host.getString(StringRes.editor_common_effect), "menus/menu_effect.png", 512));
        }
    }

}
