/*
 * Approximates a Gaussian blur with three passes of a box blur. Each pass runs horizontally and
 * then vertically over packed ARGB ints, averaging each of the four channels separately.
 */
package com.velsavex.corephoto.support;

import android.graphics.Bitmap;

public class BlurUtils {

    public static Bitmap blur(Bitmap source, int radius, boolean inPlace) {
        // Works on a mutable ARGB_8888 copy unless inPlace is set and the source is already
        // mutable. A radius below 1 returns that bitmap unblurred.
        Bitmap bitmap = inPlace && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, 1, w);
            // The same routine blurs columns here: count is the height, step is w and lineStep is
            // 1. The result goes back into pixels, so each pass starts from the previous output.
            boxBlur(buffer, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Running-sum box filter. It adds the pixel entering the window and subtracts the pixel
     * leaving it, so each pixel costs constant work whatever the radius.
     */
    private static void boxBlur(int[] in, int[] out, int count, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Fills the first window with edge clamping. For radius 2, indices -2 to 2 read pixels
            // 0,0,0,1,2, so the edge pixel is weighted three times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, count) * step];
                // Alpha is taken with an unsigned shift so a high alpha byte does not sign-extend.
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < count; i++) {
                // Integer division truncates each channel average before the channels are
                // repacked.
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[base + clamp(i + radius + 1, count) * step];
                int drop = in[base + clamp(i - radius, count) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    /**
     * Pins an index into 0 to count-1, repeating the edge pixel outside the line.
     */
    private static int clamp(int i, int count) {
        return i < 0 ? 0 : (i >= count ? count - 1 : i);
    }
}
