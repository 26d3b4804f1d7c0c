/*
 * Runs the same flip and halfway swap as FlipAnimationX, but turns about the vertical axis,
 * overriding only rotate.
 */
package com.evnonex.imageremaker;

import android.graphics.Camera;
import android.view.View;

/** FlipAnimationX about the Y axis. */
public class FlipAnimationY extends FlipAnimationX {
	public FlipAnimationY(View fromView, View toView) {
		super(fromView, toView);
	}

	@Override
	protected void rotate(Camera camera, float degrees) {
		camera.rotateY(degrees);
	}
}
