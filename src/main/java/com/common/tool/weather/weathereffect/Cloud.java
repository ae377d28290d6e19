/*
 * Moves one cloud image horizontally from originX to endX after a start delay, handing the
 * rotation values to a LinearEvaluatorX used by MoveItem's animator.
 */
package com.common.tool.weather.weathereffect;

import android.widget.ImageView;

import com.common.tool.weather.weathereffect.utils.LinearEvaluatorX;
import com.common.tool.weather.weathereffect.utils.MoveItem;

public class Cloud extends MoveItem {
    public Cloud(ImageView cloud, float rotation, float rotation_y, float originX, int endX, long startDelay, long duration) {
        float destinationX = endX;
        initAnimator(cloud, originX, destinationX, startDelay, duration, 1, 1, new LinearEvaluatorX(rotation, rotation_y, originX, destinationX));
    }
}
