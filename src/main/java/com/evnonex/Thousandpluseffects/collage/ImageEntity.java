package com.evnonex.Thousandpluseffects.collage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * A picture on the board, drawn from mDrawable around its centre, scaled and turned.
 */
public class ImageEntity extends MultiTouchEntity {
	/** The smallest longer side (px) a picture may shrink to. */
	private static final float MIN_SIDE = 40;
	public Drawable mDrawable;
	private Resources res;
	private int displayWidth, displayHeight;

	public ImageEntity(Drawable d, Resources res) {
		mDrawable = d;
		this.res = res;
	}

	/** Puts the picture at (startMidX, startMidY), its longer side half the screen's shorter one. */
	public void load(Context context, float startMidX, float startMidY) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		width = mDrawable.getIntrinsicWidth();
		height = mDrawable.getIntrinsicHeight();
		scaleX = scaleY = Math.min(displayWidth, displayHeight) / 2f / Math.max(width, height);
		centerX = startMidX;
		centerY = startMidY;
		angle = 0;
	}

	public void unload() {
		mDrawable = null;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate((float) Math.toDegrees(angle));
		canvas.scale(scaleX, scaleY);
		mDrawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		mDrawable.draw(canvas);
		canvas.restore();
	}

	/** Whether (x, y) falls in the picture as drawn: the point is turned back into its frame. */
	public boolean containsPoint(float x, float y) {
		double cos = Math.cos(-angle), sin = Math.sin(-angle);
		float dx = x - centerX, dy = y - centerY;
		return Math.abs(dx * cos - dy * sin) <= width * scaleX / 2
				&& Math.abs(dx * sin + dy * cos) <= height * scaleY / 2;
	}

	/**
	 * Takes the new state unless the picture's longer side would shrink below MIN_SIDE or grow
	 * past three times the screen's longer side, or its centre would leave the screen.
	 */
	public boolean setPos(MultiTouchController.PositionAndScale pos) {
		float side = Math.max(width * pos.getScaleX(), height * pos.getScaleY());
		float x = pos.getXOff(), y = pos.getYOff();
		if (side < MIN_SIDE || side > 3 * Math.max(displayWidth, displayHeight) || x < 0 || y < 0
				|| x > displayWidth || y > displayHeight) {
			return false;
		}
		centerX = x;
		centerY = y;
		scaleX = pos.getScaleX();
		scaleY = pos.getScaleY();
		angle = pos.getAngle();
		return true;
	}

	public Bitmap returnSelectedImageBitmap() {
		return ((BitmapDrawable) mDrawable).getBitmap();
	}
}
