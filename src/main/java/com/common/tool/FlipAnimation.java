/*
 * Animates a view flipping half a turn by building, on every frame, a 3D camera transform of a
 * Y-axis rotation plus a depth push, then shifting the matrix so the turn happens about the stored
 * pivot. An optional listener is told each frame's progress before the transform is computed.
 */
package com.common.tool;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view half a turn on the Y axis around the given pivot.
 * This animation also adds a translation on the Z axis (depth) that peaks halfway through.
 */
public class FlipAnimation extends Animation {

	public interface FlipListener {

		void onProgress(float interpolatedTime);
	}

	private final float pivotX;
	private final boolean reverse;
	private Camera camera;
	private FlipListener listener;
	private final float pivotY;

	public FlipAnimation(float pivotX, float pivotY, boolean reverse) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.reverse = reverse;
		setDuration(600);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// applyTransformation draws with this camera, so initialize must run before the first
		// frame, as the Animation framework does.
		camera = new Camera();
	}

	public void setListener(FlipListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.onProgress(interpolatedTime);
		}
		float fromDegrees;
		float toDegrees;

		// With reverse set, the angle runs from 0 up to 180; otherwise it runs from 360 down to
		// 180, so the two directions turn opposite ways.
		if (reverse) {
			fromDegrees = 0;
			toDegrees = 180;
		} else {
			if (!reverse){
				fromDegrees = 360;
				toDegrees = 180;
			} else {
				fromDegrees = 0;
				toDegrees = 0;
			}
		}

		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		// For example, without reverse at time 0.75 the angle is 360 - 180 * 0.75 = 225, which
		// becomes 45 below.
		boolean centerReached = interpolatedTime > 0.5;
		// past the midpoint, turn back half a turn so the view is not shown mirrored
		degrees = (centerReached ? degrees - 180 : degrees);

		// The depth rises linearly from 0 at both ends to 155 (310 * 0.5) at time 0.5.
		float depthZ = 310 * (0.5f - Math.abs(interpolatedTime - 0.5f));

		Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, depthZ);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Moving the pivot to the origin first and back afterwards makes the camera rotation turn
		// about (pivotX, pivotY) rather than the view's top-left corner.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}
}
