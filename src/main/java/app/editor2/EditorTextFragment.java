/*
 * Lets the user style a line of text and export it as a PNG. A transparent EditText takes keyboard
 * input for a preview AutofitTextView, while a row of buttons switches the bottom area between the
 * keyboard and four panels inflated on first use: sample texts, fonts, colours and shadow. Each
 * control writes straight into the preview's paint, shadow layer, typeface or background, and the
 * style fields keep values that the panels and the random styler read back. onCreate must run
 * before the view is built so the random source, gradient colours and shadow limit exist. Pressing
 * done crops the preview's drawing cache to the text, writes it to the cache directory, reports
 * the path to the listener and pops the fragment.
 */
package app.editor2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.editor.CorePhotoApp;
import app.editor.DrawableRes;
import app.editor.IdRes;
import app.editor.LayoutRes;
import app.editor.StringRes;
import app.log.Log2;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.autofittext.AutofitTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class EditorTextFragment extends Fragment implements View.OnClickListener {

    /**
     * The preview that every style control edits and that saveTextImage snapshots through its
     * drawing cache.
     */
    AutofitTextView previewText;
    /**
     * Fully transparent (alpha set to 0) but still takes focus and keyboard input.
     */
    private EditText inputEditText;
    /**
     * Six sample strings built once per fragment instance; the last entry switches back to the
     * keyboard instead of being used as text.
     */
    private String[] sampleTexts;
    private TextWatcher textWatcher;
    /**
     * Decor view height minus the bottom of the visible window frame, recomputed on every global
     * layout pass.
     */
    private int keyboardHeight;
    /**
     * View id of the active bottom control; onClick stores any id it does not handle itself here,
     * and updateControlView acts on it.
     */
    private int selectedControl;

    /**
     * Panels inflated from the stubs on first use; null means not yet inflated for the current
     * view hierarchy.
     */
    private View listView, fontView, colorView, shadowView;
    private ViewStub listStub, fontStub, colorStub, shadowStub;
    private ImageButton listButton, fontButton, colorButton, shadowButton;


    String[] fontNames;

    /**
     * Text shown on each resume: the argument text when present and non-empty, else the medium
     * date-time sample.
     */
    String sampleText;
    String fontName;
    int shadowColor;

    /**
     * Number of outcomes randomizeStyle draws from; with 6, value 2 gives a shadow, 0 gives none,
     * and the rest give a gradient.
     */
    protected int randomStyleCount;
    float shadowRadius;
    int shadowDx;
    int shadowDy;
    /**
     * Shadow offset limit in pixels, replaced in onCreate by 1.5% of screen height; e.g. a 1920 px
     * screen gives (int) 28.8 = 28.
     */
    int maxShadowOffset = 30;

    /**
     * Background alpha from 0 to 255, combined with textBgColor's RGB whenever the background
     * strip is touched.
     */
    int textBgAlpha;
    /**
     * Starts as opaque green 0xff00ff00; randomizeStyle only replaces the background while this
     * holds a different value.
     */
    int textBgColor;
    /**
     * Gradient stops, shuffled in place by each random gradient, so their order carries over
     * between calls.
     */
    private int[] gradientColors;

    private Random random;
    private float[] hsvBuffer;
    private String inputText;
    /**
     * Receives the path and text after a successful write; when null the image is still written
     * but not reported.
     */
    private TextSavedListener listener;
    /**
     * Palette image shared by the colour and shadow panels, decoded by whichever opens first;
     * touches sample its row y = 10.
     */
    private Bitmap paletteBitmap;
    /**
     * Suffix for the saved file name; it grows only after a successful write, so each save from
     * this fragment gets a new file.
     */
    private int imageCounter;

    public void setOnTextSavedListener(TextSavedListener listener) {
        this.listener = listener;
    }

    public interface TextSavedListener {
        void onTextSaved(String path, String text);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log2.logInfo("FragmentEditorText", "onCreateView() Starts");
        return inflater.inflate(LayoutRes.frag_editor_text, container, false);
    }


    /**
     * Routes the control buttons' clicks to onClick, builds the preview, and collects the stubs;
     * the four buttons kept in fields are the ones whose highlight updateControlView toggles.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(IdRes.action_cancel).setOnClickListener(this);
        view.findViewById(IdRes.action_done).setOnClickListener(this);
        view.findViewById(IdRes.action_random).setOnClickListener(this);
        view.findViewById(IdRes.fg_editor_text_control_text_input).setOnClickListener(this);
        listButton = view.findViewById(IdRes.fg_editor_text_control_text_list);
        listButton.setOnClickListener(this);
        fontButton = view.findViewById(IdRes.fg_editor_text_control_text_font);
        fontButton.setOnClickListener(this);
        colorButton = view.findViewById(IdRes.fg_editor_text_control_text_color);
        colorButton.setOnClickListener(this);
        shadowButton = view.findViewById(IdRes.fg_editor_text_control_text_shadow);
        shadowButton.setOnClickListener(this);
        view.findViewById(IdRes.fg_editor_text_control_text_random).setOnClickListener(this);

        setupTextView(view);

        //view stubs
        listStub = view.findViewById(IdRes.fg_editor_text_control_text_list_vs);
        fontStub = view.findViewById(IdRes.fg_editor_text_control_text_font_vs);
        colorStub = view.findViewById(IdRes.fg_editor_text_control_text_color_vs);
        shadowStub = view.findViewById(IdRes.fg_editor_text_control_text_shadow_vs);

        // Input is the default control, so the first onResume focuses the hidden EditText and
        // raises the keyboard.
        selectedControl = IdRes.fg_editor_text_control_text_input;
        Log2.logInfo("FragmentEditorText", "onCreateView() Ends");

    }

    @Override
    public void onDestroyView() {
        // The inflated panels belong to the old hierarchy; clearing them makes updateControlView
        // inflate again from the stubs found in the next onViewCreated.
        listView = null;
        fontView = null;
        colorView = null;
        shadowView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log2.logInfo("FragmentEditorText", "onResume()");

        //clear the edit text
        inputEditText.setText("");

        // The field is cleared before the watcher is attached, so the clearing is not reported to
        // it; onPause detaches it so it is never added twice.
        inputEditText.addTextChangedListener(textWatcher);

        Log2.logInfo("FragmentEditorText", "sampleText:" + sampleText);
        // Resets the preview to sampleText on every resume, discarding text picked before the
        // pause.
        previewText.setText(sampleText);

        updateControlView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log2.logInfo("FragmentEditorText", "onPause()");
        inputEditText.removeTextChangedListener(textWatcher);
    }

    /**
     * Binds the preview and hidden input, installs the keyboard-height tracker, and sets the
     * starting text, background, font and shadow values.
     */
    private void setupTextView(View fragmentRoot) {
        previewText = (AutofitTextView) fragmentRoot.findViewById(IdRes.fg_editor_text_text_tv);
        // Needed for getDrawingCache in saveTextImage to return a bitmap of the preview.
        previewText.setDrawingCacheEnabled(true);
        inputEditText = (EditText) fragmentRoot.findViewById(IdRes.fg_editor_text_text_et);
        inputEditText.setAlpha(0f);

        final FrameLayout controlLayout = (FrameLayout) fragmentRoot.findViewById(IdRes.fg_editor_text_control_rl);

        //calculate the keyboard height
        fragmentRoot.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Layout callbacks can arrive after detachment, when there is no Activity to measure.
            if (getActivity() != null) {
                Rect r = new Rect();
                View view = getActivity().getWindow().getDecorView();
                view.getWindowVisibleDisplayFrame(r);
                // The part of the decor view below the visible frame, i.e. the keyboard when
                // shown; e.g. height 2000 with bottom 1200 gives 800.
                keyboardHeight = view.getHeight() - r.bottom;

                Log2.logInfo("FragmentEditorText", "rootView.height:" + view.getHeight());
                Log2.logInfo("FragmentEditorText", "r.bottom:" + r.bottom + " r.top:" + r.top);
                Log2.logInfo("FragmentEditorText", "Keyboard height: " + keyboardHeight);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
                Log2.logInfo("FragmentEditorText", "lp.height:" + lp.height);
                // The panel only grows: when shorter than the keyboard it takes the keyboard
                // height minus the navigation bar, e.g. 800 − 126 = 674.
                if (lp.height < keyboardHeight) {
                    lp.height = keyboardHeight - CorePhotoApp.getNavigationBarHeight(getActivity());
                    Log2.logInfo("FragmentEditorText", "lp.height:" + lp.height);
                    controlLayout.setLayoutParams(lp);
                }
            }
        });

        textWatcher = new TextChangeListener(this);

        // Kept across view recreation, because the array lives on the fragment and is built only
        // while null.
        if (sampleTexts == null) {
            sampleTexts = new String[6];
            sampleTexts[0] = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
            sampleTexts[1] = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date());
            sampleTexts[2] = getActivity().getString(StringRes.app_tag);
            sampleTexts[3] = PhotoAppUtils.getGreeting();
            sampleTexts[4] = "Followme";
            sampleTexts[5] = "Keyboard";
        }

        sampleText = inputText != null && !"".equals(inputText) ? inputText : sampleTexts[1];
        textBgAlpha = 255;
        // Marker value checked by randomizeStyle; the preview itself starts with a transparent
        // background.
        textBgColor = 0xff00ff00;
        previewText.setBackgroundColor(0);

        // Lists the "fonts" asset folder once; each name is later opened as "fonts/<name>".
        if (fontNames == null) {
            try {
                fontNames = getActivity().getAssets().list("fonts");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The default font is the sixth listed asset.
        fontName = fontNames[5];
        previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName));
        // Default shadow for the shadow palette; stored here but not yet applied to the preview.
        shadowRadius = 5;
        shadowDx = 8;
        shadowDy = 8;
        shadowColor = 0xffff0000;
    }

    /**
     * Wires the text and background colour strips: a touch on a strip moves its marker and samples
     * the palette bitmap at the touched fraction of the strip width.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTextColorPickers(View view) {
        //load the color palette bitmap
        if (paletteBitmap == null)
            paletteBitmap = BitmapFactory.decodeResource(getActivity().getResources(), DrawableRes.color_palette);

        //text color
        View textColorPaletteIv = view.findViewById(IdRes.text_color_palette_iv);

        final View textColorIv = view.findViewById(IdRes.text_color_iv);

        final LinearLayout.LayoutParams textColorParams = (LinearLayout.LayoutParams) textColorIv.getLayoutParams();

        final int paletteWidth = paletteBitmap.getWidth();
        textColorPaletteIv.setOnTouchListener((v, event) -> {
            float x = event.getX();

            // Centres the marker under the finger.
            textColorParams.leftMargin = (int) x - textColorIv.getWidth() / 2;
            textColorIv.setLayoutParams(textColorParams);

            // Maps the touch to a palette column, e.g. x = 150 on a 300 px strip with a 600 px
            // palette gives 300; column 0 and columns at or past the palette width are ignored.
            int pixelX = (int) (x / v.getWidth() * paletteWidth);
            if (pixelX > 0 && pixelX < paletteWidth) {
                int color = paletteBitmap.getPixel(pixelX, 10);

                Log2.logInfo("FragmentEditorText", "setTextColor: " + color);

                previewText.setTextColor(color);
            }
            // Consumes every touch so move events keep arriving while dragging.
            return true;
        });

        //text background
        View textBgColorPaletteIv = view.findViewById(IdRes.text_bg_color_palette_iv);
        View textBgColorIv = view.findViewById(IdRes.text_bg_color_iv);

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textBgColorIv.getLayoutParams();

        textBgColorPaletteIv.setOnTouchListener((View v, MotionEvent event) -> {
            float x = event.getX();

            params.leftMargin = (int) x - textColorIv.getWidth() / 2;
            textBgColorIv.setLayoutParams(params);

            int pixelX = (int) (x / v.getWidth() * paletteWidth);
            if (pixelX > 0 && pixelX < paletteWidth) {
                textBgColor = paletteBitmap.getPixel(pixelX, 10);
                // Keeps the sampled RGB but applies the current alpha, e.g. alpha 128 with
                // 0xff3366cc gives 0x803366cc.
                int bgColor = (textBgAlpha << 24) + (textBgColor & 0xffffff);
                Log2.logInfo("FragmentEditorText", "color setBackgroundColor: " + bgColor);

                previewText.setBackgroundColor(bgColor);
            }

            return true;
        });

        // Parks the background marker off to the left until the strip is first touched.
        params.leftMargin = -100;
        textBgColorIv.setLayoutParams(params);
        //set the Alpha SeekBar
        SeekBar alphaSeekBar = (SeekBar) view.findViewById(IdRes.text_bg_opacity_sb);
        alphaSeekBar.setPadding(0, 0, 0, 0);
        AlphaSeekBarListener listener = new AlphaSeekBarListener(this);

        // The bar shows transparency rather than opacity: alpha 255 gives 100 − 100 = 0, and alpha
        // 0 gives 100.
        alphaSeekBar.setProgress(100 - (int) (textBgAlpha * 1.0f / 0xff * 100));
        alphaSeekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Wires the shadow colour strip and the X/Y offset bars, which share shadowColor,
     * shadowRadius, shadowDx and shadowDy.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupShadowControls(View view) {
        if (paletteBitmap == null)
            paletteBitmap = BitmapFactory.decodeResource(getActivity().getResources(), DrawableRes.color_palette);

        View textShadowColorIv = view.findViewById(IdRes.text_shadow_color_iv);
        View textShadowColorPaletteIv = view.findViewById(IdRes.text_shadow_color_palette_iv);

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textShadowColorIv.getLayoutParams();

        final int paletteWidth = paletteBitmap.getWidth();
        textShadowColorPaletteIv.setOnTouchListener((v, event) -> {
            float x = event.getX();

            params.leftMargin = (int) x - textShadowColorIv.getWidth() / 2;
            textShadowColorIv.setLayoutParams(params);

            int pixelX = (int) (x / v.getWidth() * paletteWidth);
            if (pixelX > 0 && pixelX < paletteWidth) {
                shadowColor = paletteBitmap.getPixel(pixelX, 10);

                // Drops any blur and gradient first, so the new shadow shows on plain text.
                previewText.getPaint().setMaskFilter(null);
                previewText.getPaint().setShader(null);
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            return true;
        });

        params.leftMargin = -100;
        textShadowColorIv.setLayoutParams(params);


        //Shadow X & Y SeekBar
        ShadowSeekBarListener shadowSeekBarListener = new ShadowSeekBarListener(this);
        SeekBar shadowXSeekBar = (SeekBar) view.findViewById(IdRes.shadow_x_sb);
        SeekBar shadowYSeekBar = (SeekBar) view.findViewById(IdRes.shadow_y_sb);

        // Progress 50 means no offset; e.g. dx 8 with limit 28 gives 8 / 28 × 50 + 50 = 64.
        shadowXSeekBar.setProgress((int) (shadowDx * 1.0f / maxShadowOffset * 50 + 50));
        shadowYSeekBar.setProgress((int) (shadowDy * 1.0f / maxShadowOffset * 50 + 50));

        shadowXSeekBar.setOnSeekBarChangeListener(shadowSeekBarListener);
        shadowYSeekBar.setOnSeekBarChangeListener(shadowSeekBarListener);
    }

    /**
     * A tap on the font grid stores the font name, redraws the grid, applies the typeface and
     * refits the text, since glyph widths change.
     */
    private void setupFontGrid(View view) {
        GridView gridView = (GridView) view;
        final BaseAdapter adapter = new FontListAdapter(this);
        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            fontName = fontNames[position];
            // Redraws the grid after fontName has changed.
            adapter.notifyDataSetChanged();

            previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName));
            previewText.refitText();
        });
    }

    private void setupSampleList(View view) {
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, sampleTexts);
        ListView listView = (ListView) view;

        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // The last sample entry acts as a switch back to typing, not as text.
            if (position == sampleTexts.length - 1) {
                selectedControl = IdRes.fg_editor_text_control_text_input;
                updateControlView();
            } else {
                String selectedText = sampleTexts[position];

                previewText.setText(selectedText);
            }
        });
    }

    /**
     * Shows the keyboard with an implicit request; hiding uses HIDE_IMPLICIT_ONLY, which leaves a
     * keyboard the user opened explicitly.
     */
    private void setSoftInputVisible(boolean isShow) {
        Log2.logInfo("FragmentEditorText", "showSoftInput() isShow:" + isShow);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.action_cancel) {
            // cancels the dialog.
            dismiss();
        } else if (id == IdRes.action_done) {
            // apply changes, hides the dialog.
            saveTextImage();
        } else if (id == IdRes.action_random) {
            randomizeStyle();
        } else {
            // Any other button, including the random control, becomes the selected control.
            selectedControl = id;
            updateControlView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up before any view exists, because randomizeStyle and the shadow controls read these
        // values.
        if (gradientColors == null)
            gradientColors = new int[]{0xffff0000, 0xffff00ff, 0xff00ff00, 0xff888888, 0xff0000ff, 0xffffff00,
                    0xffffffff};

        if (random == null)
            random = new Random();

        if (hsvBuffer == null)
            hsvBuffer = new float[3];

        // The shadow limit scales with screen height, so offsets look alike across screens.
        maxShadowOffset = (int) (CorePhotoApp.getScreenHeight(getActivity()) * .015);
        randomStyleCount = 6;
        // Optional starting text passed in the arguments.
        if (getArguments() != null && getArguments().getString("BUNDLE_INPUT_TEXT") != null) {
            inputText = getArguments().getString("BUNDLE_INPUT_TEXT");
        }
        Log2.logInfo("FragmentEditorText", "onCreate() MAX_SHADOW_V:" + maxShadowOffset);
    }

    /**
     * Does nothing without an Activity or input view; otherwise pops this fragment and hides the
     * keyboard.
     */
    private void dismiss() {
        if (getActivity() != null && inputEditText != null) {
            getActivity().getSupportFragmentManager().popBackStack();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Shows the panel for selectedControl: the random control restyles without touching panels,
     * input raises the keyboard, and every other control hides the keyboard and shows its panel.
     */
    private void updateControlView() {
        Log2.logInfo("FragmentEditorText", "updateControlView()");

        if (selectedControl == IdRes.fg_editor_text_control_text_random) {
            randomizeStyle();
        } else {
            // Hides every inflated panel and clears all four highlights before showing the
            // selected one.
            if (listView != null)
                listView.setVisibility(View.GONE);
            if (fontView != null)
                fontView.setVisibility(View.GONE);
            if (colorView != null)
                colorView.setVisibility(View.GONE);
            if (shadowView != null)
                shadowView.setVisibility(View.GONE);

            listButton.setBackground(null);
            fontButton.setBackground(null);
            colorButton.setBackground(null);
            shadowButton.setBackground(null);

            if (selectedControl == IdRes.fg_editor_text_control_text_input) {
                inputEditText.requestFocus();
                setSoftInputVisible(true);
            } else {
                setSoftInputVisible(false);

                if (selectedControl == IdRes.fg_editor_text_control_text_list) {
                    // The first visit inflates the stub and wires the panel; later visits only
                    // show it.
                    if (listView == null) {
                        listView = listStub.inflate();
                        setupSampleList(listView);
                    }
                    listView.setVisibility(View.VISIBLE);
                    listButton.setBackgroundResource(DrawableRes.editor_bottom_border);
                } else if (selectedControl == IdRes.fg_editor_text_control_text_font) {
                    if (fontView == null) {
                        fontView = fontStub.inflate();
                        setupFontGrid(fontView);
                    }
                    fontView.setVisibility(View.VISIBLE);
                    fontButton.setBackgroundResource(DrawableRes.editor_bottom_border);
                } else if (selectedControl == IdRes.fg_editor_text_control_text_color) {
                    if (colorView == null) {
                        colorView = colorStub.inflate();
                        setupTextColorPickers(colorView);
                    }
                    colorView.setVisibility(View.VISIBLE);
                    colorButton.setBackgroundResource(DrawableRes.editor_bottom_border);
                } else if (selectedControl == IdRes.fg_editor_text_control_text_shadow) {
                    if (shadowView == null) {
                        shadowView = shadowStub.inflate();
                        setupShadowControls(shadowView);

                    }
                    shadowView.setVisibility(View.VISIBLE);
                    shadowButton.setBackgroundResource(DrawableRes.editor_bottom_border);
                }
            }
        }
    }

    /**
     * Picks a random text colour and font, clears earlier effects, then adds no effect, a shadow
     * or a gradient.
     */
    private void randomizeStyle() {
        int textColor = randomColor();
        previewText.setTextColor(textColor);

        if (textBgColor != 0xff00ff00) {
            textBgColor = randomColor();
            previewText.setBackgroundColor(textBgColor);
        }

        if (fontNames != null) {
            fontName = fontNames[random.nextInt(fontNames.length)];
            previewText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName));
        }

        // Clears the previous shadow, blur and gradient so the effects don't stack.
        previewText.setShadowLayer(0, 0, 0, 0);
        previewText.getPaint().setMaskFilter(null);
        previewText.getPaint().setShader(null);


        // Draws 0 to randomStyleCount − 1; with 6, value 2 gives a shadow, 1, 3, 4 and 5 give a
        // gradient, and 0 keeps colour and font only.
        int value = random.nextInt(randomStyleCount);

        Log2.logInfo("FragmentEditorText", "value:" + value);

        switch (value) {
            case 2:
                applyRandomShadow();
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                applyRandomGradient();
                break;
            case 0:
                break;
        }
        // Refit because the typeface may have changed.
        previewText.refitText();
    }

    private void applyRandomShadow() {
        previewText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        shadowColor = randomColor();
        // Offset is uniform in [−max, max); e.g. nextFloat 0.25 with max 28 gives 14 − 28 = −14.
        shadowDx = (int) (random.nextFloat() * maxShadowOffset * 2 - maxShadowOffset);
        shadowDy = (int) (random.nextFloat() * maxShadowOffset * 2 - maxShadowOffset);
        previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    private void applyRandomGradient() {
        previewText.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        shuffleArray(gradientColors);

        // The gradient spans the view width and the 90° rotation turns it to run across the text;
        // MIRROR reflects the colours beyond that span.
        Shader shader = new LinearGradient(0, 0, 0, previewText.getWidth(), gradientColors, null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        shader.setLocalMatrix(matrix);
        previewText.getPaint().setShader(shader);
    }

    /**
     * Fully opaque colour with each channel drawn from 0 to 255.
     */
    private int randomColor() {
        return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * Fisher–Yates, in place: each position i from the end swaps with a random index from 0 to i.
     */
    private void shuffleArray(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            int index = random.nextInt(i + 1);

            int temp = array[index];
            array[index] = array[i];
            array[i] = temp;
        }
    }

    /**
     * Crops the preview's drawing cache to the text width, saves it as a PNG in the cache
     * directory and reports the path and text before closing.
     */
    private void saveTextImage() {
        // With empty text nothing is saved and the editor stays open.
        if (getActivity() != null && previewText != null && previewText.getText() != null && previewText.getText().length() > 0) {
            Rect textBound = new Rect();
            previewText.getPaint().getTextBounds(previewText.getText().toString(), 0, previewText.getText().length(), textBound);
            Bitmap textBitmap = previewText.getDrawingCache();

            if (textBitmap != null) {
                // Crop width is the text width plus 20 px, capped at the cache width, centred;
                // e.g. cache 1000 and text 300 give 320 px from x = 500 − 160 = 340.
                int newWidth = textBound.width() + 20;

                if (newWidth > textBitmap.getWidth())
                    newWidth = textBitmap.getWidth();

                int newX = textBitmap.getWidth() / 2 - newWidth / 2;

                if (newX < 0)
                    newX = 0;

                Bitmap bitmap = Bitmap.createBitmap(textBitmap, newX, 0, newWidth, textBitmap.getHeight());
                File textImg = new File(getActivity().getCacheDir(), ".text" + imageCounter + ".png");
                try {
                    FileOutputStream out = new FileOutputStream(textImg.getAbsolutePath());
                    try {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        // Closes the stream even when compress throws.
                        out.close();
                    }

                    if (listener != null) {
                        String text = previewText.getText() != null ? previewText.getText().toString() : null;
                        listener.onTextSaved(textImg.getAbsolutePath(), text);
                    }
                    imageCounter++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log2.logDebug("FragmentEditorText", "Text bitmap is null.");
            }
            // Runs after a save, a failed write or a missing cache bitmap alike.
            dismiss();
        }
    }
}
