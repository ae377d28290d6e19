/*
 * Builds a snow effect of 60 flake images with random sizes, positions and delays. They play
 * together through mAnimatorSet and are removed from the view when the set ends.
 */
package com.common.tool.weather.weathereffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.Random;

public class Snow extends WeatherEffectView {

    /**
     * snowflower0 appears twice, so a uniform pick chooses it two times in three.
     */
    private static final int[] inmSnowImageID = {R.drawable.weather_effect_snowflower0, R.drawable.weather_effect_snowflower1, R.drawable.weather_effect_snowflower0};

    public Snow(Context context) {
        super(context);
    }

    public Snow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Snow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void lockAndLoad() {
        Random random = new Random();
        ArrayList<Animator> animators = new ArrayList<>();
        // nextInt(width) - 200 puts startX between -200 and the screen width minus 101, so flakes
        // can begin left of the view.
        int width = getScreenWidth() + 100;
        float widthRate = 4.0f * (getScreenWidth() / 1440f) / getDensity();
        float heightRate = 4.0f * (getScreenHeight() / 2560f) / getDensity();
        // Scale is 1.0 at density 4 and 0.75 at density 3.
        float scale = getDensity() / 4;
        int snowFlowerNum = 60;
        int range = (int) convertDpToPixel(200);
        int start = (int) convertDpToPixel(60);
        int offset = (int) (heightRate*convertDpToPixel(400));
        int duration = 3500;
        for (int i = 0; i < snowFlowerNum; i++) {
            int startX = random.nextInt(width) - 200;
            int startStartDelay = random.nextInt(duration);
            int startY = (int) (widthRate*random.nextInt(range));
            int startYOffset = random.nextInt(start);
            ImageView snow = new ImageView(mContext);
            int rand = random.nextInt(inmSnowImageID.length);
            snow.setImageResource(inmSnowImageID[rand]);
            snow.setX(startX);
            snow.setY(-startYOffset);
            // s runs from 0 up to just under 0.25 and is largest when the random float is near 0
            // or 1. At density 4 a flake is therefore at most a quarter of its image size.
            float s = (Math.abs(random.nextFloat() - 0.5f)) / 2.0f;
            snow.setScaleX(s * scale);
            snow.setScaleY(s * scale);
            // Each flake starts hidden at half opacity, already placed at its start point.
            snow.setVisibility(View.INVISIBLE);
            snow.setAlpha(0.5f);
            addView(snow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Passes rotation 0 and the flake's start x. The short constructor gives 10 repeats.
            Drop drop = new Drop(snow, 0.0f, startX, -startYOffset, offset + startY, startStartDelay, (long) duration);
            animators.add(drop.getAnimatorSet());
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                removeAllViews();
            }
        });
    }

}
