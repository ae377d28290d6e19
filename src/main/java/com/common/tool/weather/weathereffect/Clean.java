/*
 * Builds a burst of 15 rocket images that fall down the view together, each repeating its fall,
 * and removes all children when the burst ends. lockAndLoad only prepares mAnimatorSet and does
 * not start it.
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

public class Clean extends WeatherEffectView {
    public Clean(Context context) {
        super(context);
    }

    public Clean(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Clean(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void lockAndLoad() {
        Random random = new Random();
        ArrayList<Animator> animators = new ArrayList<>();
        // Both factors are 1.0 on a reference screen. A screen 1440 px wide at density 4 gives 4 *
        // 1.0 / 4, and one 1080 px wide at density 3 gives 4 * 0.75 / 3, also 1.0.
        float widthRate = 4.0f * (getScreenWidth() / 1440f) / getDensity();
        float heightRate = 4.0f * (getScreenHeight() / 2560f) / getDensity();
        int start = (int) convertDpToPixel(500);
        int range = (int) convertDpToPixel(100);
        int offset = (int) (heightRate*convertDpToPixel(500));
        int rocketNum = 15;
        int duration = 900;
        for (int i = 0; i < rocketNum; i++) {
            // Each rocket gets a random x below 700 dp scaled by widthRate and a start delay below
            // the 900 ms duration. It also gets a start point up to 100 dp above the top and extra
            // travel below 500 dp scaled by heightRate.
            float x = (int) (widthRate*random.nextInt((int) convertDpToPixel(700)));
            int startX = (int) x;
            int startStartDelay = random.nextInt(duration);
            int startY = (int) (heightRate*random.nextInt(start));
            int startYOffset = random.nextInt(range);
            ImageView rocket = new ImageView(mContext);
            rocket.setImageResource(R.drawable.rocket_clean);
            addView(rocket, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The last argument asks Drop for 5 repeats. The horizontal value passed is startX
            // moved back by a tenth of the fall distance, paired with the 0.1 rotation.
            Drop drop = new Drop(rocket, 0.1f, startX - 0.1f * offset, -startYOffset, offset + startY, startStartDelay, (long) duration, 5);
            animators.add(drop.getAnimatorSet());
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing every child at the end drops the image views created in the loop.
                removeAllViews();
            }
        });
    }

}
