/*
 * Drawing panel that drives a DrawingView brush from four menu entries and bakes the finished
 * strokes into a PNG overlay. The brush color and mode persist across panel openings; finishing
 * the selection disables the brush and queues the save on the GL thread, where setSaving writes
 * the file, adds it to textAndStickerOverlays and clears the canvas.
 */
package editor.menu;

import android.graphics.Color;

import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.EditorGLSurfaceView;
import app.log.Log2;
import editor.base.BaseEditorHelper;
import editor.base.EditorPanelController;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DrawingHelper extends EditorPanelController {
    private final DrawingView drawingView;
    private int color = Color.RED;
    /**
     * Brush mode: 1 draws and 3 erases, as applyBrush and the menu use them.
     */
    private int mode = 1;

    public DrawingHelper(BaseActivity activity, BaseEditorHelper editorHelper, EditorGLSurfaceView glView, DrawingView drawingView) {
        super(activity, editorHelper, glView);
        this.drawingView = drawingView;
    }

    @Override
    public void setupPanel() {
        super.setupPanel();
        // init runs only when the view has no bitmap yet.
        if (drawingView.getBitmap() == null) {
            drawingView.init();
        }
        applyBrush(mode);
    }

    @Override
    public boolean finishSelection() {
        boolean dismissed = super.finishSelection();
        // When super does not dismiss, the brush gets size 0 and mode -1 before the save is queued
        // with queueEvent.
        if (!dismissed) {
            drawingView.setBrush(color, 0, null, -1);
            glView.queueEvent(() -> setSaving(true));
        }
        return dismissed;
    }

    private void applyBrush(int brushMode) {
        mode = brushMode;
        // Size scales with screen density: eraser mode 3 uses 24 dp and others 6 dp, so density 2
        // gives 48 or 12 pixels.
        int size = (int) (host.getResources().getDisplayMetrics().density * (brushMode == 3 ? 24 : 6));
        drawingView.setBrush(color, size, null, brushMode);
    }

    @Override
    public void onMenuClick(int position) {
        if (position >= items.size()) return;
        switch (((MenuEntry) items.get(position)).getId()) {
            case 151:
                applyBrush(1);
                break;
            case 152:
                applyBrush(3);
                break;
            case 153:
                showPaletteOptions(153, color);
                break;
            case 154:
                drawingView.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void onColorPicked(int color) {
        // Forces full alpha so a picked color never draws translucent, e.g. 0x00FF0000 becomes
        // 0xFFFF0000; picking also returns to draw mode.
        this.color = color | 0xFF000000;
        applyBrush(1);
    }

    public void setSaving(boolean saving) {
        if (!saving || drawingView.getBitmap() == null) return;
        File file = new File(host.getCacheDir(), ".draw" + System.currentTimeMillis() + ".png");
        try {
            // Saves an immutable copy so the canvas can be cleared without touching the bitmap
            // being written.
            PhotoAppUtils.getInstance().saveBitmap(drawingView.getBitmap().copy(drawingView.getBitmap().getConfig(), false),
                    file.getAbsolutePath(), false);
            glView.textAndStickerOverlays.add(new GlOverlayBase(file.getAbsolutePath(), 0));
            // Clearing is posted to the UI thread because this runs on the GL thread when queued
            // from finishSelection.
            host.runOnUiThread(drawingView::clear);
            glView.requestRender();
        } catch (IOException e) {
            Log2.logInfo("DrawingHelper", "setSaving() " + e.getMessage());
            host.runOnUiThread(() -> PhotoAppUtils.showToast(host, "Error: " + e.getMessage()));
        }
    }

    @Override
    protected void ensureItemList() {
        if (items == null) {
            items = new ArrayList<>();
            items.add(new MenuItem2(host.getString(StringRes.editor_draw), "menus/menu_draw.png", 151));
            items.add(new MenuItem2(host.getString(StringRes.editor_eraser), "menus/menu_eraser.png", 152));
            items.add(new MenuItem2(host.getString(StringRes.editor_common_color), "menus/menu_color.png", 153));
            items.add(new MenuItem2(host.getString(StringRes.editor_clear), "menus/menu_clear.png", 154));
        }
    }
}
