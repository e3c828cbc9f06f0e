/*
 * Menu for replacing the image part inside the selected collage overlay, with flip, rotate, camera
 * and tilt actions. Clicks that lead to another view choose an end listener and dismiss the panel
 * first; the listener then shows the part grid, the camera or the tilt screen. Flip and rotate
 * change the overlay in place and request a redraw. Choosing a grid cell while operation 204 is
 * active sets that part on the overlay, renders it offscreen at the overlay's size and hands the
 * bitmap to the GL thread, or opens the editor when no bitmap comes back. Activity classes are
 * looked up by name from string resources and cached in fields.
 */
package app.editor.part;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.opengl.GLES20;

import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.base.BaseEditorHelper;
import editor.menu.BaseHelper;
import app.gl.overlay.OverlayRenderer;
import app.gl.overlay.base.GlOverlayBase;
import app.gl.overlay.base.LayerTransform;
import app.filter.gl.AnimatedTextureFilter;
import app.blend.source.BlendSource;
import app.gl.source.menu.MenuEntry;
import app.gl.view.BaseCollageGLSV;
import app.gl.view.EditorGLSurfaceView;
import app.log.Log2;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.PhotoAppUtils;

import java.util.ArrayList;
import java.util.List;

public class PartPickerMenu extends BaseHelper {

    /**
     * Grid sources refreshed in prepareItems; grid positions index straight into this list, and
     * SwapEndListener falls back to element 0.
     */
    List<BlendSource> partItems;
    int menuType;
    boolean restricted;
    List<BlendSource> extraItems = new ArrayList<>();

    /**
     * Set back to 0 by resetState.
     */
    int selectCount;
    /**
     * Each of these three class fields is resolved once from a string resource by name and reused
     * on later calls.
     */
    private Class<?> cameraClass;
    private Class<?> editorClass;
    private Class<?> tiltClass;

    PartPickerMenu(BaseActivity editorActivity, BaseEditorHelper editorHelper, EditorGLSurfaceView glView) {
        super(editorActivity, editorHelper, glView);
    }

    /**
     * Starts the splash activity with request code 1001; any exception, including a class name
     * that can't be resolved, shows a toast and is logged rather than thrown.
     */
    final void openCamera() {
        try {
            if (cameraClass == null) {
                cameraClass = Class.forName(host.getString(StringRes.activity_collage_camera));
            }

            if (cameraClass != null) {
                Class<?> splashClass = Class.forName(host.getString(StringRes.activity_splash));
                Intent intent = new Intent(host, splashClass);
                // The camera activity is not started directly: its Class object travels as a
                // serializable extra under "SplashScreen".
                intent.putExtra("SplashScreen", cameraClass);

                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                host.startActivityForResult(intent, 1001);
            }
        } catch (Exception e) {
            PhotoAppUtils.showToast(host, "No permission to open camera.");
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Starts the editor activity with request code 2001 after prepareIntent receives the intent;
     * unlike openCamera, failures are only logged and no toast is shown.
     */
    private void openEditor() {
        try {
            if (editorClass == null) {
                editorClass = Class.forName(host.getString(StringRes.activity_collage_editor));
            }

            if (editorClass != null) {
                Intent intent = new Intent(host, editorClass);
                prepareIntent(intent);

                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                intent.putExtra("INTENT_PBO_RENDER", false);
                host.startActivityForResult(intent, 2001);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Same pattern as openEditor but for the tilt activity, with request code 1006.
     */
    final void openTilt() {
        try {
            if (tiltClass == null) {
                tiltClass = Class.forName(host.getString(StringRes.activity_photo_tilt));
            }

            if (tiltClass != null) {
                Intent intent = new Intent(host, tiltClass);
                prepareIntent(intent);

                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                intent.putExtra("INTENT_PBO_RENDER", false);
                host.startActivityForResult(intent, 1006);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onItemSelected(final int position) {

        int opId = getActiveOperation();
        // Grid taps count only while the part grid (operation 204) is open and the position is
        // within the item list.
        if (position >= getItems().size() || opId != 204) return;

        applyPart(position);
    }

    protected void prepareIntent(Intent intent) {
        throw null;
    }

    @Override
    public void onMenuClick(final int position) {
        Log2.logInfo("PartHelper", "onMenuClick() position:" + position + " menu.size:" + items.size());
        if (position >= items.size()) return;

        // Only ids 204, 210 and 205 set a listener here, and those actions run after the panel's
        // dismiss animation; every other id returns inside the switch.
        AnimatorListenerAdapter animatorListenerAdapter = null;
        switch (((MenuEntry) items.get(position)).getId()) {
            case 204:
                animatorListenerAdapter = new SwapEndListener(this);
                break;
            case 210:
                animatorListenerAdapter = new TiltEndListener(this);
                break;
            case 205:
                animatorListenerAdapter = new CameraEndListener(this);
                break;
            case 207:
                // Flip and rotate act in place and request a redraw without closing the panel;
                // with no selected overlay they do nothing.
                if (selectedOverlay != null) {
                    selectedOverlay.toggleFlipX();
                    glView.requestRender();
                }
                return;
            case 208:
                if (selectedOverlay != null) {
                    selectedOverlay.toggleFlipY();
                    glView.requestRender();
                }
                return;
            case 209:
                if (selectedOverlay != null) {
                    selectedOverlay.rotateQuarterTurn();
                    glView.requestRender();
                }
                return;
            default:
                // Any other id is left to the base menu.
                super.onMenuClick(position);
                return;
        }

        if (animatorListenerAdapter != null) {
            dismissWithAnimation(animatorListenerAdapter);
        }
    }

    @Override
    public void prepareItems() {
        super.prepareItems();

        // Cached after the superclass prepares its items; applyPart and SwapEndListener read this
        // list.
        partItems = getFilterItems();
    }

    @Override
    public boolean resetState() {
        // The superclass result is passed through unchanged.
        boolean result = super.resetState();
        selectCount = 0;
        return result;
    }

    /**
     * pos indexes partItems, while onItemSelected checks it only against getItems().size(), so the
     * two lists are expected to line up.
     */
    private void applyPart(final int pos) {
        if (selectedOverlay != null && glView != null) {
            final BlendSource selectOp = partItems.get(pos);

            ((AnimatedTextureFilter) selectedOverlay).setOverlay(selectOp);
            // The part and the highlighted cell are set before rendering, so the grid selection
            // updates at once.
            setSelectedIndex(pos);
            updateSelection(false);

            // Paired with onReleased in the result callback, which runs whether or not a bitmap
            // comes back.
            beginTask();

            // Float sizes are truncated; for example, 640.9 x 480.2 renders at 640 x 480.
            int width = (int) selectedOverlay.getImageWidth();
            int height = (int) selectedOverlay.getImageHeight();

            // render the part offscreen at the overlay's size, then hand the bitmap to the GL thread
            glView.renderAtSize(
                    width, height,
                    (viewWidth, viewHeight) -> {
                        // The viewport matches the offscreen size the view passes in.
                        GLES20.glViewport(0, 0, viewWidth, viewHeight);

                        int inset = ((AnimatedTextureFilter) selectedOverlay).getOriginalTextureId();
                        int outset = ((GlOverlayBase) selectedOverlay).getTextureUnit();

                        // A new renderer for each call, built from the overlay's original texture
                        // id and texture unit, draws only the chosen part.
                        OverlayRenderer overlayRenderer = new OverlayRenderer(outset, inset);
                        overlayRenderer.setViewSize(viewWidth, viewHeight);
                        overlayRenderer.setSources(new BlendSource[]{selectOp});
                        overlayRenderer.draw();
                    },
                    bitmap -> {
                        if (bitmap != null) {
                            // The bitmap is handed to the overlay inside queueEvent, so it is set
                            // on the GL thread before the redraw.
                            glView.queueEvent(() -> {
                                ((AnimatedTextureFilter) selectedOverlay).setBitmap(bitmap);
                                glView.requestRender();
                            });
                        } else {
                            // A missing bitmap is only logged in multi-select mode; otherwise the
                            // editor activity opens.
                            if (multiSelect) {
                                Log2.logDebug("PartHelper", "bitmap ==null");
                            } else {
                                openEditor();
                            }
                        }

                        onReleased();
                    });
        }
    }

    @Override
    public void saveEffect() {
        // Only AnimatedTextureFilter overlays are saved; their thumbnails are captured first so
        // the superclass save runs with them set.
        if (selectedOverlay != null && selectedOverlay instanceof AnimatedTextureFilter) {
            AnimatedTextureFilter lt = (AnimatedTextureFilter) selectedOverlay;
            savedThumbnails = lt.getThumbnails();

            super.saveEffect();
        }
    }

    @Override
    public void restoreEffects() {
        Log2.logInfo("PartHelper", "restoreEffects()");

        // Reapplies the effect to each overlay that holds an image by making it the view's
        // selected overlay before calling the superclass apply.
        List<LayerTransform> overlays = ((BaseCollageGLSV) glView).getOverlays();
        if (overlays != null) {
            AnimatedTextureFilter gt;

            LayerTransform prevSelection = ((BaseCollageGLSV) glView).getSelectedOverlay();

            for (LayerTransform ol : overlays) {
                if (ol != null && ol instanceof AnimatedTextureFilter) {
                    gt = (AnimatedTextureFilter) ol;
                    if (gt.hasImage()) {
                        // Each overlay's own thumbnails are set before its apply, so no overlay
                        // uses another one's thumbnails.
                        savedThumbnails = gt.getThumbnails();
                        ((BaseCollageGLSV) glView).setSelectedOverlay(ol);
                        super.applyEffect();
                    }
                }
            }

            ((BaseCollageGLSV) glView).setSelectedOverlay(prevSelection);
        }
    }

}
