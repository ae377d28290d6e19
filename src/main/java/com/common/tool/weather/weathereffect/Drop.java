/*
 * Animates an image vertically from originY to originY plus offset after a delay, passing the
 * rotation values through MoveItem to a LinearEvaluatorY. The short constructor always asks for 10
 * repeats. The longer one lets the caller choose, as Clean does with 5.
 */
package com.common.tool.weather.weathereffect;

import android.widget.ImageView;

import com.common.tool.weather.weathereffect.utils.LinearEvaluatorY;
import com.common.tool.weather.weathereffect.utils.MoveItem;

public class Drop extends MoveItem {


    public Drop(ImageView rain, float rotation, float rotation_y, float originY, int offset, long startDelay, long duration) {
        float destinationY = originY + offset;
        initAnimator(rain, originY, destinationY, startDelay, duration, 1, 10, new LinearEvaluatorY(rotation, rotation_y, originY, destinationY));
    }

    public Drop(ImageView rain, float rotation, float rotation_y, float originY, int offset, long startDelay, long duration, int repeatCount) {
        float destinationY = originY + offset;
        initAnimator(rain, originY, destinationY, startDelay, duration, 1, repeatCount, new LinearEvaluatorY(rotation, rotation_y, originY, destinationY));
    }
}
