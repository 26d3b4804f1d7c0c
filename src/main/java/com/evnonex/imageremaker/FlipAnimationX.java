/*
 * Flips over 500 ms by turning a Camera and centring its matrix on the view. At the halfway point
 * it swaps which view is visible and counts the angle from -90 back to 0. Subclasses choose the
 * axis by overriding rotate.
 */
package com.evnonex.imageremaker;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view half a turn about its X axis: fromView turns away until edge on, then toView
 * turns in, so neither is seen mirrored.
 */
public class FlipAnimationX extends Animation {
	private final View fromView, toView;
	private final Camera camera = new Camera();
	private float centerX, centerY;

	public FlipAnimationX(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(500);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Integer halves: a width of 101 gives 50.
		centerX = width / 2;
		centerY = height / 2;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180 * interpolatedTime;
		if (interpolatedTime >= 0.5f) {
			// Example: at time 0.75, 135 - 180 = -45, so the incoming view turns in from edge-on
			// with its front showing.
			degrees -= 180;
			// Given one view twice, nothing is swapped and that view simply flips.
			if (fromView != toView) {
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
			}
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		rotate(camera, degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Translating before and after makes the turn pivot on the view's centre instead of its
		// top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	protected void rotate(Camera camera, float degrees) {
		camera.rotateX(degrees);
	}
}
