package com.evnonex.Thousandpluseffects.collage;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A thing on the board: its centre, scale per axis and angle (radians), around its own size
 * width x height.
 */
public abstract class MultiTouchEntity {
	protected float centerX, centerY, scaleX = 1, scaleY = 1, angle;
	protected int width, height;

	public abstract void load(Context context, float startMidX, float startMidY);
	public abstract void unload();
	public abstract void draw(Canvas canvas);
	public float getCenterX() {
		return centerX;
	}
	public float getCenterY() {
		return centerY;
	}
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public float getAngle() {
		return angle;
	}
}
