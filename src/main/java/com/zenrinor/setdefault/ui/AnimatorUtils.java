/*
 * Fades a view in from fully transparent to opaque on a hardware layer, easing in and out, over
 * duration milliseconds after a delay in milliseconds. Any exception during setup is printed, not
 * rethrown.
 */
package com.zenrinor.setdefault.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimatorUtils {

    public static void alphaAppearance(View view, int duration, int delay) {

        try {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.setAlpha(0);
            AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            animator.setStartDelay(delay);
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
