/*
 * Builds a rain effect of 150 drop images that fall from random positions at random times. They
 * play together through mAnimatorSet and are removed from the view once the whole set ends.
 * lockAndLoad only prepares the set.
 */
package com.common.tool.weather.weathereffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.Random;

public class Rain extends WeatherEffectView {

    public Rain(Context context) {
        super(context);
    }

    public Rain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Rain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void lockAndLoad() {
        Random random = new Random();
        ArrayList<Animator> animators = new ArrayList<>();
        float widthRate = 4.0f * (getScreenWidth() / 1440f) / getDensity();
        float heightRate = 4.0f * (getScreenHeight() / 2560f) / getDensity();
        int start = (int) convertDpToPixel(500);
        int range = (int) convertDpToPixel(100);
        // The base fall distance is 500 dp scaled by heightRate. Each drop adds a random extra
        // below 500 dp, also scaled.
        int offset = (int) (heightRate*convertDpToPixel(500));
        int rainNum = 150;
        int duration = 2000;
        for (int i = 0; i < rainNum; i++) {
            float x = (int) (widthRate*random.nextInt((int) convertDpToPixel(700)));
            int startX = (int) x;
            // Delays below the 2000 ms duration spread the drops so they do not all start at once.
            int startStartDelay = random.nextInt(duration);
            int startY = (int) (heightRate*random.nextInt(start));
            int startYOffset = random.nextInt(range);
            ImageView rain = new ImageView(mContext);
            rain.setImageResource(R.drawable.raindrop_xl);
            // Only the width is stretched, by the value convertDpToPixel returns for half a dp.
            rain.setScaleX(convertDpToPixel(0.5f));
            addView(rain, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Uses the short Drop constructor, so each drop repeats 10 times before the set can
            // end.
            Drop drop = new Drop(rain, 0.1f, startX - 0.1f * offset, -startYOffset, offset + startY, startStartDelay, (long) duration);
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
