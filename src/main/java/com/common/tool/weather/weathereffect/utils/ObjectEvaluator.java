/*
 * Abstract base for MoveItem paths. Subclasses supply TypeEvaluator.evaluate for values between
 * start and end, and onAnimationUpdate, which MoveItem calls on every frame to place the view.
 */
package com.common.tool.weather.weathereffect.utils;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Evaluator of a MoveItem path from start to end; on each frame it also places the view.
 */
public abstract class ObjectEvaluator implements TypeEvaluator {
    protected float start;
    protected float end;

    public ObjectEvaluator(float start, float end) {
        this.start = start;
        this.end = end;
    }

    public abstract void onAnimationUpdate(View view, ValueAnimator animation);
}
