/*
 * A TextView that shrinks its text size until a single measured line fits the available width. It
 * binary-searches between 8 px and the size the view was created with, and refits whenever the
 * text or the width changes.
 */
package com.velsavex.corephoto.view.autofittext;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutofitTextView extends TextView {
    private static final float MIN_TEXT_SIZE = 8;
    /**
     * The text size at construction, in pixels, taken as the largest size ever applied.
     */
    private final float maxTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void refitText() {
        CharSequence text = getText();
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Before layout the width is 0, so nothing is fitted until onSizeChanged reports a width.
        if (width <= 0 || text == null || text.length() == 0) {
            return;
        }
        // Measures with a copy so that trying out sizes does not change the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float low = MIN_TEXT_SIZE;
        float high = maxTextSize;
        // Stops once the range is 0.5 px or narrower. A range from 8 to 40 takes six halvings. low
        // always holds a size that fits, except that it stays 8 when nothing fits.
        while (high - low > 0.5f) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            if (paint.measureText(text, 0, text.length()) <= width) {
                low = size;
            } else {
                high = size;
            }
        }
        paint.setTextSize(maxTextSize);
        // The search can never return maxTextSize itself, so the full size is tested separately
        // and kept when it fits.
        float size = paint.measureText(text, 0, text.length()) <= width ? maxTextSize : low;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width affects the fit, so a height-only change skips the refit.
        if (w != oldw) {
            refitText();
        }
    }
}
