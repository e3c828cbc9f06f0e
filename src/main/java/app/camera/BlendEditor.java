/*
 * Drives a split-view editor where the user picks one of ten blend transitions and tunes a split
 * value. The blenders list is the shared state: initHelper builds it and selects the first entry,
 * addMenuItems turns it into thumbnails whose ids equal list positions, and onMenuItemClick maps
 * an id back to a blender and hands it to the view. A separate menu entry with id 1001 closes the
 * panel. SplitEndListener then reopens a value panel whose slider feeds onValueSet.
 */
package app.camera;

import android.graphics.BitmapFactory;
import android.view.View;

import app.editor.IdRes;
import app.editor.base.BaseActivity;
import editor.base.BaseEditorHelper;
import app.collage.editor.SplitEditorGLSV;
import app.blend.source.BlendSource;
import app.blend.effect.BlendTransitionBase;
import app.blend.effect.BlenderCurve1Transition;
import app.blend.effect.BlenderCurve2Transition;
import app.collage.core.view.source.blend.CircleBlender;
import app.blend.effect.HorizontalRectBlender;
import app.blend.effect.RadialCircle2Blender;
import app.blend.effect.RhombusBlender;
import app.blend.effect.SplitBlender;
import app.blend.effect.SplitBlender2;
import app.blend.effect.SquareRingBlender;
import app.blend.effect.VerticalRectBlender;
import app.gl.source.menu.MenuEntry;
import app.gl.source.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class BlendEditor extends BaseEditorHelper {

    private List<BlendSource> blenders;
    private BlendSource selectedBlender;

    public BlendEditor(BaseActivity baseEditor) {
        super(baseEditor);
    }

    /**
     * Builds a fresh list in this fixed order; a blender's position here becomes its menu id, so
     * reordering changes which thumbnail selects which effect.
     */
    private List<BlendSource> createBlenders() {
        blenders = new ArrayList<BlendSource>();
        blenders.add(new RadialCircle2Blender());
        blenders.add(new SquareRingBlender());
        blenders.add(new VerticalRectBlender());
        blenders.add(new HorizontalRectBlender());
        blenders.add(new BlenderCurve1Transition());
        blenders.add(new BlenderCurve2Transition());
        blenders.add(new SplitBlender());
        blenders.add(new SplitBlender2());
        blenders.add(new CircleBlender());
        blenders.add(new RhombusBlender());

        return blenders;
    }

    @Override
    protected void addMenuItems() {
        menuItems = new ArrayList<>();

        // Id 1001 sits outside the 0..9 range given to blenders, so onMenuItemClick can tell it
        // apart from a blender index.
        MenuItem2 extra = new MenuItem2(null, "menus/menu_bg_blur.png", 1001);
        menuItems.add(extra);

        int id = 0;
        // Each blender is cast to BlendTransitionBase to read its asset name, so any blender added
        // to the list must extend that type or this throws.
        for (BlendSource filter : blenders) {
            menuItems.add(new MenuItem2(null, "thumbs/blenders/" + ((BlendTransitionBase) filter).getAssetName() + ".png", id++));
        }
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();

        // Posts applyOperation to the UI thread instead of running it on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyOperation();
            }
        });
    }

    @Override
    public void onValueSet(float value) {
        // Stores the slider value as the view's split position, then explicitly asks the split
        // view to redraw.
        glView.setSplitV(value);
        ((SplitEditorGLSV) glView).updateDrawing();
    }

    @Override
    public void onMenuItemClick(int index) {
        MenuEntry item = (MenuEntry) menuItems.get(index);
        if (item.getId() == 1001) {
            dismissPanel(new SplitEndListener(this));
        } else {
            // The menu id is used directly as a list index, which holds because addMenuItems
            // numbered thumbnails 0, 1, 2… in list order.
            selectedBlender = blenders.get(item.getId());
            applyOperation();
        }
    }

    @Override
    protected void initSurfaceView() {
        glView = new SplitEditorGLSV(activity, this, traceLog);
    }

    @Override
    protected void initHelper() {
        // Built before super.initHelper because addMenuItems iterates blenders and would fail on a
        // null list.
        blenders = createBlenders();
        selectedBlender = blenders.get(0);

        super.initHelper();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image's width and height without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePaths.get(0), options);
        // An explicit ratio in the intent wins; otherwise width over height is used, e.g.
        // 4000x3000 gives 1.333.
        whRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", options.outWidth *1.0f / options.outHeight);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        contentView.findViewById(IdRes.action_settings).setVisibility(View.GONE);
        contentView.findViewById(IdRes.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void applyOperation() {
        glView.setOperation(selectedBlender);
    }
}
