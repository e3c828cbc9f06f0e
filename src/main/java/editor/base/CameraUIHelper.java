/*
 * Camera-screen controller on top of BaseUIHelper. It wires tap-to-focus, zoom, flash, self-timer
 * and aspect-ratio panels to the camera exposed by the CameraGLSV view. The constructor calls
 * initSurfaceView and queues the GL view onto the preview. initHelper then loads the timer and
 * flash option lists and, on the UI thread, inflates the camera toolbar before setupZoomAndSwitch
 * reads buttons from it. Flash and timer choices are stored as list indexes in PreferenceHelper
 * and read back by applyFlashMode and refreshToolbarIcons, while activeOperation records which
 * panel is open so onItemClick and onMenuClick can route a selection.
 */
package editor.base;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.photo.core.AnimRes;
import app.editor.ColorRes;
import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.CorePhotoApp;
import app.editor.base.BaseEditorFragment;
import app.blend.source.BlendSource;
import app.photo.core.gl.source.camera.CameraOption;
import app.photo.core.gl.source.camera.FlashOption;
import app.blend.source.layer.TextureLayer;
import app.gl.source.element.ElementMenuItem;
import app.gl.view.CameraGLSV;
import app.log.Log2;

import com.velsavex.corephoto.support.LayoutUtils;
import com.velsavex.corephoto.support.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CameraUIHelper extends BaseUIHelper {
    /**
     * Milliseconds before message 1 reaches focusHandler after a tap.
     */
    private static final int FOCUS_DELAY = 3500;
    private Timer timer;
    /**
     * Seconds left to show; tickCountdown shows the value and then decrements it.
     */
    private int countdown;
    protected BaseEditorFragment activity2;
    private View flashButton;
    /**
     * Loaded in initHelper, then indexed by the stored PREF_TIMER_ID and cast to CameraOption.
     */
    List<BlendSource> timerOptions;
    /**
     * Indexed by the stored PREF_FLASH_MODE_ID; loadFlashModes refills it from the camera's
     * supported modes.
     */
    List<BlendSource> flashOptions;
    private TextView timerText;
    /**
     * focusSize is 64 dp in pixels. screenSize is the screen width and is used to clamp the focus
     * marker on both axes.
     */
    private int focusSize, screenSize;
    ImageView focusView;
    private Animation focusAnimation;
    private SeekBar zoomSeekBar;
    @SuppressLint("HandlerLeak")
    private Handler focusHandler = new FocusHandler(this);
    /**
     * Set by hideToolbar; showToolbar animates only while this is true.
     */
    private boolean toolbarHidden;
    /**
     * The current show/hide animation; starting a new one cancels it first so two animators never
     * move the toolbar at once.
     */
    ValueAnimator toolbarAnimator;
    /**
     * Container shown by each panel-opening override and hidden again when a panel is dismissed.
     */
    private View subMenu;

    @SuppressLint("ClickableViewAccessibility")
    CameraUIHelper(final BaseEditorFragment activity2) {
        super(activity2);
        this.activity2 = activity2;
        // Sent to the settings screen by openSettings.
        settingsMode = 1;
        settingsType = 2;
        presets = LayoutUtils.loadPresets();
        focusView = activity2.findViewById(IdRes.camera_focus);
        subMenu = activity2.findViewById(IdRes.sub_menu_ll);
        toolbarHidden = false;

        previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewLayoutListener(this));

        // The GL view must exist before the touch listener below is attached to it.
        initSurfaceView();
        addSurfaceViewDelayed();

        glView.setOnTouchListener((v, event) -> {
            // A tap while a panel is open only closes the panel and is not consumed. Otherwise a
            // finger-down starts focusing at that point.
            if (hidePanel()) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showFocusAt(event);
            }

            return true;
        });

        primaryColorRes = ColorRes.colorPrimary;
        statusBarColorRes = ColorRes.colorPrimaryVariant;
        backgroundDrawable = null;
    }

    /**
     * Runs on the UI thread. While countdown is positive it shows the number, decrements it and
     * fades the text out over 900 ms. At 0 it stops the timer, hides the text and captures.
     * Example: starting at 3, three calls show 3, 2 and 1, and the fourth captures.
     */
    final void tickCountdown() {
        activity2.runOnUiThread(() -> {
            if (countdown > 0) {
                timerText.setText("" + countdown);
                --countdown;
                timerText.setAlpha(1.0f);
                timerText.animate().setDuration(900).alpha(0);
            } else {
                timer.cancel();
                timerText.setVisibility(View.INVISIBLE);
                onCountdownFinished();
            }
        });
    }

    /**
     * Cancels any earlier timer so only one countdown runs, then schedules CountdownTask with no
     * initial delay and a 1000 ms period.
     */
    private void startCountdown() {
        activity2.runOnUiThread(() -> timerText.setVisibility(View.VISIBLE));

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);
    }

    private void onCountdownFinished() {
        takePicture();
    }

    /**
     * Returns true only when the areas were applied and autoFocus started. A missing camera, null
     * areas or any camera exception gives false, and the exception is only logged.
     */
    private boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> areas) {
        Log2.logInfo("CameraUIHelper", "manualFocus()");
        Camera camera = ((CameraGLSV) glView).getCamera();
        if (camera != null) {
            try {
                Camera.Parameters params = camera.getParameters();
                if (areas != null) {
                    Log2.logInfo("CameraUIHelper", "hasICS()");
                    // Cancels any running focus so the new areas take effect.
                    camera.cancelAutoFocus();

                    // Each kind of area is set only if the device supports at least one area of
                    // that kind.
                    if (params.getMaxNumFocusAreas() > 0) {
                        Log2.logInfo("CameraUIHelper", "setFocusAreas()");
                        params.setFocusAreas(areas);
                    }
                    if (params.getMaxNumMeteringAreas() > 0) {
                        Log2.logInfo("CameraUIHelper", "setMeteringAreas()");
                        params.setMeteringAreas(areas);
                    }
                    camera.setParameters(params);

                    camera.autoFocus(callback);
                    return true;
                }
            } catch (Exception e) {
                Log2.logDebug("CameraUIHelper", "autoFocus:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Builds a touch-sized rectangle around the tap, maps it to camera area coordinates, starts
     * focus, and shows an animated marker centered on the tap.
     */
    private boolean showFocusAt(MotionEvent event) {
        Log2.logInfo("CameraUIHelper", "checkCameraFocus()");
        focusView.setVisibility(View.GONE);
        float x = event.getX();
        float y = event.getY();
        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        Log2.logInfo("CameraUIHelper", "x:" + x + " y:" + y + " touchMajor:" + touchMajor + " touchMinor:" + touchMinor);

        Rect touchRect = new Rect(
                (int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2),
                (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));

        // Only the left and top edges are clamped. A zero touch size gives an empty rectangle, so
        // the method returns false before focusing.
        if (touchRect.left < 0) {
            touchRect.left = 0;
        }
        if (touchRect.top < 0) {
            touchRect.top = 0;
        }
        Log2.logInfo("CameraUIHelper", "touchRect:" + touchRect);
        if (touchRect.left >= touchRect.right || touchRect.top >= touchRect.bottom) {
            Log2.logInfo("CameraUIHelper", "return.");
            return false;
        }


        // Camera areas span -1000..1000 on each axis, so a view coordinate c maps to
        // c*2000/size-1000. Example: with width 1080, left 540 maps to 0, and a right edge past
        // the view is capped at 1000. Weight 1000 is the highest area weight.
        int width = glView.getWidth(), height = glView.getHeight();
        ArrayList<Camera.Area> areas = new ArrayList<>();
        areas.add(new Camera.Area(new Rect(touchRect.left * 2000 / width - 1000, touchRect.top * 2000 / height - 1000,
                Math.min(touchRect.right * 2000 / width - 1000, 1000), Math.min(touchRect.bottom * 2000 / height - 1000, 1000)), 1000));

        // The focus callback hides the marker when focusing completes; if focusing could not
        // start, the marker is hidden at once.
        if (!manualFocus((success, camera) -> focusView.setVisibility(View.GONE), areas)) {
            focusView.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusView.getLayoutParams();
        // Top-left margin that centers the marker on the tap, clamped to 0..screenSize on both
        // axes. Example: with focusSize 168 and x 10, the margin is -74, which is clamped to 0.
        int centeredX = (int) x - focusSize / 2,
                centeredY = (int) y - focusSize / 2;
        if (centeredX < 0) {
            centeredX = 0;
        } else if (centeredX + focusSize > screenSize) {
            centeredX = screenSize - focusSize;
        }
        if (centeredY < 0) {
            centeredY = 0;
        } else if (centeredY + focusSize > screenSize) {
            centeredY = screenSize - focusSize;
        }
        params.leftMargin = centeredX;
        params.topMargin = centeredY;
        focusView.setLayoutParams(params);
        focusView.setVisibility(View.VISIBLE);

        // The animation is loaded once and reused for later taps.
        if (focusAnimation == null) {
            focusAnimation = AnimationUtils.loadAnimation(activity2, AnimRes.record_focus);
        }
        focusView.startAnimation(focusAnimation);

        // Drops any pending message 1 so only the latest tap's delay counts.
        focusHandler.removeMessages(1);
        focusHandler.sendEmptyMessageDelayed(1, FOCUS_DELAY);
        return true;
    }

    /**
     * Maps a flash mode to the toolbar button icon. Null counts as off, and an unknown mode
     * returns 0.
     */
    private int flashModeIcon(String mode) {
        int resId = 0;

        if (mode == null) {
            resId = DrawableRes.btn_flash_off;
        } else switch (mode) {
            case Camera.Parameters.FLASH_MODE_AUTO:
                resId = DrawableRes.btn_flash_auto;
                break;
            case Camera.Parameters.FLASH_MODE_OFF:
                resId = DrawableRes.btn_flash_off;
                break;
            case Camera.Parameters.FLASH_MODE_ON:
                resId = DrawableRes.btn_flash_on;
                break;
            case Camera.Parameters.FLASH_MODE_TORCH:
                resId = DrawableRes.btn_flash_torch;
                break;
        }

        return resId;
    }

    /**
     * Same mapping for the option-list drawables, except that an unknown mode is logged.
     */
    private int flashModeDrawable(String mode) {
        int resId = 0;

        if (mode == null) {
            resId = DrawableRes.flash_off_d;
        } else switch (mode) {
            case Camera.Parameters.FLASH_MODE_AUTO:
                resId = DrawableRes.flash_auto_d;
                break;
            case Camera.Parameters.FLASH_MODE_OFF:
                resId = DrawableRes.flash_off_d;
                break;
            case Camera.Parameters.FLASH_MODE_ON:
                resId = DrawableRes.flash_on_d;
                break;
            case Camera.Parameters.FLASH_MODE_TORCH:
                resId = DrawableRes.flash_torch_d;
                break;
            default:
                Log.e("CameraUIHelper", "flash mode:" + mode);
                break;
        }

        return resId;
    }

    /**
     * Calling this closes any open panel; it reports idle only when hidePanel returns false.
     */
    public boolean isIdle() {
        return !hidePanel();
    }

    /**
     * Clears the options first so modes are not duplicated. If the camera is absent, lists no
     * flash modes or throws, the list stays empty.
     */
    protected void loadFlashModes() {
        flashOptions.clear();
        Camera camera = ((CameraGLSV) glView).getCamera();
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                List<String> modes = parameters.getSupportedFlashModes();
                if (modes != null)
                    for (String m : modes) {
                        flashOptions.add(new FlashOption(flashModeDrawable(m), m, activity2.getResources()));
                    }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void showToolbar() {
        activity2.runOnUiThread(() -> {
            refreshToolbarIcons();
            // Places the toolbar just above and the menus just below their resting spots, then
            // animates the factor from 1 to 0 over 300 ms to slide both in.
            if (toolbarHidden) {
                if (toolbarAnimator != null && toolbarAnimator.isRunning()) {
                    toolbarAnimator.cancel();
                    toolbarAnimator = null;
                }
                final int height = toolbar.getHeight();
                toolbar.setTranslationY(-height);
                toolbar.setVisibility(View.VISIBLE);
                if (menusLayout != null) {
                    menusLayout.setTranslationY(menusLayout.getHeight());
                    menusLayout.setVisibility(View.VISIBLE);
                }

                toolbarAnimator = ValueAnimator.ofFloat(1, 0).setDuration(300);
                toolbarAnimator.setInterpolator(new AccelerateInterpolator());
                toolbarAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();

                    toolbar.setTranslationY(-height * value);
                    if (menusLayout != null) {
                        menusLayout.setTranslationY(menusLayout.getHeight() * value);
                    }
                });
                toolbarAnimator.addListener(new ToolbarShownListener(this));
                toolbarAnimator.start();

            }
        });
    }

    /**
     * The timer index comes from PREF_TIMER_ID, defaulting to 0. Zero seconds captures at once;
     * more seconds starts the countdown.
     */
    public void beginSelfTimer() {
        hidePanel();
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        int selectedId = prefs.getInt("PREF_TIMER_ID", 0);

        countdown = ((CameraOption) timerOptions.get(selectedId)).getSeconds();
        if (countdown > 0) {
            startCountdown();
        } else {
            onCountdownFinished();
        }
    }

    protected void switchCamera() {
        hideToolbar();
        if (glView != null) {
            glView.onPause();

            PreferenceHelper prefs = PreferenceHelper.getInstance();
            // Camera id 0 becomes 1, and any other id becomes 0.
            int id = prefs.getCameraId() == 0 ? 1 : 0;
            prefs.setCameraId(id);

            glView.onResume();
        }
        if (zoomSeekBar != null) {
            // Zoom is reset to 0 for the newly selected camera.
            zoomSeekBar.setProgress(0);
        }
        hidePanel();
    }

    /**
     * Updates the flash and self-timer buttons from the stored preference indexes.
     */
    public void refreshToolbarIcons() {
        Camera camera = ((CameraGLSV) glView).getCamera();
        if (camera != null) {
            if (flashButton != null) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    List<String> list = parameters.getSupportedFlashModes();
                    // A camera with no supported flash modes hides the button. The icon changes
                    // only when the stored index falls inside flashOptions.
                    if (list == null) {
                        flashButton.setVisibility(View.GONE);
                    } else {
                        flashButton.setVisibility(View.VISIBLE);
                        ImageButton btn = (ImageButton) flashButton;
                        int index = PreferenceHelper.getInstance().getInt("PREF_FLASH_MODE_ID", 0);
                        if (index < flashOptions.size()) {
                            CameraOption flashO = (CameraOption) flashOptions.get(index);
                            btn.setImageResource(flashModeIcon(flashO.getMode()));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        ImageButton btn = contentView.findViewById(IdRes.self_timer_btn);
        int index = PreferenceHelper.getInstance().getInt("PREF_TIMER_ID", 0);
        int seconds = ((CameraOption) timerOptions.get(index)).getSeconds();
        int resId = 0;
        // Only 3, 6 and 10 seconds have icons. Any other positive value returns and leaves the
        // icon unchanged, while 0 or less shows the off icon.
        if (seconds > 0) {
            switch (seconds) {
                case 3:
                    resId = DrawableRes.btn_timer_on3;
                    break;
                case 6:
                    resId = DrawableRes.btn_timer_on6;
                    break;
                case 10:
                    resId = DrawableRes.btn_timer_on10;
                    break;
                default:
                    return;
            }
        } else {
            resId = DrawableRes.btn_timer_off;
        }
        btn.setImageResource(resId);
    }

    /**
     * Applies the stored flash mode only when options were loaded, the stored index is in range
     * and the camera reports flash support. Failures are printed and ignored.
     */
    protected void applyFlashMode() {
        Camera camera = ((CameraGLSV) glView).getCamera();
        if (camera != null) {
            if (flashOptions.size() > 0) {
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    PreferenceHelper prefs = PreferenceHelper.getInstance();
                    int flashIndex = prefs.getInt("PREF_FLASH_MODE_ID", 0);
                    if (flashIndex < flashOptions.size()) {
                        CameraOption flashO = (CameraOption) flashOptions.get(flashIndex);
                        String flashMode = flashO.getMode();
                        if (parameters.getSupportedFlashModes() != null && flashMode != null) {
                            parameters.setFlashMode(flashMode);
                            camera.setParameters(parameters);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // Operations: 3 = aspect ratio, 21 = flash mode, 22 = self timer, -1 = none
    @Override
    public void onItemClick(int position) {
        // Aspect ratio: stores the preset, reads its width/height ratio and resizes the preview to
        // match.
        if (activeOperation == 3) {
            currentPreset = presets.get(position);
            whRatio = ((ElementMenuItem) presets.get(position)).getWhRatio();

            LayoutUtils.applyRatio(previewLayout, whRatio, glView);
            activeOperation = -1;
            hidePanel();
        } else if (activeOperation == 21) {
            PreferenceHelper.getInstance().putInt("PREF_FLASH_MODE_ID", position);

            applyFlashMode();
            refreshToolbarIcons();
            activeOperation = -1;
            hidePanel();
        } else if (activeOperation == 22) {
            PreferenceHelper.getInstance().putInt("PREF_TIMER_ID", position);

            refreshToolbarIcons();
            activeOperation = -1;
            hidePanel();
        } else {
            // Outside the camera panels, a tap selects a list item and applies the operation.
            selectedIndex = position;
            updateSelection(false);
            applyOperation();
        }
    }

    @Override
    public void togglePalette(int target, int colorValue) {
        // Each panel-opening override shows the sub-menu container before the base class opens the
        // panel.
        subMenu.setVisibility(View.VISIBLE);
        super.togglePalette(target, colorValue);
    }

    @Override
    public void toggleOperationPanel(int target, int labelRes, float position) {
        subMenu.setVisibility(View.VISIBLE);
        super.toggleOperationPanel(target, labelRes, position);
    }

    @Override
    public boolean dismissPanel(AnimatorListenerAdapter callback) {
        // Only when a panel was actually dismissed is the sub-menu hidden and activeOperation
        // cleared.
        boolean result = super.dismissPanel(callback);
        if (result) {
            if (subMenu.getVisibility() == View.VISIBLE) {
                subMenu.setVisibility(View.GONE);
            }
            activeOperation = -1;
        }
        return result;
    }

    @Override
    public void toggleGridPanel(int target) {
        subMenu.setVisibility(View.VISIBLE);
        super.toggleGridPanel(target);
    }

    @Override
    public void toggleMenuPanel(int id) {
        subMenu.setVisibility(View.VISIBLE);
        super.toggleMenuPanel(id);
    }

    /**
     * Pressing the button of the panel that is already open only closes it. Otherwise the matching
     * listener is passed to dismissPanel.
     */
    @Override
    public void onMenuClick(int id) {
        AnimatorListenerAdapter callback;

        if (id == IdRes.flash_mode_btn) {
            callback = new FlashMenuListener(this);
            if (activeOperation == 21) {
                hidePanel();
                return;
            }
        } else if (id == IdRes.camera_resolution_btn) {
            callback = new ResolutionMenuListener(this);
            if (activeOperation == 3) {
                hidePanel();
                return;
            }
        } else if (id == IdRes.self_timer_btn) {
            callback = new TimerMenuListener(this);
            if (activeOperation == 22) {
                hidePanel();
                return;
            }
        } else {
            // The back button closes the panel and the sub-menu. Any other id goes to
            // BaseUIHelper, which handles the settings buttons.
            if (id == IdRes.back_ib) {
                hidePanel();
                subMenu.setVisibility(View.GONE);
            } else {
                super.onMenuClick(id);
                return;
            }
            return;
        }
        dismissPanel(callback);
    }

    @Override
    protected void initHelper() {
        // The base call loads the lists and default selections first.
        super.initHelper();
        // Every loaded item from index 1 onward is enabled; index 0 is left as it is and becomes
        // the current filter.
        for (int i = 1; i < loadedItems.size(); ++i) {
            ((TextureLayer) loadedItems.get(i)).setEnabled(true);
        }
        timerText = activity2.findViewById(IdRes.camera_timer);
        screenSize = CorePhotoApp.getScreenWidth(activity2);
        // 64 dp converted to pixels for the current screen density.
        focusSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity2.getResources().getDisplayMetrics());
        timerOptions = LayoutUtils.loadTimerOptions(activity2.getResources());
        // Starts empty; only loadFlashModes fills it.
        flashOptions = new ArrayList<>();
        currentFilter = loadedItems.get(0);
        setValueListener(this);

        // View work runs on the UI thread. setupViews must come first because it sets contentView,
        // which setupZoomAndSwitch searches for the switch button.
        activity2.runOnUiThread(() -> {
            try {
                focusView.setImageResource(DrawableRes.video_focus);
            } catch (OutOfMemoryError err) {
                err.printStackTrace();
            }

            setupViews();
            setupZoomAndSwitch();
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // contentView is replaced by the inflated camera toolbar; later lookups for the self-timer
        // and switch buttons search this view.
        contentView = activity2.getLayoutInflater().inflate(LayoutRes.include_camera_toolbar, new LinearLayout(activity2), false);
        toolbar.addView(contentView);
        flashButton = contentView.findViewById(IdRes.flash_mode_btn);
        contentView.findViewById(IdRes.camera_settings_btn).setVisibility(View.VISIBLE);
    }

    protected void takePicture() {
        updateActivityState();
        glView.requestCapture(false);
    }

    /**
     * Acts only while the toolbar is visible. It closes any panel and slides the toolbar up and
     * the menus down by animating the factor from 0 to 1 over 300 ms.
     */
    protected void hideToolbar() {
        activity2.runOnUiThread(() -> {
            if (toolbar.getVisibility() == View.VISIBLE) {
                toolbarHidden = true;
                hidePanel();
                if (toolbarAnimator != null && toolbarAnimator.isRunning()) {
                    toolbarAnimator.cancel();
                    toolbarAnimator = null;
                }
                final int height = toolbar.getHeight();

                toolbarAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
                toolbarAnimator.setInterpolator(new AccelerateInterpolator());
                toolbarAnimator.addUpdateListener(animation -> {
                    float value = (float) animation.getAnimatedValue();

                    toolbar.setTranslationY(-height * value);
                    if (menusLayout != null) {
                        menusLayout.setTranslationY(menusLayout.getHeight() * value);
                    }
                });
                toolbarAnimator.addListener(new HideViewListener(this));
                toolbarAnimator.start();
            }
        });
    }

    /**
     * Needs a live camera; without one, neither the zoom listener nor the button checks are set
     * up.
     */
    protected void setupZoomAndSwitch() {
        Camera camera = ((CameraGLSV) glView).getCamera();
        if (camera != null) {
            View vsb = activity2.findViewById(IdRes.camera_zoom_vsb);
            if (vsb != null) {
                zoomSeekBar = (SeekBar) vsb;
                zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this, camera));
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (flashButton != null) {
                    List<String> list = parameters.getSupportedFlashModes();
                    if (list == null) {
                        flashButton.setVisibility(View.GONE);
                    } else {
                        flashButton.setVisibility(View.VISIBLE);
                    }
                }
                // The switch button is hidden when the device reports fewer than two cameras.
                int nCameras = Camera.getNumberOfCameras();
                if (nCameras < 2) {
                    contentView.findViewById(IdRes.camera_switch_btn).setVisibility(View.GONE);
                }
                if (zoomSeekBar != null) {
                    // The seek bar runs from 0 to the camera's maximum zoom step.
                    zoomSeekBar.setMax(parameters.getMaxZoom());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
