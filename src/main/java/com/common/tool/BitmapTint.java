/*
 * Produces a single-color copy of a drawable resource. The decoded bitmap's alpha channel is drawn
 * with a paint of the given color onto a new ARGB_8888 bitmap of the same size, so the shape is
 * kept and every visible pixel takes the color. It returns null for resId 0, a failed decode or
 * any exception.
 */
package com.common.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.common.AppUtils;

public class BitmapTint
{
    public static Bitmap createTintedBitmap(Context context, int resId, int color)
    {
        if (resId == 0)
        {
            return null;
        }

        try {
            Bitmap rawBitmap = null;

            rawBitmap = AppUtils.decodeSampledResource(context.getResources(), resId);
            if (rawBitmap == null) {
                return null;
            }

            Paint paint = new Paint();
            paint.setColor(color);
            Bitmap bitmap = Bitmap.createBitmap(rawBitmap.getWidth(), rawBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // extractAlpha keeps only coverage, so an opaque red paint over a source pixel of
            // alpha 128 gives red at about half opacity.
            canvas.drawBitmap(rawBitmap.extractAlpha(), 0.0F, 0.0F, paint);
            // The decoded source is recycled once drawn; only the new bitmap is returned.
            rawBitmap.recycle();
            return bitmap;
        }catch(Exception e){
            return null;
        }
    }
}
