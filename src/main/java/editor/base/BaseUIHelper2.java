package editor.base;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.editor.CorePhotoApp;
import app.editor.R;
import app.editor.base.BaseActivity;
import app.blend.source.BlendSource;
import app.log.Log2;
import editor.view.factory.ViewFactory;

import com.velsavex.corephoto.support.PhotoAppUtils;

import java.util.List;

/**
 * Builds the editor's bottom panels and menu strip and slides them in and out. Only one panel is
 * tracked at a time, through currentView and activeOperation. Opening a panel whose target equals
 * activeOperation closes it instead and sets activeOperation to -1.
 */
@SuppressLint("InflateParams")
public class BaseUIHelper2 {

    private int partListHeight, partItemSize, screenWidth;
    private LinearLayout.LayoutParams menuLayoutParams, scrollLayoutParams;
    private ViewGroup operationsLayout, upOperationsLayout;
    private LinearLayout partsContainer;
    private HorizontalScrollView partsScroll;
    private float hiddenTranslationY;
    ViewGroup menusLayout;
    boolean hasBackButton;
    protected boolean hasEffectOptions;
    private ImageButton backButton;
    private int backButtonWidth;
    protected View root;
    protected View contentView;
    protected ViewGroup previewLayout;
    private ValueAnimator menuAnimator;
    View currentView;
    protected boolean gridExpanded;
    int borderPadding;
    private GridView operationGrid;
    public List<BlendSource> items;
    /**
     * Milliseconds, as used by the view and value animators. The menu swap runs for twice this
     * long.
     */
    static final int Anim_Duration = 200;
    /**
     * Index into items of the highlighted entry. -1 highlights nothing, and showMenuList briefly
     * uses -2 as a swap marker.
     */
    public int selectedIndex;
    protected Toolbar toolbar;
    protected BaseActivity activity;
    protected BaseAdapter gridAdapter;

    protected int activeOperation, textSize = 20, borderWidth, primaryColorRes;

    int paletteColor, statusBarColorRes;

    Bitmap paletteBitmap;

    protected GradientDrawable backgroundDrawable;

    protected Drawable selectedBorderDrawable;
    public boolean halfEffectSelected;

    interface ValueChangeListener {
        void onMenuItemClick(int index);
        void onValueSet(float value);
        void onSecondValueSet(float value);
        void onValueChanged(float value);
        void onSecondValueChanged(float value);
        void onItemClick(int position);
        void onColorPicked(int color);
        void onEffectToggled(boolean half);
    }

    ValueChangeListener valueListener;

    /**
     * Slider values are taken as fractions and scaled by 100 to progress, so 0.35 shows as 35.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View buildDualRangePart(float primary, float secondary) {
        View layout = activity.getLayoutInflater().inflate(R.layout.part_operations_range2, null);
        SeekBar track1 = (SeekBar) layout.findViewById(R.id.operation_sb);
        track1.setProgress((int) (primary * 100));
        track1.setOnSeekBarChangeListener(new ValueSeekListener(this));
        // Stops the parent panel from taking over a drag. Returning false lets the SeekBar still
        // handle the touch itself.
        track1.setOnTouchListener((v, motion) -> {
            int action = motion.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                operationsLayout.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
        SeekBar track2 = (SeekBar) layout.findViewById(R.id.operation_sb2);
        track2.setProgress((int) (secondary * 100));
        track2.setOnSeekBarChangeListener(new StrengthSeekListener(this));
        track2.setOnTouchListener((v, motion) -> {
            int action = motion.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                operationsLayout.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
        return layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    private View buildSingleRangePart(int labelRes, float position) {
        View layout = activity.getLayoutInflater().inflate(R.layout.part_operations_range, null);
        TextView label = (TextView) layout.findViewById(R.id.operation_tv);
        label.setText(labelRes);
        SeekBar track = (SeekBar) layout.findViewById(R.id.operation_sb);
        track.setProgress((int) (position * 100));
        track.setOnSeekBarChangeListener(new OpacitySeekListener(this));
        track.setOnTouchListener((v, motion) -> {
            int action = motion.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                operationsLayout.requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });
        return layout;
    }

    /**
     * Each call replaces partsContainer and partsScroll, so updateSelection always works on the
     * newest strip. Item views get their list index as id, so a click listener can read the
     * position from getId.
     */
    private View buildPartStrip(View.OnClickListener itemClick) {
            partsContainer = new LinearLayout(activity);
            partsContainer.setLayoutParams(menuLayoutParams);

        partsScroll = new HorizontalScrollView(activity);
        partsScroll.setHorizontalScrollBarEnabled(false);
        partsScroll.setFillViewport(true);
        partsScroll.addView(partsContainer);
        partsScroll.setLayoutParams(scrollLayoutParams);
        if (items != null && items.size() > 0) {


            int slice;
            // With up to six items the row width is shared evenly: 720 px with no back button and
            // 4 items gives 180 px each. With more items, each slice is a fifth (with the back
            // button) or a sixth of the row, and the rest scrolls.
            if (items.size() <= 6) {
                slice = hasBackButton ? screenWidth - backButtonWidth : screenWidth;
                slice /= items.size();
            } else {
                if (hasBackButton) {
                    slice = (screenWidth - backButtonWidth) / 5;
                } else {
                    slice = (screenWidth) / 6;
                }
            }

            for (int i = 0; i < items.size(); i++) {
                if (i >= items.size()) {
                    break;
                }
                BlendSource item = items.get(i);
                Bitmap bmp;
                if (item.getThumbPath() != null) {
                    bmp = PhotoAppUtils.getInstance().loadBitmap(item.getThumbPath());
                } else {
                    bmp = item.getBitmap();
                }
                boolean hasName = item.getName() != null;
                // Named items take the full list height, which leaves room for the label under the
                // icon.
                int drawW = partItemSize, drawH = hasName ? partListHeight : partItemSize;

                // Equal margins on both sides centre the item in its slice. A slice of 180 with an
                // item of 90 gives 45 on each side. If the item is wider than the slice, the
                // margin stays 0.
                int ivHS = slice > drawW ? (slice - drawW) / 2 : 0;

                int ivVS = partListHeight > drawH ? (partListHeight - drawH) / 2 : 0;

                LinearLayout.LayoutParams ivLL = new LinearLayout.LayoutParams(drawW, drawH);
                ivLL.setMargins(ivHS, ivVS, ivHS, ivVS);
                ivLL.gravity = Gravity.CENTER;
                View partV;
                if (hasName) {
                    TextView tv = new TextView(activity);
                    partV = tv;
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.WHITE);
                    tv.setTextSize(12);
                    Drawable d = new BitmapDrawable(activity.getResources(), bmp);
                    // The icon is two thirds of the item width, so 90 becomes 60, which leaves
                    // space for the text below it.
                    int tvH = (drawW) * 2 / 3;
                    d.setBounds(0, 0, tvH, tvH);
                    tv.setCompoundDrawables(null, d, null, null);
                    tv.setText(item.getName());
                } else {
                    ImageView iv = new ImageView(activity);
                    partV = iv;
                    Drawable d = new BitmapDrawable(activity.getResources(), bmp);
                    d.setBounds(0, 0, drawW, drawH);
                    iv.setImageDrawable(d);
                }
                partV.setPadding(borderPadding, borderPadding, borderPadding, borderPadding);
                partV.setLayoutParams(ivLL);
                partV.setId(i);
                partV.setOnClickListener(itemClick);
                partV.setClickable(true);
                partV.setBackgroundResource(R.drawable.btn_clickable_bg);
                partsContainer.addView(partV);
            }
        }
        // Posted so the children have been laid out before updateSelection reads their left and
        // width to scroll.
        partsScroll.post(() -> updateSelection(true));
        return partsScroll;
    }


    /**
     * initLayout calls updateActivityState first, so building this helper calls showBusy on the
     * activity.
     */
    public BaseUIHelper2(BaseActivity activity, View rootView) {
        this.activity = activity;
        root = rootView;
        initLayout();
    }

    private void slideInView(View v, int duration, float fromY) {
        addSlidingView(operationsLayout, v, duration, fromY);
    }

    /**
     * The view is also recorded when it is null, which makes dismissPanel treat the panel as
     * closed. fromY is kept so dismissal slides back to the same offset it came from.
     */
    private void addSlidingView(ViewGroup container, View v, int duration, float fromY) {
        currentView = v;
        if (v != null) {
            Log2.logInfo("BaseUIHelper", "slideshow view height:" + v.getHeight());
            container.addView(v, menuLayoutParams);
            hiddenTranslationY = fromY;
            v.setTranslationY(fromY);
            v.animate().setDuration(duration).translationY(0);
        }
    }

    /**
     * The fallback sizes keep the derived sizes above zero when the screen size reads as 0. With
     * 1080 by 720, partListHeight is 1080 / 12 = 90 and partItemSize is 720 / 8 = 90.
     */
    private void initLayout() {

        updateActivityState();
        screenWidth = CorePhotoApp.getScreenWidth(activity);
        int screenHeight = CorePhotoApp.getScreenHeight(activity);
        if (screenHeight == 0) {
            screenHeight = 1080;
        }
        if (screenWidth == 0) {
            screenWidth = 720;
        }
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, activity.getResources().getDisplayMetrics());
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(0xFF3F3F3F);
        selectedBorderDrawable = activity.getResources().getDrawable(R.drawable.border_selected_op);

        menuLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Moves each panel down by one border width, so its bottom border runs under whatever sits
        // below it.
        menuLayoutParams.bottomMargin = -borderWidth;
        scrollLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // When the strip and the back button share a row, the strip gets 5 of the 6 weight shares
        // and the button gets 1.
        scrollLayoutParams.weight = 5;


        toolbar = (Toolbar) root.findViewById(R.id.toolbar_ll);
        previewLayout = (ViewGroup) root.findViewById(R.id.preview_rl);
        menusLayout = (ViewGroup) root.findViewById(R.id.menus_ll);
        operationsLayout = (ViewGroup) root.findViewById(R.id.operations_ll);
        // This container is optional. Without it upOperationsLayout stays null, and
        // toggleSlidingPanel has nowhere to add its panel.
        if (root.findViewById(R.id.up_operations_ll) != null) {
            upOperationsLayout = (ViewGroup) root.findViewById(R.id.up_operations_ll);
        }


        borderPadding = activity.getResources().getDimensionPixelSize(R.dimen.op_border_width);
        partListHeight = screenHeight / 12;
        partItemSize = screenWidth / 8;

        Log2.logInfo("BaseUIHelper", "borderPadding:" + borderPadding + " partItemSize:" + partItemSize + " partListHeight:" + partListHeight);

        LinearLayout.LayoutParams btnLL = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        btnLL.weight = 1;
        hasBackButton = false;
        backButton = new ImageButton(activity);
        backButton.setImageResource(R.drawable.btn_back_down_d);
        backButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_menu_back));
        backButton.setLayoutParams(btnLL);
        backButton.setOnClickListener(v -> onBackClicked());
        // Measured once here, so buildPartStrip can subtract the button's width from the row
        // before slicing it.
        backButton.measure(screenWidth, screenHeight);
        backButtonWidth = backButton.getMeasuredWidth();
        Log2.logInfo("BaseUIHelper", "backButtonWidth:" + backButtonWidth);
    }

    private void onBackClicked() {
        activity.onBackPressed();
    }






    /**
     * Values are fractions in the same 0 to 1 scale used by the dual slider.
     */
    public void toggleRangePanel(int target, float valueA, float valueB) {
        if (activeOperation == target) {
            hidePanel();
            activeOperation = -1;
            return;
        }
        activeOperation = target;
        View panel = buildDualRangePart(valueA, valueB);
        panel.setBackgroundDrawable(backgroundDrawable);
        panel.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);
        slideInView(panel, Anim_Duration, 200);
    }



    public void togglePalette(int target,  int colorValue) {
        togglePaletteWithAlpha(target,  colorValue, false);
    }


    public void toggleOperationPanel(int target, int labelRes, float position) {
        toggleCustomPanel(null, target, labelRes, position);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void togglePaletteWithAlpha(int target, int initialColor, boolean showOpacity) {
        if (activeOperation == target) {
            hidePanel();
            activeOperation = -1;
            return;
        }
        activeOperation = target;
        View panel = activity.getLayoutInflater().inflate(R.layout.part_operations_palette, null);
        panel.setBackgroundDrawable(backgroundDrawable);
        panel.setPadding(50, 50, 50, 50);
        paletteColor = initialColor;
        if (showOpacity) {
            panel.findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
            SeekBar alphaBar = (SeekBar) panel.findViewById(R.id.operation_sb);
            alphaBar.setOnSeekBarChangeListener(new SeekBarListener(this));
            alphaBar.setProgress((int) (((float) (paletteColor >>> 24) / 255f) * 100));
        } else {
            panel.findViewById(R.id.bottom_ll).setVisibility(View.GONE);
        }
        // Decoded on first use only and reused by every later palette.
        if (paletteBitmap == null) {
            paletteBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_palette);
        }

        View pickerSurface = panel.findViewById(R.id.operation_iv);
        View marker = panel.findViewById(R.id.operation_color_picker);
        LinearLayout.LayoutParams markerLL = (LinearLayout.LayoutParams) marker.getLayoutParams();
        int bitmapWidth = paletteBitmap.getWidth();
        pickerSurface.setOnTouchListener((v, event) -> {
            float x = event.getX();
            markerLL.leftMargin = (int) x - (marker.getWidth() / 2);
            marker.setLayoutParams(markerLL);
            // The touch x is scaled from view width to bitmap width. A 600 px view touched at 300
            // with a 256 px bitmap samples column 128. Touches at the far edges or outside the
            // view are ignored by the check below.
            int sampleX = (int) ((x / v.getWidth()) * bitmapWidth);
            if (sampleX > 0 && sampleX < bitmapWidth) {
                // RGB from the palette, alpha kept from the current color
                paletteColor = paletteBitmap.getPixel(sampleX, 10) & 0xFFFFFF | (paletteColor & 0xFF000000);
                if (valueListener != null) {
                    valueListener.onColorPicked(paletteColor);
                }
            }
            // Consumes the whole gesture so move events keep arriving while the user drags along
            // the palette.
            return true;
        });
        pickerSurface.getViewTreeObserver().addOnGlobalLayoutListener(new MarkerAligner(this, pickerSurface, bitmapWidth, initialColor, markerLL, marker));
        slideInView(panel, Anim_Duration, 300);
    }

    /**
     * When custom is null, the default single slider panel is built. Otherwise the factory creates
     * the view from the same label and value.
     */
    protected void toggleCustomPanel(ViewFactory custom, int target, int labelRes, float position) {
        if (activeOperation == target) {
            hidePanel();
            activeOperation = -1;
            return;
        }
        activeOperation = target;
        View panel;
        if (custom == null) {
            panel = buildSingleRangePart(labelRes, position);
        } else {
            panel = custom.createView(labelRes, position);
        }
        panel.setBackgroundDrawable(backgroundDrawable);
        panel.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);
        slideInView(panel, Anim_Duration, 200);
    }

    public void setValueListener(ValueChangeListener listener) {
        this.valueListener = listener;
    }


    /**
     * This does not change activeOperation, so it does not take part in the toggle logic. The
     * second padding call replaces the first.
     */
    protected void showTextPanel(String message) {
        View panel = new TextView(activity);
        ((TextView) panel).setText(message);
        ((TextView) panel).setTextSize(textSize);
        panel.setPadding(10, 20, 10, 20);
        ((TextView) panel).setGravity(Gravity.CENTER);
        ((TextView) panel).setTypeface(Typeface.MONOSPACE);
        ((TextView) panel).setTextColor(Color.WHITE);
        panel.setBackgroundDrawable(backgroundDrawable);
        panel.setPadding(10, 50, 10, 50);
        slideInView(panel, Anim_Duration, 200);
    }

    /**
     * Returns true whenever a panel was recorded, even if it was already detached. If there is
     * nothing to animate, endListener is called at once with a null animator, so listeners must
     * accept null.
     */
    public boolean dismissPanel(final AnimatorListenerAdapter endListener) {
        boolean removed = false;
        if (currentView != null) {
            final ViewGroup container = (ViewGroup) currentView.getParent();
            if (container != null) {
                currentView.animate().setDuration(Anim_Duration).translationY(hiddenTranslationY)
                        .setListener(new RemoveViewListener(this, container, endListener));
            } else {
                if (endListener != null) {
                    endListener.onAnimationEnd(null);
                }
                currentView = null;
            }
            removed = true;
        } else if (endListener != null) {
            endListener.onAnimationEnd(null);
        }
        return removed;

    }

    public boolean hidePanel() {
        return dismissPanel(null);
    }


    public void updateActivityState() {
        activity.showBusy();
    }

    public void refreshActivityState() {
        activity.hideBusy();
    }

    /**
     * While the grid is attached, refreshing the adapter is enough. Otherwise every strip item is
     * reset and only selectedIndex is highlighted. A negative index matches no child, so nothing
     * is highlighted.
     */
    protected void updateSelection(boolean scroll) {
        if (gridAdapter != null && operationGrid != null && operationGrid.getParent() != null) {
            gridAdapter.notifyDataSetChanged();
            return;
        }
        if (partsContainer == null || items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            View child = partsContainer.getChildAt(i);
            if (child != null) {
                child.setBackgroundResource(R.drawable.btn_clickable_bg);
            }
        }
        View selected = partsContainer.getChildAt(selectedIndex);
        if (selected != null) {
            if (scroll) {
                int left = selected.getLeft();
                int top = selected.getTop();
                int width = selected.getWidth();
                int disp = (screenWidth - width);
                // Centres the selected item on screen. Left 600 and width 120 on a 720 px screen
                // gives 600 - 300 = 300.
                int scrollX = left - (disp / 2);
                partsScroll.scrollTo(scrollX, top);
            }
            selected.setBackgroundDrawable(selectedBorderDrawable);
        }
    }


    protected View inflatePartGrid(int target) {
        return activity.getLayoutInflater().inflate(R.layout.part_operations_grid, null);
    }

    /**
     * Reads items.size(), so items must be set before this call.
     */
    public void toggleGridPanel(int target) {
        if (activeOperation == target) {
            hidePanel();
            activeOperation = -1;
            return;
        }
        activeOperation = target;
        gridExpanded = false;

        View panel = inflatePartGrid(target);
        panel.setBackgroundDrawable(backgroundDrawable);
        panel.setPadding(borderWidth, borderWidth * 2, borderWidth, borderWidth * 2);
        operationGrid = (GridView) panel.findViewById(R.id.ops_gv);
        // The column count follows the item width and is capped at six: (720 - 50) / 90 = 7, which
        // becomes 6.
        int columns = (screenWidth - 50) / partItemSize;
        if (columns > 6) {
            columns = 6;
        }
        operationGrid.setNumColumns(columns);
        AbsListView.LayoutParams gridCell = new AbsListView.LayoutParams(partItemSize,partItemSize);
        // The adapter is created once and reused by later grids.
        if (gridAdapter == null) {
            gridAdapter = new ThumbnailAdapter(this, gridCell);
        }
        operationGrid.setAdapter(gridAdapter);
        operationGrid.setSelection(selectedIndex);
        operationGrid.setOnItemClickListener(gridItemClickListener);
        int panelHeight;
        // The height grows with the number of rows of items. With partListHeight 90 this gives 108
        // for six or fewer, 180 for up to twelve, and 270 beyond that.
        if (items.size() <= 6) {
            panelHeight = (int) (partListHeight * 1.2);
            if (gridExpanded) {
                panelHeight += partListHeight;
            }
        } else if (items.size() <= 12) {
            panelHeight = partListHeight * 2;
        } else {
            panelHeight = partListHeight * 3;
        }

        // The full/half effect switch is shown only for operation 1, and only when
        // hasEffectOptions is set.
        if (activeOperation == 1 && hasEffectOptions) {
            RadioGroup effectGroup = (RadioGroup) panel.findViewById(R.id.effect_sg);
            effectGroup.setVisibility(View.VISIBLE);
            RadioButton fullRb = (RadioButton) effectGroup.findViewById(R.id.effect_full);
            RadioButton halfRb = (RadioButton) effectGroup.findViewById(R.id.effect_half);
            fullRb.setChecked(!halfEffectSelected);
            halfRb.setChecked(halfEffectSelected);
            effectGroup.setOnCheckedChangeListener((groupRef, checkedId) -> {
                if (valueListener != null) {
                    valueListener.onEffectToggled(checkedId == R.id.effect_half);
                }
            });
        }
        // Fixed-height params are swapped in only for this insertion and then restored, so other
        // panels keep wrap_content. Sliding from panelHeight starts the grid just out of view.
        LinearLayout.LayoutParams oldLL = menuLayoutParams;
        menuLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight);
        menuLayoutParams.bottomMargin = oldLL.bottomMargin;
        slideInView(panel, Anim_Duration, panelHeight);
        menuLayoutParams = oldLL;
    }

    protected void toggleMenuPanel(int target) {
        if (activeOperation == target) {
            hidePanel();
            activeOperation = -1;
            return;
        }
        activeOperation = target;
        View panel = buildPartStrip(toolClickListener);

        // Target 9 gets no panel background.
        panel.setBackgroundDrawable(target == 9 ? null : backgroundDrawable);
        panel.setPadding(borderWidth, borderWidth * 2, borderWidth, 0);
        slideInView(panel, Anim_Duration, 200);
    }

    /**
     * This panel goes into the upper container and slides down from -200. Its params have no
     * negative bottom margin.
     */
    protected void toggleSlidingPanel(int target) {
        if (activeOperation == target) {
            hidePanel();
            activeOperation = -1;
            return;
        }
        activeOperation = target;
        View panel = buildPartStrip(toolClickListener);
        panel.setBackgroundDrawable(backgroundDrawable);
        panel.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);

        LinearLayout.LayoutParams oldLL = menuLayoutParams;
        menuLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addSlidingView(upOperationsLayout, panel, Anim_Duration, -200);
        menuLayoutParams = oldLL;
    }


    /**
     * If a menu is already shown, it is swapped with an animation. Without one, the new strip and
     * colours are set at once.
     */
    protected void showMenuList() {
        Log2.logInfo("BaseUIHelper", "showMenuList()");
        if (backgroundDrawable != null) {
            backgroundDrawable.setStroke(borderWidth, activity.getResources().getColor(primaryColorRes));
        }
        ViewGroup newView = (ViewGroup) buildPartStrip(menuClickListener);

        newView.setPadding(10, 25, 10, 10);

        // A running swap is cancelled first, so two animators do not move the same views.
        if (menuAnimator != null && menuAnimator.isRunning()) {
            menuAnimator.cancel();
            menuAnimator = null;
        }
        Log2.logInfo("BaseUIHelper", "\t menusLl.getChildCount():" + menusLayout.getChildCount());
        if (menusLayout.getChildCount() > 0) {
            // -2 marks that the old menu still has to be swapped for the new one
            selectedIndex = -2;
            updateSelection(false);
            // 200 is a fallback height for when the menu has not been laid out yet.
            int targetHeight = menusLayout.getHeight() == 0 ? 200 : menusLayout.getHeight();
            // From -1 to 0 the old menu fades and slides down: at -0.5 the alpha is 127 and the
            // offset is half the height. From 0 to 1 the new menu slides in from above and fades
            // in.
            menuAnimator = ValueAnimator.ofFloat(-1f, 0f, 1f);
            menuAnimator.setDuration(Anim_Duration * 2);
            menuAnimator.addUpdateListener(animation -> {
                Float value = (Float) animation.getAnimatedValue();
                if (value < 0) {
                    menusLayout.getBackground().setAlpha((int) (-value * 255));
                    toolbar.getBackground().setAlpha((int) (-value * 255));
                    View first = menusLayout.getChildAt(0);
                    first.setTranslationY((value + 1) * targetHeight);
                    if (menusLayout.getChildAt(1) != null) {
                        menusLayout.getChildAt(1).setTranslationY((value + 1) * targetHeight);
                    }
                } else {
                    // The -2 marker makes the view swap and recolouring run only once, on the
                    // first non-negative frame.
                    if (selectedIndex == -2) {
                        selectedIndex = -1;
                        menusLayout.removeAllViews();
                        menusLayout.addView(newView);
                        newView.setY(-targetHeight);
                        if (hasBackButton) {
                            menusLayout.addView(backButton, 0);
                            backButton.setY(-targetHeight);
                        }
                        ((GradientDrawable) selectedBorderDrawable).setStroke(4, activity.getResources().getColor(primaryColorRes));
                        menusLayout.setBackgroundColor(activity.getResources().getColor(primaryColorRes));
                        toolbar.setBackgroundColor(activity.getResources().getColor(primaryColorRes));
                        if (Build.VERSION.SDK_INT >= 21) {
                            activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusBarColorRes));
                        }
                    }
                    menusLayout.getBackground().setAlpha((int) (value * 255));
                    toolbar.getBackground().setAlpha((int) (value * 255));
                    newView.setTranslationY((1 - value) * targetHeight);
                    if (hasBackButton) {
                        backButton.setTranslationY((1 - value) * targetHeight);
                    }
                }
            });
            menuAnimator.addListener(new ResetAlphaListener(this));
            menuAnimator.start();

        } else {
            Log2.logInfo("BaseUIHelper", "\t oldView null");
            menusLayout.removeAllViews();
            if (hasBackButton) {
                menusLayout.addView(backButton);
            }
            menusLayout.addView(newView);
            ((GradientDrawable) selectedBorderDrawable).setStroke(4, activity.getResources().getColor(primaryColorRes));
            menusLayout.setBackgroundColor(activity.getResources().getColor(primaryColorRes));
            toolbar.setBackgroundColor(activity.getResources().getColor(primaryColorRes));
            if (Build.VERSION.SDK_INT >= 21) {
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(statusBarColorRes));
            }
            menusLayout.getBackground().setAlpha(255);
            toolbar.getBackground().setAlpha(255);
        }
    }

    /**
     * Field initializers run before the constructor body, so these listeners already exist when
     * panels are built.
     */
    private View.OnClickListener toolClickListener = new ToolClickListener(this);

    private AdapterView.OnItemClickListener gridItemClickListener = new ItemClickListener(this);

    private View.OnClickListener menuClickListener = new ViewClickListener(this);
}
