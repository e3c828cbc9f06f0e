/*
 * Panel for the selected overlay with mirror, opacity and copy actions. Flips act at once and
 * redraw. Opacity hides the panel, and OpacityCopyEndListener then opens a slider whose value
 * onValueChanged maps to alpha. Copy asks the editor helper to add a copy of the element.
 * Selecting another overlay closes the panel and clears the active operation.
 */
package editor.menu;

import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;
import app.gl.overlay.ImageElement;
import app.gl.overlay.base.LayerTransform;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.EditorGLSurfaceView;

import java.util.ArrayList;

public class OpacityCopyMenu extends EditorPanelController {

    /**
     * Kept so the copy action can call addCopy.
     */
    private BaseEditorHelper editor;

    public OpacityCopyMenu(BaseActivity editorActivity, BaseEditorHelper editorHelper, EditorGLSurfaceView glSurfaceView) {
        super(editorActivity, editorHelper, glSurfaceView);
        this.editor = editorHelper;
    }

    @Override
    public void setSelectedOverlay(LayerTransform overlay) {
        super.setSelectedOverlay(overlay);

        // A new selection closes any open slider, and -1 marks that no operation is active.
        closePanel(); // auto-close
        setActiveOperation(-1);
    }

    @Override
    public void onValueChanged(float value) {
        if (selectedOverlay != null) {
            // Slider 0 gives alpha 0.3, 0.5 gives 0.65 and 1 gives 1.0, the inverse of the end
            // listener's conversion.
            selectedOverlay.setAlpha(0.3f + 0.7f * value);
            glView.requestRender();
        }
    }

    @Override
    public void onMenuClick(final int position) {
        if (position >= items.size()) return;
        // Clicks do nothing without both an overlay and a view.
        if (selectedOverlay != null && glView != null) {
            MenuEntry menuEntry = (MenuEntry) items.get(position);

            int id = menuEntry.getId();

            switch (id) {
                case 207:
                    if (selectedOverlay != null) {
                        selectedOverlay.toggleFlipX();
                    }
                    break;
                case 208:
                    selectedOverlay.toggleFlipY();
                    break;
                // Opacity returns without a redraw; the slider appears only after the dismiss
                // animation.
                case 210: {
                    dismissWithAnimation(new OpacityCopyEndListener(this));
                }
                return;
                case 209:
                    // The cast expects the selected overlay to be an ImageElement; copy also
                    // returns without a redraw.
                    ImageElement element = (ImageElement) selectedOverlay;
                    if (element != null) {
                        editor.addCopy(element.createCopy());
                    }
                    return;

                default:
                    return;
            }

            // Only the two flip cases reach this redraw.
            glView.requestRender();
        }
    }

    @Override
    protected void ensureItemList() {
        // Built once; these ids are the ones onMenuClick switches on.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_h), "menus/flip_h.png", 207));
            items.add(new MenuItem2(host.getString(StringRes.editor_collage_mirror_v), "menus/flip_v.png", 208));
            items.add(new MenuItem2(host.getString(StringRes.editor_common_opacity), "menus/menu_adjust.png", 210));
            items.add(new MenuItem2(host.getString(StringRes.editor_copy), "menus/menu_copy.png", 209));
        }
    }

}
