/*
 * Maps animation time to progress along a cubic Bezier with control points (0.8, 0) and (0.18, 1).
 */
package com.common.tool.ControlCode.util;

import android.view.animation.Interpolator;

/**
 * Stand-in below API 21 for PathInterpolator(0.8, 0, 0.18, 1): the same cubic Bezier curve from
 * (0, 0) to (1, 1), solved for x by bisection.
 */
public class FallbackInterpolator implements Interpolator {
    private static final float X1 = 0.8f, Y1 = 0.0f, X2 = 0.18f, Y2 = 1.0f;

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        // Bezier value with endpoints 0 and 1, given one axis's two control coordinates.
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        float low = 0f, high = 1f, t = input;
        // x rises with t, so 20 halvings pin t to within 1/2^20 of the input's parameter.
        for (int i = 0; i < 20; i++) {
            t = (low + high) / 2;
            if (bezier(t, X1, X2) < input) {
                low = t;
            } else {
                high = t;
            }
        }
        // The y at that t is the eased value.
        return bezier(t, Y1, Y2);
    }
}
