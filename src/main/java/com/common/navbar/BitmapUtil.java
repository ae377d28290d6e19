/*
 * Bitmap helpers for resizing, rounding and building a small blurred-background thumbnail from the
 * wallpaper. Most methods return null for a null or recycled input and log and swallow any
 * Throwable, so callers must check for null. getBlurredWallpaper takes the system wallpaper or a
 * custom image loaded through WallpaperHelper. It centre-crops that image to the screen's aspect
 * ratio from AppUtils, caps it at screen size, shrinks it to 60 pixels wide, and saves the result
 * via WallpaperHelper before returning it. getCircleBitmap and getRoundedBitmap both delegate to
 * toRoundedCorners with radii derived from the width.
 */
package com.common.navbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.common.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

public
class BitmapUtil
{
	/**
	 * Keeps the aspect ratio: the target height is mWidth times height/width, truncated, so a
	 * 400x300 bitmap at mWidth 100 gives f 0.75 and a 100x75 result.
	 */
	public static Bitmap scaleBitmap(final Bitmap bitmap, final int mWidth)
	{
		try
		{
			if(bitmap == null || bitmap.isRecycled())return null;

			final float f = bitmap.getHeight() / (float) bitmap.getWidth();
			return extractThumbnail(bitmap, mWidth, (int) (f * mWidth));
		} catch(OutOfMemoryError outofmemoryerror)
		{
			ThrowableExtension.printStackTrace(outofmemoryerror);
			return null;
		} catch(final Throwable throwable)
		{
			ThrowableExtension.printStackTrace(throwable);
			return null;
		}
	}

	public static Bitmap extractThumbnail(final Bitmap bitmap, final int mWidth, final int mHeight)
	{
		try
		{
			if(bitmap == null || bitmap.isRecycled())return null;

			// ThumbnailUtils scales and centre-crops to exactly mWidth by mHeight.
			return ThumbnailUtils.extractThumbnail(bitmap, mWidth, mHeight);
		} catch(OutOfMemoryError outofmemoryerror)
		{
			ThrowableExtension.printStackTrace(outofmemoryerror);
			return null;
		} catch(final Throwable throwable)
		{
			ThrowableExtension.printStackTrace(throwable);
			return null;
		}
	}

	public static void recycleBitmap(final Bitmap bitmap)
	{
		// Skipping an already recycled bitmap keeps repeated calls harmless.
		if(bitmap == null || bitmap.isRecycled())return;

		bitmap.recycle();
	}

	/**
	 * All three sources go through the same crop, cap and thumbnail steps; the custom one is used
	 * only when WallpaperHelper.useCustomWallpaper is set, and the system wallpaper is the
	 * fallback when loadScaledBitmap returns null. Nothing in this method catches exceptions.
	 */
	public static Bitmap getBlurredWallpaper(final Activity activity)
	{
		// Remember last wallpaper change is flagged (true if custom wallpaper selected)
		if(!WallpaperHelper.useCustomWallpaper)
		{
			// current system wallpaper
			final Bitmap bMap = ((BitmapDrawable) activity.getWallpaper()).getBitmap();
			// horizontal offset of a centred crop with the screen's aspect ratio
			final float step = ((float) bMap.getWidth() - (float) bMap.getHeight() * (AppUtils.screenWidth) / AppUtils.screenHeight) / 2;
			Log.i("step", "step " + step);
			// step is half the excess width over a screen-shaped crop: a 2160x1920 wallpaper on a
			// 1080x1920 screen needs width 1920*1080/1920 = 1080, so step = (2160-1080)/2 = 540
			// and the crop spans x 540 to 1620; step <= 0 means the image is no wider than the
			// screen ratio and is used uncropped.
			if(step > 0)
			{
				// The crop keeps full height and takes a width of height*screenWidth/screenHeight
				// starting at step, matching the screen's aspect ratio; the later thumbnail keeps
				// that ratio too, so 1080x1920 becomes 60 by (int)(1920*60/1080f) = 106.
				Bitmap cropped = Bitmap.createBitmap(bMap, (int) (1 * step), 0, (int) ((float) bMap.getHeight() * AppUtils.screenWidth / AppUtils.screenHeight),
						bMap.getHeight());

				// Only downscales; an image already within screenWidth by screenHeight keeps its size.
				if(cropped.getWidth() > AppUtils.screenWidth || cropped.getHeight() > AppUtils.screenHeight)
				{
					cropped = AppUtils.scaleBitmap(cropped, AppUtils.screenWidth, AppUtils.screenHeight, false);
				}

				// shrink to a small thumbnail, saved as the blurred background
				final Bitmap result = AppUtils.scaleBitmap(cropped, 60, (int) (cropped.getHeight() * 60 / (float) cropped.getWidth()), true);

				WallpaperHelper.saveWallpaperToSd(result, "blur_pro");

				// Only the crop, or its scaled replacement, is recycled here; bMap comes from the
				// wallpaper drawable and is left alone.
				cropped.recycle();

				return result;
			}
			else
			{
				Bitmap result = null;

				// Without a crop the wallpaper is downscaled only when it exceeds the screen in
				// either dimension, as in the cropped branch.
				if(bMap.getWidth() > AppUtils.screenWidth || bMap.getHeight() > AppUtils.screenHeight)
				{
					result = AppUtils.scaleBitmap(bMap, AppUtils.screenWidth, AppUtils.screenHeight, false);
				}
				else
				{
					result = bMap;
				}

				// shrink to a small thumbnail, saved as the blurred background
				result = AppUtils.scaleBitmap(result, 60, (int) (result.getHeight() * 60 / (float) result.getWidth()), true);

				WallpaperHelper.saveWallpaperToSd(result, "blur_pro");

				return result;
			}
		}
		else
		{
			// custom wallpaper!
			Bitmap bMap = WallpaperHelper.loadScaledBitmap(WallpaperHelper.customWallpaperPath, 1000);

			// A null load result sends control to the system-wallpaper fallback below.
			if(bMap != null)
			{
				float step = ((float) bMap.getWidth() - (float) bMap.getHeight() * (AppUtils.screenWidth) / AppUtils.screenHeight) / 2;
				if(step > 0)
				{
					Bitmap result = Bitmap.createBitmap(bMap, (int) (1 * step), 0, (int) ((float) bMap.getHeight() * AppUtils.screenWidth / AppUtils.screenHeight),
							bMap.getHeight());

					if(result.getWidth() > AppUtils.screenWidth || result.getHeight() > AppUtils.screenHeight)
					{
						result = AppUtils.scaleBitmap(result, AppUtils.screenWidth, AppUtils.screenHeight, false);
					}

					// shrink to a small thumbnail, saved as the blurred background
					result = AppUtils.scaleBitmap(result, 60, (int) (result.getHeight() * 60 / (float) result.getWidth()), true);

					WallpaperHelper.saveWallpaperToSd(result, "blur_pro");

					// The loaded custom image is recycled once the thumbnail exists, since it
					// served only as the source for the crop.
					bMap.recycle();

					return result;
				}
				else
				{
					Bitmap result = null;

					if(bMap.getWidth() > AppUtils.screenWidth || bMap.getHeight() > AppUtils.screenHeight)
					{
						result = AppUtils.scaleBitmap(bMap, AppUtils.screenWidth, AppUtils.screenHeight, false);
					}
					else
					{
						result = bMap;
					}

					// shrink to a small thumbnail, saved as the blurred background
					final Bitmap blurred = AppUtils.scaleBitmap(result, 60, (int) (result.getHeight() * 60 / (float) result.getWidth()), true);

					WallpaperHelper.saveWallpaperToSd(blurred, "blur_pro");

					// When no downscaling was needed result is bMap itself, so this call recycles
					// the loaded custom image.
					result.recycle();

					return blurred;
				}
			}
			else
			{
				// if for some reason we cannot load the custom wallpaper, then try again with homescreen (see above)
				final Bitmap bMap2 = ((BitmapDrawable) activity.getWallpaper()).getBitmap();

				// Same crop, downscale and thumbnail steps as the system-wallpaper branch at the
				// top of this method.
				final float step = ((float) bMap2.getWidth() - (float) bMap2.getHeight() * (AppUtils.screenWidth) / AppUtils.screenHeight) / 2;
				Log.i("step", "step " + step);
				if(step > 0)
				{
					Bitmap result = Bitmap.createBitmap(bMap2, (int) (1 * step), 0,
							(int) ((float) bMap2.getHeight() * AppUtils.screenWidth / AppUtils.screenHeight), bMap2.getHeight());

					if(result.getWidth() > AppUtils.screenWidth || result.getHeight() > AppUtils.screenHeight)
					{
						result = AppUtils.scaleBitmap(result, AppUtils.screenWidth, AppUtils.screenHeight, false);
					}

					// shrink to a small thumbnail, saved as the blurred background
					result = AppUtils.scaleBitmap(result, 60, (int) (result.getHeight() * 60 / (float) result.getWidth()), true);

					WallpaperHelper.saveWallpaperToSd(result, "blur_pro");

					return result;
				}
				else
				{
					Bitmap result = null;

					if(bMap2.getWidth() > AppUtils.screenWidth || bMap2.getHeight() > AppUtils.screenHeight)
					{
						result = AppUtils.scaleBitmap(bMap2, AppUtils.screenWidth, AppUtils.screenHeight, false);
					}
					else
					{
						result = bMap2;
					}

					// shrink to a small thumbnail, saved as the blurred background
					result = AppUtils.scaleBitmap(result, 60, (int) (result.getHeight() * 60 / (float) result.getWidth()), true);

					WallpaperHelper.saveWallpaperToSd(result, "blur_pro");

					return result;
				}
			}
		}
	}

	/**
	 * A radius of half the width turns a square source into a circle.
	 */
	public static Bitmap getCircleBitmap(Bitmap src)
	{
		try
		{
			if(src == null || src.isRecycled())return null;
	
			return toRoundedCorners(src, src.getWidth() / 2);
		}catch (final Throwable e){
			ThrowableExtension.printStackTrace(e);
			return null;
		}	
	}
	
	/**
	 * Corner radius is a fifth of the width, for example 20 px for a 100-px-wide bitmap.
	 */
	public static Bitmap getRoundedBitmap(final Bitmap src){
		try
		{
			if(src == null || src.isRecycled())return null;
			return toRoundedCorners(src, src.getWidth() / 5);
		}catch (final Throwable e){
			ThrowableExtension.printStackTrace(e);
			return null;
		}	
	}

	/**
	 * Draws an opaque rounded rectangle as a mask into a new ARGB_4444 bitmap of the same size,
	 * then draws the source with SRC_IN so only pixels inside the mask survive; the mask colour
	 * matters only for its full alpha, and the source is not recycled.
	 */
	public static Bitmap toRoundedCorners(final Bitmap paramBitmap, final float round)
	{		
		try
		{
			if(paramBitmap == null || paramBitmap.isRecycled())return null;

			
			Bitmap localBitmap = Bitmap.createBitmap(paramBitmap.getWidth(), paramBitmap.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas localCanvas = new Canvas(localBitmap);
			Paint localPaint = new Paint();
			Rect localRect = new Rect(0, 0, paramBitmap.getWidth(), paramBitmap.getHeight());
			RectF localRectF = new RectF(localRect);

			localPaint.setAntiAlias(true);
			// Clears the new bitmap to fully transparent so the corners outside the mask stay
			// empty.
			localCanvas.drawARGB(0, 0, 0, 0);
			localPaint.setColor(0xFF424242);
			localCanvas.drawRoundRect(localRectF, round, round, localPaint);

			localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			if(paramBitmap != null && !paramBitmap.isRecycled())
				localCanvas.drawBitmap(paramBitmap, localRect, localRect, localPaint);

			return localBitmap;
		} catch(OutOfMemoryError outofmemoryerror)
		{
			ThrowableExtension.printStackTrace(outofmemoryerror);
			return null;
		} catch(final Throwable throwable)
		{
			ThrowableExtension.printStackTrace(throwable);
			return null;
		}

	}

	/**
	 * Only a BitmapDrawable yields a bitmap; every other drawable type returns null.
	 */
	public static Bitmap drawableToBitmap(final Drawable drawable)
	{
		if(drawable == null)return null;

		Bitmap bitmap = null;

		if(drawable instanceof BitmapDrawable)
		{
			return ((BitmapDrawable) drawable).getBitmap();
		}

		return bitmap;
	}
}
