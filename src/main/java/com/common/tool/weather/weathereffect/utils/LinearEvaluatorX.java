/*
 * Moves a view so that x runs linearly from start to end with the animation fraction, while y
 * takes the animator's value, which evaluate maps through scale and offset.
 */
package com.common.tool.weather.weathereffect.utils;

import android.animation.ValueAnimator;
import android.view.View;

public class LinearEvaluatorX extends ObjectEvaluator {
	private float scale,offset;

	public LinearEvaluatorX(float scale, float offset,float start, float end) {
		super(start,end);
		this.scale = scale;
		this.offset = offset;
	}


	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		// For example, with fraction 0.5, values 0 to 100, scale 2 and offset 10, this gives 50
		// and returns 110.
		float percent = (float) (((Number) startValue).floatValue() + (fraction * (((Number) endValue).floatValue() - ((Number) startValue).floatValue())));
		return percent*scale+offset;
	}

	@Override
	public void onAnimationUpdate(View view, ValueAnimator animation) {
		float x = start + (animation.getAnimatedFraction()) * (end - start);
		float y = (Float) animation.getAnimatedValue();
		view.setX(x);
		view.setY(y);
	}




}
