package com.evnonex.Thousandpluseffects.collage;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MultiTouchEntity {
	public abstract void load(Context context, float startMidX, float startMidY);
	public abstract void unload();
	public abstract void draw(Canvas canvas);
	public float getCenterX() {
		return 0;
	}
	public float getCenterY() {
		return 0;
	}
	public float getScaleX() {
		return 1;
	}
	public float getScaleY() {
		return 1;
	}
	public float getAngle() {
		return 0;
	}
}
