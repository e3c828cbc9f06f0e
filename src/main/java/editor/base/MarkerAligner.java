/*
 * Places a marker view over the first horizontal position of an anchor view where the owner's
 * palette bitmap matches a target color, once layout has given the anchor a width. It runs on the
 * first global layout and then unregisters itself, so the scan happens once per registration.
 */
package editor.base;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class MarkerAligner implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseUIHelper2 owner;
    final View markerView;
    final View anchorView;
    final int bitmapWidth;
    final int targetColor;
    final LinearLayout.LayoutParams markerParams;

    MarkerAligner(BaseUIHelper2 ownerIn, View anchorViewIn, int bitmapWidthIn, int targetColorIn,
                  LinearLayout.LayoutParams markerParamsIn, View markerViewIn) {
        owner = ownerIn;
        anchorView = anchorViewIn;
        bitmapWidth = bitmapWidthIn;
        targetColor = targetColorIn;
        markerParams = markerParamsIn;
        markerView = markerViewIn;
    }

    @Override
    public void onGlobalLayout() {
        // Zero before layout; then the loop is skipped and the marker stays where it was.
        int bgWidth = anchorView.getWidth();

        // Find the first column of the palette whose color matches the target and center the marker there
        for (int i = 0; i < bgWidth; i++) {
            float ratio = i * 1.0F / bgWidth;
            // Maps a view column to a bitmap column proportionally, e.g. bgWidth 200 and
            // bitmapWidth 400 give i 50 → ratio 0.25 → xPos 100; only row 10 is sampled.
            int xPos = (int) (bitmapWidth * ratio);
            int colorValue = owner.paletteBitmap.getPixel(xPos, 10) & 0xFFFFFF;
            if (colorValue == (0xFFFFFF & targetColor)) {
                // Subtracts half the marker width so its center, not its left edge, sits on the
                // matching column.
                markerParams.leftMargin = i - markerView.getWidth() / 2;
                markerView.setLayoutParams(markerParams);
                break;
            }
        }

        // Runs whether or not a match was found.
        anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
