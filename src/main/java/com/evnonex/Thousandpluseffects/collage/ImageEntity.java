package com.evnonex.Thousandpluseffects.collage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageEntity extends MultiTouchEntity {
	public Drawable mDrawable;
	public ImageEntity(Drawable d, Resources res) {
		mDrawable = d;
	}
	public void load(Context context, float startMidX, float startMidY) {
	}
	public void unload() {
	}
	public void draw(Canvas canvas) {
	}
	public boolean containsPoint(float x, float y) {
		return false;
	}
	public boolean setPos(MultiTouchController.PositionAndScale pos) {
		return false;
	}
	public Bitmap returnSelectedImageBitmap() {
		return null;
	}
}
