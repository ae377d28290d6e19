/*
 * Mirrors the X variant: y runs linearly from start to end, and x takes the animator's value.
 */
package com.common.tool.weather.weathereffect.utils;

import android.animation.ValueAnimator;
import android.view.View;

public class LinearEvaluatorY extends ObjectEvaluator {
	private float scale,offset;

	public LinearEvaluatorY(float scale, float offset,float start, float end) {
		super(start,end);
		this.scale = scale;
		this.offset = offset;
	}


	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		// This uses the inherited start and end, ignoring startValue and endValue; with start 0,
		// end 200, fraction 0.25, scale 1 and offset 30, it returns 80.
		float percent= start+fraction * (end -start);
		return offset+percent*scale;
	}

	@Override
	public void onAnimationUpdate(View view, ValueAnimator animation) {
		float x = start + (animation.getAnimatedFraction()) * (end - start);
		view.setX((Float) animation.getAnimatedValue());
		view.setY(x);
	}




}
