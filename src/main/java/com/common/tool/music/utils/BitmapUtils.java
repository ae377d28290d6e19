/*
 * Turns a cover into a dim, blurred background by downscaling, blurring and darkening it.
 */
package com.common.tool.music.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.common.navbar.BitmapBlur;

/**
 * Backgrounds made from album covers.
 */
public class BitmapUtils {
    /**
     * A blurred, darkened copy of the cover, used behind the play screen and the playlist header.
     */
    public static Bitmap createBackground(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Quarter size means fewer pixels to blur. Math.max keeps each side at least 1 pixel, so a
        // 3x2 source becomes 1x1. The copy is a mutable ARGB_8888 bitmap.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 4),
                Math.max(1, source.getHeight() / 4), true).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blurred = BitmapBlur.blur(small, 8, true);
        // Black at alpha 0x66 (about 40%) darkens the blurred bitmap in place.
        new Canvas(blurred).drawColor(Color.argb(0x66, 0, 0, 0));
        return blurred;
    }
}
