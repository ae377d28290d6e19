/*
 * Moves one ImageView along a path. A subclass calls initAnimator with the range and an
 * ObjectEvaluator, then starts getAnimatorSet(). On each frame the evaluator both supplies the
 * animated value and places the view.
 */
package com.common.tool.weather.weathereffect.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * One image moving along an ObjectEvaluator's path; the view is shown when its animation starts.
 */
public class MoveItem {
    private AnimatorSet mAnimatorSet;

    /**
     * Each call builds a new set and replaces the previous one; getAnimatorSet returns null until
     * this has run.
     */
    protected void initAnimator(final ImageView view, float from, float to, long startDelay, long duration,
                                int repeatMode, int repeatCount, final ObjectEvaluator evaluator) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setEvaluator(evaluator);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setRepeatMode(repeatMode);
        animator.setRepeatCount(repeatCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                evaluator.onAnimationUpdate(view, animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Showing the view when the animation starts, not when it is built, keeps a hidden
                // view hidden through startDelay.
                view.setVisibility(View.VISIBLE);
            }
        });
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(animator);
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
