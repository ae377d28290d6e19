/*
 * Base frame for animated weather overlays: it reads the display density and screen size once at
 * construction and runs an AnimatorSet built by a subclass through the window lifecycle. On attach
 * it calls lockAndLoad, where a subclass is expected to fill mAnimatorSet, and then starts the
 * set. On detach it ends the set through pauseWeatherEffect, cancels it and removes every child
 * view. Exceptions on these paths are printed, not thrown.
 */
package com.common.tool.weather.weathereffect;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

abstract public class WeatherEffectView extends FrameLayout {

    protected Context mContext;

    private int mScreenWidth;

    private int mScreenHeight;

    private float mScaledDensity;

    protected AnimatorSet mAnimatorSet;

    public WeatherEffectView(Context context) {
        super(context);
        init(context);
    }

    public WeatherEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, and nothing here refreshes the metrics later, so they describe
     * the display at creation time.
     */
    private void init(Context context) {
        mContext = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This stores the density factor, not scaledDensity, so font scaling does not change
        // conversions.
        mScaledDensity = displayMetrics.density;
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        // A transparent background lets the effect draw over whatever lies beneath the view.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // If lockAndLoad leaves mAnimatorSet null, nothing starts.
            lockAndLoad();
            if (mAnimatorSet != null) {
                mAnimatorSet.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            pauseWeatherEffect();
            if (mAnimatorSet != null) {           // 销毁时停止所有动画，并移除所有的子view
                mAnimatorSet.cancel();
            }
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected int getScreenWidth() {
        return mScreenWidth;
    }

    protected int getScreenHeight() {
        return mScreenHeight;
    }

    protected float getDensity() {
        return mScaledDensity;
    }

    /**
     * For example, 8dp at density 2.0 gives 16 pixels.
     */
    protected float convertDpToPixel(float dp) {
        return mScaledDensity * dp;
    }

    public void resumeWeatherEffect() {
        try {
            // A set that is already running is left alone, so lockAndLoad does not rebuild a live
            // animation.
            if (mAnimatorSet != null && mAnimatorSet.isStarted()) {
                return;
            }
            // lockAndLoad runs again on every resume while the set is not running, so subclasses
            // must cope with being called more than once.
            lockAndLoad();
            if (mAnimatorSet != null && !mAnimatorSet.isStarted()) {
                mAnimatorSet.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseWeatherEffect() {
        try {
            if (mAnimatorSet != null) {
                // end() moves the animations to their final values, and afterwards isStarted() is
                // false, so a later resume reloads and restarts.
                mAnimatorSet.end();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract public void lockAndLoad();
}
