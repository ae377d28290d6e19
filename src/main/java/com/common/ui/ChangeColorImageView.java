/*
 * Tints an image with a dark or light color chosen by a flag, and draws a blurred shadow behind
 * bitmap images. The flag is read from shared preferences when the view is attached, then taken
 * from ColorChangeNotifier notifications while it stays attached. 0x10 selects the dark color and
 * any other value the light one. colorMode remembers the choice, so onDraw can pick a shadow color
 * that contrasts with it.
 */
package com.common.ui;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.smart.edge_screen_song.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 添加变色，自定义颜色，render阴影
 *
 */
public class ChangeColorImageView extends ImageView implements Observer {

    /**
     * When false, neither attaching nor notifications change the tint.
     */
    private boolean changeColorEnabled = true;
    private boolean shadowsEnabled = true;
    // shadow color
    private int shadowColor;
    // paint
    private Paint shadowPaint = null;
    private int darkColor;
    private int lightColor;
    /**
     * 0x10 after a dark tint and 0x11 after a light one; in dark mode onDraw gives the shadow the
     * light color.
     */
    private int colorMode; // 颜色模式



    public ChangeColorImageView(Context context) {
        super(context);
        initialize();
    }

    public ChangeColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ChangeColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Builds the shadow paint and loads the three colors; the red set here is replaced in onDraw
     * before every use.
     */
    private void initialize() {
        // create paint to rendering the shadows
        shadowPaint = new Paint();
        // blur effect
        BlurMaskFilter blurFilter = new BlurMaskFilter(2F, BlurMaskFilter.Blur.NORMAL);
        shadowPaint.setColor(Color.parseColor("#ffff0000"));
        shadowPaint.setMaskFilter(blurFilter);
        colorMode = 0x00000011;
        darkColor = getResources().getColor(R.color.launcher_text_color_dark);
        lightColor = getResources().getColor(R.color.launcher_text_color_light);
        shadowColor = getResources().getColor(R.color.launcher_text_shadow_color_dark);
    }

    public boolean getChangeColorEnable() {
        return changeColorEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        // Registering here and removing in onDetachedFromWindow limits notifications to the time
        // the view is attached. The stored flag defaults to 0x11, so a missing value means the
        // light color.
        ColorChangeNotifier.getInstance().addObserver(this);
        if (changeColorEnabled) {
            if (getContext().getSharedPreferences(
                    "change.wallpaper.shared.preferences",
                    Context.MODE_PRIVATE)
                    .getInt("change.text.flag", 0x00000011) == 0x00000010) {
                setImageColor(darkColor);
                colorMode = 0x00000010;
            } else {
                setImageColor(lightColor);
                colorMode = 0x00000011;
            }
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        ColorChangeNotifier.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (shadowsEnabled) {
            Drawable drawable = getDrawable();
            // Only BitmapDrawable images get a shadow, since the shadow is built from the bitmap's
            // alpha.
            if (drawable instanceof BitmapDrawable) {

                if (colorMode == 0x00000010) {
                    shadowPaint.setColor(lightColor);
                } else {
                    shadowPaint.setColor(shadowColor);
                }
                // Saving the count and restoring to it undoes the padding shift and image matrix
                // before super.onDraw draws the image.
                int currentSaveCount = canvas.getSaveCount();
                canvas.save();
                canvas.translate(getPaddingLeft(), getPaddingTop());
                canvas.concat(getImageMatrix());
                // draw the shadows
                try {
                    // extractAlpha makes a new bitmap of the image's shape on every draw, and
                    // drawing it 2 px to the left places the shadow there. Any exception is
                    // printed and the image is still drawn.
                    canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap().extractAlpha(shadowPaint, null), -2F, 0F, shadowPaint);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                canvas.restoreToCount(currentSaveCount);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * 更改color
     *
     * @param enable
     */
    public void setChangeColorEnable(boolean enable) {
        changeColorEnabled = enable;
    }

    public void setImageColor(int color) {
        // MULTIPLY scales each pixel by the color, so white areas take the color fully and black
        // stays black.
        setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
    }

    /**
     * @param enabled 是否启用字体阴影
     */
    public void setShadowsEnabled(boolean enabled) {
        shadowsEnabled = enabled;
        // Redraws so the change to shadowsEnabled takes effect.
        invalidate();
    }

    @Override
    public void update(Observable observable, final Object value) {
        // Notifications are ignored when tinting is off, when they come from other observables, or
        // when the value is null; the value must be an Integer. The change is posted, so it runs
        // on the UI thread.
        if (changeColorEnabled) {
            if (observable instanceof ColorChangeNotifier.ColorChangeObservable) {
                if (value != null) {
                    post(new Runnable() {

                        @Override
                        public void run() {
                            if ((Integer) value == 0x00000010) {
                                setImageColor(darkColor);
                                colorMode = 0x00000010;
                            } else {
                                setImageColor(lightColor);
                                colorMode = 0x00000011;
                            }
                        }
                    });
                }
            }
        }
    }
}
