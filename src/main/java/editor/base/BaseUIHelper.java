/*
 * Base controller for the editor and camera screens. It answers load-lifecycle callbacks, loads
 * the filter, texture and preset lists, and hands the chosen filter/texture pair to the GL view.
 * onLoadStart runs initHelper once, which fills loadedItems, assetItems, presets and randomItems
 * and takes the first entries as current. applySelections can then re-roll the filter or texture
 * at random and push both to glView. onReleased and onRatioChanged post to the UI thread before
 * touching views, and many listener callbacks are empty hooks for subclasses.
 */
package editor.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.editor.IdRes;
import app.editor.StringRes;
import app.editor.base.BaseActivity;
import app.load.listener.LoadListener;
import app.gl.overlay.base.LayerTransform;
import app.blend.source.BlendSource;
import app.blend.source.layer.PlainLayer;
import app.blend.source.layer.TextureLayer;
import app.gl.view.EditorGLSurfaceView;
import app.gl.view.FilterGLSurfaceView;
import app.log.Log2;

import com.velsavex.corephoto.support.LayoutUtils;
import com.velsavex.corephoto.support.ShaderLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseUIHelper extends BaseUIHelper2 implements LoadListener, BaseUIHelper2.ValueChangeListener {
    public List<BlendSource> loadedItems;
    /**
     * loadedItems holds every item from LayoutUtils.loadItems; randomItems is the subset that
     * randomizeFilter draws from.
     */
    protected List<BlendSource> randomItems, assetItems,
            presets;
    public FilterGLSurfaceView glView;
    protected BlendSource currentFilter, secondaryFilter, currentPreset;
    protected float whRatio;
    /**
     * Set to 5 by onLoadStart; otherwise it changes only through setStage.
     */
    protected int stage;
    /**
     * initialized makes initHelper run once, and notified does the same for activity.setupViews in
     * onFirstReady.
     */
    private boolean initialized, notified;
    /**
     * Read by applySelections: "0" re-rolls the filter, "1" re-rolls the texture, and other keys
     * are ignored.
     */
    protected Set<String> actionKeys;
    protected String pendingAction;
    /**
     * Gets the class name at construction and a marker each time initHelper runs.
     */
    protected StringBuilder traceLog = new StringBuilder();
    protected String outputPath;
    /**
     * Passed as intent extras to the settings screen by openSettings.
     */
    protected int settingsMode, settingsType;

    BaseUIHelper(BaseActivity activity) {
        // Uses the activity's root layout as the content view.
        this(activity, activity.findViewById(IdRes.root_rl));
    }

    BaseUIHelper(BaseActivity activity, View contentView) {
        super(activity, contentView);
        traceLog.append(getClass().getName()).append(" ");
    }

    @Override
    public void onMenuItemClick(int index) {
    }

    @Override
    public void onTaskStarted(LayerTransform t) {
    }

    @Override
    public void onOverlaySelected(LayerTransform t) {
    }

    @Override
    public void onOverlayChanged(LayerTransform t) {

    }

    @Override
    public void onValueSet(float value) {

    }

    @Override
    public void onSecondValueSet(float value) {

    }

    @Override
    public void onValueChanged(float value) {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onColorPicked(int color) {

    }

    @Override
    public void onSecondValueChanged(float level) {

    }

    @Override
    public void onEffectToggled(boolean enable) {

    }

    @Override
    public void onLoadStart() {
        // initHelper runs on the first load only; later loads just reset stage.
        if (!initialized) {
            initHelper();
            initialized = true;
        }
        stage = 5;
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        refreshActivityState();
    }

    @Override
    public void onRatioChanged() {
        // Posted to the UI thread because views are resized here.
        activity.runOnUiThread(() -> {
            glView.setWhRatio(whRatio);
            LayoutUtils.applyRatio(previewLayout, whRatio, glView);
            Log2.logInfo("BaseUIHelper", "onViewReady() whRatio:" + whRatio);
            // Overlay rotation is enabled only for an exactly square ratio of 1.0.
            if (glView instanceof EditorGLSurfaceView) {
                ((EditorGLSurfaceView) glView).setEnableOverlayRotate(1.0f == whRatio);
            }
        });
    }

    @Override
    public void onReleased() {
        activity.runOnUiThread(this::onFirstReady);
    }

    public void onMenuClick(int id) {
        // Both the menu action and the camera settings button open settings, via
        // SettingsMenuListener passed to dismissPanel.
        if (id == IdRes.action_settings || id == IdRes.camera_settings_btn) {
            dismissPanel(new SettingsMenuListener(this));
        }
    }

    protected void addSurfaceViewDelayed() {
        Log2.logInfo("BaseUIHelper", "addSurfaceViewDelayed()");
        // After 100 ms the GL view is made opaque and inserted at child index 0, so it sits
        // beneath the preview layout's other children, full width and centered horizontally.
        new Handler().postDelayed(() -> {
            glView.setAlpha(1.0f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            previewLayout.addView(glView, 0, params);
        }, 100L);
    }

    /**
     * With several lists, one list is picked at random and then one of its elements. Each index is
     * (int)(Math.random()*size), so it falls in 0..size-1, and the chosen list must be non-empty.
     * A null varargs array returns null.
     */
    public BlendSource pickRandom(List<BlendSource>... list) {
        BlendSource ret = null;
        if (list != null) {
            if (list.length == 1) {
                ret = list[0].get((int) (Math.random() * list[0].size()));
            } else {
                List<BlendSource> randomList = list[(int) (Math.random() * list.length)];
                ret = randomList.get((int) (Math.random() * randomList.size()));
            }
        }

        return ret;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    protected void initSurfaceView() {

    }

    protected void onSaved() {
        // Request code 1008 tags the result that comes back from the preview screen.
        startActivity(StringRes.activity_photo_preview, new Intent().putExtra("INTENT_OUT_PATH", outputPath), 1008);
    }

    protected void openSettings() {
        // A negative request code starts settings without expecting a result.
        startActivity(StringRes.activity_settings, new Intent().putExtra("INTENT_SETTINGS_MODE", settingsMode)
                .putExtra("INTENT_SETTINGS_TYPE", settingsType), -1);
    }

    /**
     * The target class name is read from a string resource and loaded by reflection. If no such
     * class exists, the stack trace is printed and nothing is started.
     */
    private void startActivity(int classNameRes, Intent intent, int requestCode) {
        try {
            intent.setClass(activity, Class.forName(activity.getString(classNameRes)));
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void initHelper() {
        Log2.logInfo("BaseUIHelper", "initHelper()");
        traceLog.append(" initHelper()");
        String renderer = glView != null ? glView.getGlRenderer() : "";
        assetItems = LayoutUtils.loadAssetItems(activity.getAssets());
        loadedItems = LayoutUtils.loadItems(false, ShaderLoader.forRenderer(renderer));
        presets = LayoutUtils.loadPresets();

        // Keeps only loaded items that are neither blocked nor PlainLayer; the cast assumes every
        // loaded item is a TextureLayer.
        randomItems = new ArrayList<>();
        for (BlendSource bE : loadedItems) {
            TextureLayer texLayer = (TextureLayer) bE;
            if (!texLayer.isBlocked() && !(texLayer instanceof PlainLayer)) {
                randomItems.add(bE);
            }
        }

        // The first loaded item and the first preset must exist. The secondary filter is left
        // unchanged when no asset items were found, and the ratio starts square.
        currentFilter = loadedItems.get(0);
        if (assetItems.size() > 0) {
            secondaryFilter = assetItems.get(0);
        }
        currentPreset = presets.get(0);
        whRatio = 1;
    }

    protected void setupViews() {
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    protected void onFirstReady() {
        // activity.setupViews runs only on the first ready call; refreshActivityState runs on
        // every call.
        if (!notified) {
            notified = true;
            activity.setupViews();
        }
        refreshActivityState();
    }

    public void onActivityPause() {
        throw null;
    }

    public void onActivityResume() {
    }

    protected void randomizeFilter() {
        // With an empty list the index is 0, which fails the bound check, so currentFilter is
        // kept.
        if (randomItems != null) {
            int index = (int) (Math.random() * randomItems.size());
            if (index < randomItems.size()) {
                currentFilter = randomItems.get(index);
            }
        }
    }

    protected void randomizeTexture() {
        if (assetItems != null) {
            int index = (int) (Math.random() * assetItems.size());
            if (index < assetItems.size()) {
                secondaryFilter = assetItems.get(index);
            }
        }
    }

    public void applySelections() {
        // Closes any open panel and clears the active operation before re-rolling.
        hidePanel();
        activeOperation = -1;
        if (actionKeys != null) {
            for (String key : actionKeys) {
                if ("0".equals(key)) {
                    randomizeFilter();
                } else if ("1".equals(key)) {
                    randomizeTexture();
                }
            }
        }

        // Always hands the current filter and texture to the GL view, even when nothing was
        // re-rolled.
        applyOperation();
    }

    protected void applyOperation() {
        glView.setOperation(currentFilter, secondaryFilter);
    }
}
