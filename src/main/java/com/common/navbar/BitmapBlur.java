/*
 * Each pixel is averaged with its neighbours channel by channel, first along rows and then along
 * columns; blur() prepares the pixel arrays and blurPass does the averaging in either direction.
 */
package com.common.navbar;

import android.graphics.Bitmap;

/**
 * Box blur of the given radius, horizontal then vertical pass; reuse blurs the bitmap itself
 * when it is mutable, else a copy.
 */
public class BitmapBlur {
    public static Bitmap blur(Bitmap source, int radius, boolean reuse) {
        // A copy is made whenever reuse is false or the source is immutable, so the result may not
        // be source.
        Bitmap bitmap = reuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // Rows have length w and step 1; the second call swaps the roles, so the result lands back
        // in pixels.
        blurPass(pixels, out, w, h, radius, 1, w);
        blurPass(out, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages along lines of length len, stepping by step; lines start lineStep apart. */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so fewer pixels count there: with radius 2,
                // i = 0 averages 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
                }
                // Integer division truncates each channel's average.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
