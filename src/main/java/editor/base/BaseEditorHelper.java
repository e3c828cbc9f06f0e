/*
 * Drives the photo editor screen. It reads input paths, an output path and flags from the
 * launching intent, then builds an EditorGLSurfaceView and several panel controllers: base, extra,
 * drawing and two overlay menus. It routes menu clicks, overlay selections and lifecycle events
 * between them. currentHelper holds whichever controller is open, and opening another first calls
 * finishSelection on the old one. Selecting an overlay places two handle views at its corners:
 * dragging one scales and rotates the overlay, and touching the other removes it. Saving requests
 * a capture from the GL view, and onImageReady writes the bitmap to outputPath, then either
 * finishes with a result or picks a new path.
 */
package editor.base;

import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.MotionEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.editor.CameraSettingsActivity;
import app.editor.ColorRes;
import app.editor.CorePhotoApp;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import editor.menu.BaseHelper;
import editor.menu.DrawingHelper;
import app.editor.menu.ExtraHelper;
import editor.menu.OpacityCopyMenu;
import editor.menu.OpacityMenu;
import editor.menu.filter.MirrorColorMenu;
import app.editor.part.PartPickerMenu;
import app.editor2.EditorTextFragment;
import app.editor2.StickersFragment;
import app.gl.overlay.ImageElement;
import app.gl.overlay.StickerOverlay;
import app.gl.overlay.base.LayerTransform;
import app.blend.source.BlendSource;
import app.gl.source.element.ElementMenuItem;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;
import app.gl.view.EditorGLSurfaceView;
import app.log.Log2;
import app.render.RenderContext;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.support.LayoutUtils;
import com.velsavex.corephoto.support.PermissionUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.surface.drawing.DrawingView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

public class BaseEditorHelper extends BaseUIHelper {

    /**
     * Handed to the GL view in the constructor; set only from a non-null RenderContext, otherwise
     * null.
     */
    private EGLContext sharedEglContext;
    /**
     * Top-level menu entries; resetEditorState installs this list as the shown items, and
     * onMenuItemClick casts each entry to MenuEntry to read its id.
     */
    protected List<BlendSource> menuItems;
    /**
     * Copied from RenderContext.ready when a context is supplied.
     */
    protected boolean pboRender;
    /**
     * Passed to the GL view by reference through setOverlays; setRenderContext swaps in the
     * context's layer list before that call.
     */
    protected List<LayerTransform> overlays = new ArrayList<>();
    /**
     * Set true by getHelperFor only for ImageElement or StickerOverlay; while false,
     * updateOverlayHandles parks both handles off screen.
     */
    protected boolean overlayActive;


    protected EditorPanelController drawingHelper;
    /**
     * Controller currently open, or null while the top-level menu shows.
     */
    protected EditorPanelController currentHelper;
    protected EditorPanelController baseHelper;

    /**
     * Built by the overridable createExtraHelper; initHelper allows it to be null, but menu id 8
     * opens it directly.
     */
    protected EditorPanelController extraHelper;

    /**
     * Opened when an ImageElement overlay is selected (see getHelperFor).
     */
    private EditorPanelController rotateHelper;
    /**
     * Opened when a StickerOverlay is selected (see getHelperFor).
     */
    private EditorPanelController removeHelper;


    private EditorTextFragment textFragment;
    private StickersFragment stickerFragment;
    /**
     * Index 0 is the main image, replaced by crop, tilt and changeImage results; later entries
     * come from addImages.
     */
    protected List<String> imagePaths;
    protected String imagePath;
    /**
     * Handle positions subtract half of this so the handle's centre, not its corner, lands on the
     * computed point.
     */
    int handleSize;
    /**
     * Horizontal gap between the screen edge and the resized GL view, added to handle X positions;
     * see onRatioChanged.
     */
    protected int offsetX;
    private DrawingView drawingView;

    ImageView rotateHandle;
    /**
     * Lets onReleased release baseHelper only once per pause; onActivityPause clears it.
     */
    private boolean pauseHandled;
    ImageView removeHandle;
    /**
     * GL view's screen origin, captured at ACTION_DOWN and reused on ACTION_MOVE to turn raw touch
     * points into view coordinates.
     */
    private int[] screenLocation = new int[2];
    /**
     * Gesture snapshot taken at touch-down: element centre, finger offset from it, that offset's
     * length, rotation and user scale. Each move is computed against these, not incrementally.
     */
    private float startCenterX, startCenterY, startOffsetX, startOffsetY, startDistance, startAngle, startScaleX, startScaleY;
    private boolean toolbarInitialized;
    /**
     * Set by requestSave; onImageReady finishes or reports a save only while this is true.
     */
    private boolean saveRequested;
    /**
     * From INTENT_DONE_TO_FINISH; when true, a completed save returns the output path as the
     * activity result and finishes.
     */
    private boolean doneToFinish;
    /**
     * Passed to every requestCapture call.
     */
    private boolean pboRenderFlag;

    /**
     * Overlay the handles act on; set by updateOverlayHandles and cleared after removal. Handle
     * touches do nothing while it is null.
     */
    private LayerTransform activeElement;


    /**
     * Uses the root_rl view as content and no RenderContext.
     */
    public BaseEditorHelper(BaseActivity activity) {
        this(activity, activity.findViewById(IdRes.root_rl), null);
    }

    /**
     * Order matters: setRenderContext runs before the GL view receives sharedEglContext and
     * overlays, and createBaseHelper runs after initSurfaceView because it casts glView. Without
     * intent extras, doneToFinish and pboRenderFlag keep their field default false; with extras,
     * pboRenderFlag defaults to true.
     */
    @SuppressLint("ClickableViewAccessibility")
    public BaseEditorHelper(BaseActivity activity, View contentView, RenderContext renderContext) {
        super(activity, contentView);
        settingsMode = 11;
        settingsType = 1;
        setRenderContext(renderContext);
        drawingView = contentView.findViewById(IdRes.drawingView);

        rotateHandle = contentView.findViewById(IdRes.overlay_handle_rotate);
        removeHandle = contentView.findViewById(IdRes.overlay_handle_remove);

        rotateHandle.getViewTreeObserver().addOnGlobalLayoutListener(new OffscreenLayoutListener(this));

        // Both handles consume every touch; the handlers return true even when no element is
        // active.
        rotateHandle.setOnTouchListener((v, event) -> onRotateTouch(event));
        removeHandle.setOnTouchListener((v, event) -> onRemoveTouch(event));


        imagePaths = new ArrayList<>();
        // INTENT_PATHS is optional; without it imagePaths stays empty and imagePath null.
        if (activity.getIntent().getExtras() != null && activity.getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
            String[] paths = activity.getIntent().getStringArrayExtra("INTENT_PATHS");
            imagePaths.addAll(Arrays.asList(paths));
            if (imagePaths.size() > 0) {
                imagePath = imagePaths.get(0);
            }
        }
        outputPath = activity.getIntent().getStringExtra("INTENT_OUT_PATH");
        if (outputPath == null) {
            // With no INTENT_OUT_PATH, a timestamp-named .jpg in the app root folder is used.
            outputPath = new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestamp() + ".jpg").getAbsolutePath();
        }

        if (activity.getIntent().getExtras() != null) {
            doneToFinish = activity.getIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false);
            pboRenderFlag = activity.getIntent().getBooleanExtra("INTENT_PBO_RENDER", true);
        }

        initSurfaceView();
        createBaseHelper();

        ((EditorGLSurfaceView) glView).setSharedEglContext(sharedEglContext);
        ((EditorGLSurfaceView) glView).setOverlays(overlays);

        addSurfaceViewDelayed();

        // Tapping the preview closes the open controller or panel through cancelCurrentHelper.
        previewLayout.setOnClickListener(v -> cancelCurrentHelper());
        ((BaseHelper) baseHelper).setSurfaceView((EditorGLSurfaceView) glView);
        textFragment = new EditorTextFragment();
        // Text saved in the editor fragment goes straight to the GL view, with its clear flag
        // passed through.
        textFragment.setOnTextSavedListener((txtEl, clear) -> ((EditorGLSurfaceView) glView).addText(txtEl, clear));

        stickerFragment = new StickersFragment();
        // Stickers chosen in the picker are added to the GL view as one batch.
        stickerFragment.setSelectionListener(stickers -> ((EditorGLSurfaceView) glView).addStickers(stickers));
    }

    /**
     * Used for the cancel toolbar action.
     */
    private void goBack() {
        activity.onBackPressed();
    }


    /**
     * Loads the crop screen class by the name in a string resource and starts it on the first
     * image. Its output goes to a hidden .crop.jpg in the cache dir, request code 1004, and
     * onCropResult later reads that same file. A missing class is only printed.
     */
    final void openCropActivity() {
        if (activity != null) {
            try {
                Class cls = Class.forName(activity.getString(StringRes.activity_photo_crop));
                Intent i = new Intent(activity, cls);
                File tempFile = new File(activity.getCacheDir(), ".crop.jpg");
                i.putExtra("INTENT_PATHS", new String[]{imagePaths.get(0)});
                i.putExtra("INTENT_OUT_PATH", tempFile.getAbsolutePath());
                i.putExtra("INTENT_DONE_TO_FINISH", true);
                activity.startActivityForResult(i, 1004);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    final void showStickerPicker() {
        // at most 10 stickers in total
        int limit = 10 - ((EditorGLSurfaceView) glView).getStickerCount();
        // Remaining room is what the fragment may add, e.g. 7 stickers already shown gives
        // MAX_STICKER_COUNT 3.
        if (limit > 0) {
            // The argument bundle is created once and updated in place, so each opening sees the
            // current limit.
            Bundle args = stickerFragment.getArguments();
            if (args == null) {
                args = new Bundle();
                stickerFragment.setArguments(args);
            }
            args.putInt("MAX_STICKER_COUNT", limit);
            showFragment(stickerFragment, "stickerFrag");
        } else {
            PhotoAppUtils.showToast(activity, activity.getString(StringRes.str_max_sticker, 10));
        }
    }


    /**
     * Same pattern as openCropActivity, but with .tilt.jpg and request code 1006, and the launched
     * screen is told not to use PBO rendering.
     */
    final void openTiltActivity() {
        if (activity != null) {
            try {
                Class cls = Class.forName(activity.getString(StringRes.activity_photo_tilt));
                Intent i = new Intent(activity, cls);
                File tempFile = new File(activity.getCacheDir(), ".tilt.jpg");
                i.putExtra("INTENT_PATHS", new String[]{imagePaths.get(0)});
                i.putExtra("INTENT_OUT_PATH", tempFile.getAbsolutePath());
                i.putExtra("INTENT_DONE_TO_FINISH", true);
                i.putExtra("INTENT_PBO_RENDER", false);
                activity.startActivityForResult(i, 1006);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns hidePanel's result, which cancelCurrentHelper reads as whether something was closed.
     */
    private boolean clearSelectionState() {
        boolean res = hidePanel();
        activeOperation = -1;
        return res;

    }

    /**
     * Signed angle in radians from vector (cx,cy) to (dx,dy), as the difference of two atan2
     * results; not normalized, so it lies within (-2π, 2π). E.g. (1,0) to (0,1) gives π/2.
     */
    private static double angleBetween(float cx, float cy, float dx, float dy) {
        return Math.atan2(dy, dx) - Math.atan2(cy, cx);
    }

    /**
     * Recursively sets the enabled state of every descendant view, but not of the group passed in.
     */
    private void setChildrenEnabled(ViewGroup toolbar, boolean enabled) {
        int count = toolbar.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = toolbar.getChildAt(i);
            v.setEnabled(enabled);


            if (v instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) v, enabled);
            }
        }
    }

    /**
     * Adds the fragment to full_fl on the back stack only when it is not already added, so a
     * second call while shown does nothing. Any exception is printed and reported to Crashlytics.
     */
    private void showFragment(Fragment f, String tag) {
        try {
            if (!f.isAdded()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.add(IdRes.full_fl, f, tag);
                transaction.addToBackStack(tag);
                transaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * A null context leaves overlays as the initial empty list and the EGL context null.
     */
    private void setRenderContext(RenderContext ctx) {
        if (ctx != null) {
            overlays = ctx.layers;
            pboRender = ctx.ready;
            sharedEglContext = ctx.eglContext;
        }
    }

    /**
     * Rotate handle drag: scales the active element by how far the finger is from its centre, and
     * rotates it by the angle the finger sweeps around that centre.
     */
    private boolean onRotateTouch(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        if (null == activeElement) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Element translation is relative to the view centre, so half the view size is
                // added to get the centre in view coordinates.
                glView.getLocationOnScreen(screenLocation);
                float dX = event.getRawX() - screenLocation[0];
                float dY = event.getRawY() - screenLocation[1];
                startCenterX = activeElement.getTranslateX() + glView.getWidth() / 2;
                startCenterY = activeElement.getTranslateY() + glView.getHeight() / 2;
                startOffsetX = dX - startCenterX;
                startOffsetY = dY - startCenterY;
                startScaleX = activeElement.getUserScaleX();
                startScaleY = activeElement.getUserScaleY();
                startDistance = (float) Math.sqrt(startOffsetX * startOffsetX + startOffsetY * startOffsetY);
                startAngle = activeElement.getRotation();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float dX = event.getRawX() - screenLocation[0];
                float dY = event.getRawY() - screenLocation[1];
                float newDistance = (float) Math.sqrt((dX - startCenterX) * (dX - startCenterX) + (dY - startCenterY) * (dY - startCenterY));
                // E.g. touch-down 100 px from the centre at scale 1.0, dragged to 150 px, gives
                // scale 1.5 for both axes.
                float scale = newDistance / startDistance;
                // A move that would bring the X scale to 3 or more is ignored entirely, rotation
                // included.
                if (startScaleX * scale < 3) {
                    activeElement.setUserScaleX(startScaleX * scale);
                    activeElement.setUserScaleY(startScaleY * scale);
                    // New rotation is the start rotation plus the angle between the start offset
                    // and the current offset.
                    float angle = (float) angleBetween(startOffsetX, startOffsetY, dX - startCenterX, dY - startCenterY);
                    float newAngle = startAngle + angle;
                    // snap the rotation to a multiple of 90 degrees when close to it
                    if (Math.abs(Math.IEEEremainder(newAngle, Math.PI / 2)) <= 0.08) {
                        newAngle = (float) (Math.PI / 2 * Math.round(newAngle / (Math.PI / 2)));
                    }
                    activeElement.setRotation(newAngle);
                    glView.requestRender();
                }
                break;
            }
        }

        return true;
    }

    /**
     * Removes the active element through the GL view method for its type, then forgets it. Later
     * events of the same touch find no active element.
     */
    private boolean onRemoveTouch(MotionEvent event) {
        if (activeElement != null) {
            if (activeElement instanceof ImageElement) {
                ((EditorGLSurfaceView) glView).removeImageElement(activeElement);
            } else if (activeElement instanceof StickerOverlay) {
                ((EditorGLSurfaceView) glView).removeStickerOverlay(activeElement);
            } else {
                ((EditorGLSurfaceView) glView).removeOverlay(activeElement);
            }
            activeElement = null;
        }
        return true;
    }

    /**
     * Posted to the UI thread. The rotate handle goes on the element's corner at +x/+y in its own
     * rotated frame, and the remove handle on the opposite corner.
     */
    private void updateOverlayHandles(LayerTransform element) {
        activity.runOnUiThread(() -> {
            if (overlayActive && element != null) {
                activeElement = element;
                float transX = element.getTranslateX();
                float transY = element.getTranslateY();
                // size of the element after user scaling
                float w = (element.getContentWidth() * element.getUserScaleX());
                float h = (element.getContentHeight() * element.getUserScaleY());
                // Half the diagonal is the centre-to-corner distance. E.g. a 200x100 element at
                // rotation 0 gives dis ≈ 111.8 and angle ≈ 0.464 rad, so rotX = 100 and rotY = 50.
                double dis = Math.sqrt(w * w / 4 + h * h / 4);
                double angle = element.getRotation() + Math.atan2(h, w);
                float rotX = (float) (dis * Math.cos(angle));
                float rotY = (float) (dis * Math.sin(angle));
                // Only X gets offsetX, the horizontal gap measured in onRatioChanged.
                int posX = (int) (transX + offsetX + glView.getWidth() / 2 - handleSize / 2 + rotX);
                int posY = (int) (transY + glView.getHeight() / 2 - handleSize / 2 + rotY);
                rotateHandle.setX(posX);
                rotateHandle.setY(posY);

                // atan2(-h,-w) is the diagonal angle shifted by π, which points at the diagonally
                // opposite corner.
                double angle2 = element.getRotation() + (float) Math.atan2(-h, -w);
                float rotX2 = (float) (dis * Math.cos(angle2));
                float rotY2 = (float) (dis * Math.sin(angle2));
                int posX2 = (int) (transX + offsetX + glView.getWidth() / 2 - handleSize / 2 + rotX2);
                int posY2 = (int) (transY + glView.getHeight() / 2 - handleSize / 2 + rotY2);
                removeHandle.setX(posX2);
                removeHandle.setY(posY2);

            } else {
                // move the handles off screen
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
            }
        });
    }


    /**
     * The third arguments match the ids that onMenuItemClick switches on: 10 for stickers and 5
     * for text. Nothing is added when menuItems is null.
     */
    protected void addMenuItems() {
        if (menuItems != null) {
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_sticker),
                    "menus/menu_sticker.png", 10));
            menuItems.add(new MenuItem2(activity.getString(StringRes.editor_common_text),
                    "menus/menu_text.png", 5));
        }
    }

    /**
     * Returns false whenever something was closed and true only when nothing was open. If the open
     * controller's finishSelection returns true, that alone counts. Otherwise the overlay
     * selection is cleared and the top-level menu restored.
     */
    public boolean cancelCurrentHelper() {
        if (currentHelper != null) {
            if (currentHelper.finishSelection()) {
                return false;
            } else {
                resetOverlay();
                currentHelper = null;
                resetEditorState();
                return false;
            }
        } else if (clearSelectionState()) {
            return false;
        }
        return true;
    }

    /**
     * Restores the first loaded filter and the first asset item, clears overlay selection and the
     * GL view, then reapplies.
     */
    protected void onReset() {
        currentFilter = loadedItems.get(0);
        secondaryFilter = assetItems.get(0);
        resetOverlay();
        resetSurface();
        applyOperation();
    }

    /**
     * Returns the bottom panel to the top-level menu: no selection, menuItems as the list, this as
     * value listener, no back button and the primary colours.
     */
    protected void resetEditorState() {
        selectedIndex = -1;
        items = menuItems;
        setValueListener(this);
        hasBackButton = false;
        primaryColorRes = ColorRes.colorPrimary;
        statusBarColorRes = ColorRes.colorPrimaryVariant;
        showMenuList();
    }

    public void resetSurface() {
        ((EditorGLSurfaceView) glView).reset();
    }

    /**
     * If the crop screen wrote no file, the current image is kept. The result replaces index 0, so
     * a later crop starts from the cropped image.
     */
    public void onCropResult() {
        File tempFile = new File(activity.getCacheDir(), ".crop.jpg");
        if (tempFile.exists()) {
            imagePath = tempFile.getAbsolutePath();
            imagePaths.set(0, imagePath);
            ((EditorGLSurfaceView) glView).setCurrentImage(imagePath);
        }
    }

    /**
     * Same as onCropResult, for the tilt output file.
     */
    public void onTiltResult() {
        File tempFile = new File(activity.getCacheDir(), ".tilt.jpg");
        if (tempFile.exists()) {
            imagePath = tempFile.getAbsolutePath();
            imagePaths.set(0, imagePath);
            ((EditorGLSurfaceView) glView).setCurrentImage(imagePath);
        }
    }


    /**
     * baseHelper is told before the superclass.
     */
    @Override
    public void onLoadStart() {
        ((BaseHelper) baseHelper).onLoadStart();
        super.onLoadStart();
    }

    /**
     * Positions past the list end are ignored. activeOperation picks the slot: 1 sets
     * currentFilter and 2 sets secondaryFilter. 3 either applies an ElementMenuItem's ratio,
     * returning before applyOperation, or sets currentFilter. Any other value only records the
     * selection and reapplies.
     */
    @Override
    public void onItemClick(int position) {
        if (position >= items.size()) return;
        BlendSource item = items.get(position);
        selectedIndex = position;
        switch (activeOperation) {
            case 1:
                currentFilter = item;
                break;
            case 2:
                secondaryFilter = item;
                break;
            case 3:
                updateSelection(false);
                if (item instanceof ElementMenuItem) {
                    currentPreset = item;
                    // Highlight index is the item's place in presets, not the clicked position.
                    selectedIndex = presets.indexOf(currentPreset);
                    updateSelection(false);
                    whRatio = ((ElementMenuItem) item).getWhRatio();
                    onRatioChanged();
                    return;
                } else {
                    currentFilter = item;
                }
                break;
        }
        updateSelection(false);
        applyOperation();
    }


    /**
     * Writes the file on the calling thread, then switches to the UI thread. With saveRequested
     * and doneToFinish, the path is returned as RESULT_OK and the activity finishes. Otherwise
     * onSaved runs and a new timestamped outputPath is chosen, so the next save writes a new file.
     * A null bitmap skips saving, and the superclass always receives null.
     */
    @Override
    public void onImageReady(final Bitmap bitmap) {
        if (bitmap != null) {
            try {
                Log2.logInfo("BaseEditorHelper", "onImageReady() outputPath:" + outputPath);
                PhotoAppUtils.getInstance().saveBitmap(bitmap, outputPath);
                activity.runOnUiThread(() -> {
                    clearSelectionState();
                    if (saveRequested) {
                        if (doneToFinish) {
                            saveRequested = false;
                            Intent data = new Intent();
                            data.putExtra("INTENT_OUT_PATH", outputPath);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                        } else {
                            onSaved();
                            outputPath = new File(PhotoAppUtils.getInstance().getRootFolder(), PhotoAppUtils.getTimestamp() + ".jpg").getAbsolutePath();

                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // Failures are reported with the GL view's log info and storage permission state,
                // then shown as a toast.
                boolean perm = PermissionUtils.hasStoragePermission(activity);
                Crashlytics.log(1, "onImageReady()", glView.getLogInfo().append(e.getMessage()).append(" isFilePermission:").append(perm).toString());
                Crashlytics.logException(e);
                activity.runOnUiThread(() -> PhotoAppUtils.showToast(activity, "Error: " + e.getMessage()));
            }
        }

        super.onImageReady(null);
    }

    /**
     * Removes the element's label from imagePaths by value, if present.
     */
    @Override
    public void onTaskStarted(LayerTransform element) {
        if (imagePaths != null)
            imagePaths.remove(element.getLabel());
    }

    /**
     * Colour picks are not used by this helper.
     */
    @Override
    public void onColorPicked(int color) {

    }

    /**
     * overlayActive is cleared first because getHelperFor only ever sets it true. Re-selecting
     * while the same controller is open refreshes the selection for the opacity and mirror menus,
     * and otherwise cancels it. A different controller replaces the open one after its
     * finishSelection. A null or unsupported element closes any open controller.
     */
    @Override
    public void onOverlaySelected(final LayerTransform element) {
        activity.runOnUiThread(() -> {
            overlayActive = false;
            EditorPanelController helper = getHelperFor(element);
            if (overlayActive)
                updateOverlayHandles(element);
            else {
                rotateHandle.setX(-3000);
                removeHandle.setX(-3000);
            }
            Log2.logInfo("BaseEditorHelper", "curHelper:" + currentHelper + " newHelper:" + helper);
            if (helper != null) {
                if (currentHelper == helper && !(currentHelper instanceof PartPickerMenu)) {
                    if (currentHelper instanceof OpacityCopyMenu || currentHelper instanceof OpacityMenu || currentHelper instanceof MirrorColorMenu)
                        currentHelper.setSelectedOverlay(element);
                    else {
                        helper.cancelSelection();
                        activeOperation = -1;
                    }
                } else {
                    helper.cancelSelection();
                    activeOperation = -1;
                    if (currentHelper != null && currentHelper != helper) {
                        currentHelper.finishSelection();
                    }
                    currentHelper = helper;
                    currentHelper.setSelectionAndRefresh(element);
                }
            } else if (currentHelper != null) {
                currentHelper.finishSelection();
                currentHelper = null;
                activeOperation = -1;
                resetEditorState();
            } else {
                activeOperation = -1;
                hidePanel();
            }
        });
    }

    /**
     * Replaces the main image at index 0; a null image is ignored.
     */
    public void changeImage(String image) {
        Log2.logInfo("BaseEditorHelper", "changeOrAddImage Start.");
        if (imagePaths != null) {
            if (image != null) {
                imagePath = image;
                imagePaths.set(0, image);
                ((EditorGLSurfaceView) glView).setCurrentImage(imagePath);
            }
        }
    }


    /**
     * Slider value sets the GL view's split position, then redraws.
     */
    @Override
    public void onValueChanged(float value) {
        glView.setSplitV(value);
        glView.requestRender();
    }

    /**
     * Ids 8, 13 and 15 open the extra, base or drawing controller directly and return. Any open
     * controller is finished first; otherwise the panel is hidden. Other known ids choose a
     * listener handed to dismissPanel, while unknown ids and out-of-range indexes do nothing.
     */
    @Override
    public void onMenuItemClick(final int index) {
        if (index >= menuItems.size()) return;
        AnimatorListenerAdapter listener;
        switch (((MenuEntry) menuItems.get(index)).getId()) {
            case 1:
                listener = new AnimEndSelectFirst(this);
                break;
            case 2:
                listener = new AnimEndSelectSecond(this);
                break;
            case 3:
                listener = new AnimEndSelectThird(this);
                break;
            case 4:
                listener = new AnimEndSplitValue(this);
                break;
            case 5:
                listener = new TextMenuListener(this);
                activeOperation = -1;
                break;
            case 8: {
                // This local holds currentHelper and shadows the baseHelper field.
                EditorPanelController baseHelper = currentHelper;
                if (baseHelper != null) {
                    baseHelper.finishSelection();
                } else {
                    activeOperation = -1;
                    hidePanel();
                }
                currentHelper = extraHelper;
                currentHelper.setupPanel();
                return;
            }
            case 10:
                listener = new StickerMenuListener(this);
                activeOperation = -1;
                break;
            case 11:
                listener = new ApplyEndListener(this);
                activeOperation = -1;
                break;
            case 12:
                listener = new CropMenuListener(this);
                activeOperation = -1;
                break;
            case 13: {
                EditorPanelController baseHelper = currentHelper;
                if (baseHelper != null) {
                    baseHelper.finishSelection();
                } else {
                    activeOperation = -1;
                    hidePanel();
                }
                // this.baseHelper is the field, not the local of the same name in case 8.
                currentHelper = this.baseHelper;
                currentHelper.setupPanel();
                return;
            }
            case 14:
                listener = new TiltMenuListener(this);
                activeOperation = -1;
                break;
            case 15: {
                EditorPanelController baseHelper = currentHelper;
                if (baseHelper != null) {
                    baseHelper.finishSelection();
                } else {
                    activeOperation = -1;
                    hidePanel();
                }
                currentHelper = drawingHelper;
                currentHelper.setupPanel();
                return;
            }
            default:
                return;
        }
        dismissPanel(listener);
    }

    /**
     * Recomputes handle positions from the element's current transform.
     */
    @Override
    public void onOverlayChanged(LayerTransform element) {
        updateOverlayHandles(element);
    }

    /**
     * The arguments bundle is reused, so a null text leaves any earlier BUNDLE_INPUT_TEXT in
     * place.
     */
    public void showTextEditor(String text) {
        Bundle args = textFragment.getArguments();
        if (args == null) {
            args = new Bundle();
            textFragment.setArguments(args);
        }
        if (text != null) {
            args.putString("BUNDLE_INPUT_TEXT", text);
        }
        showFragment(textFragment, "textFrag");
    }

    /**
     * Clears overlay selection and handles before capturing. With the drawing controller open, the
     * saving flag and selection clearing run on the GL thread, then a render is requested and the
     * capture follows 500 ms later. Otherwise the capture is requested at once.
     */
    public void requestSave(boolean saveRequested) {
        resetOverlay();
        this.saveRequested = saveRequested;
        if (currentHelper == drawingHelper) {
            glView.queueEvent(() -> {
                ((DrawingHelper) drawingHelper).setSaving(true);
                ((EditorGLSurfaceView) glView).clearOverlaySelection();
                glView.requestRender();
                glView.postDelayed(() -> glView.requestCapture(pboRenderFlag), 500L);
            });
        } else {
            glView.requestCapture(pboRenderFlag);
        }
    }

    /**
     * Besides returning the controller, it sets overlayActive true for ImageElement and
     * StickerOverlay. Any other type, or null, returns null and leaves the flag unchanged.
     */
    protected EditorPanelController getHelperFor(LayerTransform element) {
        EditorPanelController helper = null;
        if (element != null) {
            if (element instanceof ImageElement) {
                overlayActive = true;
                helper = rotateHelper;
            } else if (element instanceof StickerOverlay) {
                overlayActive = true;
                helper = removeHelper;
            }
        }
        return helper;
    }

    /**
     * On the UI thread, fits the preview to whRatio and sets offsetX to half the unused screen
     * width, e.g. a 1080 px screen and a 900 px view give 90. Overlay rotation is enabled only for
     * a ratio of exactly 1.
     */
    @Override
    public void onRatioChanged() {
        activity.runOnUiThread(() -> {
            glView.setWhRatio(whRatio);
            LayoutUtils.fitToRatio(previewLayout, whRatio, glView, drawingView);
            int width = glView.getLayoutParams().width;
            offsetX = (CorePhotoApp.getScreenWidth(activity) - width) / 2;
            ((EditorGLSurfaceView) glView).setEnableOverlayRotate(1.0F == whRatio);
            glView.requestRender();
        });
    }

    /**
     * Releases baseHelper once per pause cycle, then always calls the superclass.
     */
    @Override
    public void onReleased() {
        if (!pauseHandled) {
            ((BaseHelper) baseHelper).onReleased();
            pauseHandled = true;
        }
        super.onReleased();
    }


    /**
     * Done and add/change close the panel with a listener that carries the action on. Cancel,
     * reset and random act at once, and other ids go to the superclass.
     */
    @Override
    public void onMenuClick(int ret) {
        if (ret == IdRes.action_cancel) {
            goBack();
        } else if (ret == IdRes.action_done) {
            AnimatorListenerAdapter l = new SaveEndListener(this);
            activeOperation = -1;
            dismissPanel(l);
        } else if (ret == IdRes.action_reset) {
            onReset();
        } else if (ret == IdRes.action_add || ret == IdRes.action_change) {
            AnimatorListenerAdapter l = new PickerEndListener(this);
            activeOperation = -1;
            dismissPanel(l);
        } else if (ret == IdRes.action_random) {
            applySelections();
        } else super.onMenuClick(ret);
    }

    /**
     * Each path is both recorded in imagePaths and added to the GL view as an overlay; null does
     * nothing.
     */
    public void addImages(String[] paths) {
        if (paths != null) {
            imagePaths.addAll(Arrays.asList(paths));
            ((EditorGLSurfaceView) glView).addOverlays(paths);
            glView.requestRender();
        }
    }

    public void addCopy(ImageElement copy) {
        ((EditorGLSurfaceView) glView).addImageElement(copy);
    }

    /**
     * Multi-pick with request code 1003 and the given maximum; a missing class is only printed.
     */
    public void openMultiPicker(int maxCount) {
        try {
            Class aClass = Class.forName(activity.getString(StringRes.activity_multi_photo_selector));
            Intent i = new Intent(activity, aClass);
            i.setAction("ACTION_MULTIPLE_PICK");
            i.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxCount);
            activity.startActivityForResult(i, 1003);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Single pick, with the result returned under the caller's request code.
     */
    public void openPicker(int reqKey) {
        try {
            Class aClass = Class.forName(activity.getString(StringRes.activity_multi_photo_selector));
            Intent i = new Intent(activity, aClass);
            i.setAction("ACTION_PICK");
            activity.startActivityForResult(i, reqKey);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the drawing controller and both overlay controllers, then creates and prepares the
     * extra controller when present. Next it prepares the rest and loads every entry of
     * imagePaths, including index 0, as an overlay.
     */
    @Override
    protected void initHelper() {
        super.initHelper();
        addMenuItems();

        activeOperation = -1;
        currentHelper = null;
        drawingHelper = new DrawingHelper(activity, this, ((EditorGLSurfaceView) glView), drawingView);
        rotateHelper = new OpacityCopyMenu(activity, this, ((EditorGLSurfaceView) glView));
        removeHelper = new OpacityMenu(activity, this, ((EditorGLSurfaceView) glView));

        createExtraHelper();

        if (extraHelper != null) {
            extraHelper.prepareItems();
        }

        drawingHelper.prepareItems();
        baseHelper.prepareItems();
        rotateHelper.prepareItems();
        removeHelper.prepareItems();
        ((EditorGLSurfaceView) glView).addOverlays(imagePaths.toArray(new String[imagePaths.size()]));
    }

    /**
     * Overwrites the contentView field with the inflated editor toolbar and shows its settings
     * action if the layout has one.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        contentView = activity.getLayoutInflater().inflate(LayoutRes.include_editor_toolbar, new LinearLayout(activity), false);
        View settings = contentView.findViewById(IdRes.action_settings);
        if (settings != null) settings.setVisibility(View.VISIBLE);
        toolbar.addView(contentView);
    }

    /**
     * Toolbar and top-level menu are built on the first call only. Every call restores the opacity
     * that onActivityPause set to 0 and re-enables the toolbar's children.
     */
    @Override
    protected void onFirstReady() {
        if (!toolbarInitialized) {
            toolbarInitialized = true;
            setupViews();

            resetEditorState();
        }

        if (previewLayout.getAlpha() != 1) {
            previewLayout.setAlpha(1);
        }

        if (menusLayout.getAlpha() != 1) {
            menusLayout.setAlpha(1);
        }

        if (toolbar.getAlpha() != 1) {
            setChildrenEnabled(toolbar, true);
            toolbar.setAlpha(1);
        }
        super.onFirstReady();
    }

    /**
     * Clearing pauseHandled lets the next onReleased release baseHelper again. The UI is faded to
     * 0 and disabled until onFirstReady.
     */
    @Override
    public void onActivityPause() {
        Log2.logInfo("BaseEditorHelper", "onActivityPause()");
        pauseHandled = false;
        cancelCurrentHelper();

        previewLayout.setAlpha(0);
        menusLayout.setAlpha(0);
        toolbar.setAlpha(0);
        setChildrenEnabled(toolbar, false);
        if (glView != null) {
            glView.onPause();
        }

    }

    /**
     * Reloads action keys for mode 11; the GL view resumes 50 ms later, and only when it is
     * attached to a parent.
     */
    @Override
    public void onActivityResume() {
        Log2.logInfo("BaseEditorHelper", "onActivityResume()");
        actionKeys = CameraSettingsActivity.loadRandomOps(11, activity);

        if (glView != null && glView.getParent() != null) {
            Log2.logInfo("BaseEditorHelper", "mSurfaceView.getParent()!=null");
            new Handler().postDelayed(() -> glView.onResume(), 50);
        }
        activity.onEditorResumed();
    }

    /**
     * Parks both handles at x -3000, off screen, and clears the GL view's selection.
     */
    protected void resetOverlay() {
        overlayActive = false;
        rotateHandle.setX(-3000);
        removeHandle.setX(-3000);
        ((EditorGLSurfaceView) glView).clearOverlaySelection();
        glView.requestRender();
    }

    @Override
    protected void initSurfaceView() {
        glView = new EditorGLSurfaceView(activity, this, traceLog);
    }

    /**
     * Overridable so a subclass can supply its own extra controller.
     */
    protected void createExtraHelper() {
        extraHelper = new ExtraHelper(activity, this, ((EditorGLSurfaceView) glView));
    }

    /**
     * Overridable; called from the constructor right after the GL view exists.
     */
    protected void createBaseHelper() {
        baseHelper = new BaseHelper(activity, this, ((EditorGLSurfaceView) glView));
    }

}
