/*
 * Linear interpolation between two points: interpolate(t) writes start plus t times the offset
 * into x and y.
 */
package com.common.ui;

/**
 * 两点间缓动
 */
public class PointTween {

	public float x;
	public float y;
	public float startX;
	public float startY;
	public float endX;
	public float endY;

	public PointTween(float x1, float y1, float x2, float y2) {
		endX = x2;
		startX = x1;
		endY = y2;
		startY = y1;
	}

	public void interpolate(float t) {
		float dx = endX - startX;
		float dy = endY - startY;
		// For (0,0) to (10,20) and t of 0.25, x is 2.5 and y is 5; a t outside 0 to 1 lands past
		// the ends.
		x = startX + dx * t;
		y = startY + dy * t;
	}
	
}
