/*
 * Draws a stack of image entities built from the bitmaps in CollageActivity's shared list, and
 * lets touch gestures drag, scale and rotate them through a MultiTouchController for which this
 * view is the callback canvas. The controller asks getDraggableObjectAtPoint for the topmost hit,
 * reads its state through getPositionAndScale and pushes new state back through
 * setPositionAndScale, which redraws when the entity accepts it. mImages is static, so all
 * instances share one list: init appends to it on every construction, loadImages scatters the
 * entries inside a screen margin, and unloadImages releases and clears them. List order is drawing
 * order, and selecting an entity moves it to the end so it is drawn on top.
 */
package com.evnonex.Thousandpluseffects.collage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.evnonex.Thousandpluseffects.collage.MultiTouchController.PointInfo;
import com.evnonex.Thousandpluseffects.collage.MultiTouchController.PositionAndScale;

import java.util.ArrayList;

/**
 * 
 * @category photo grid view.
 *
 */

public class PhotoSortrView extends View implements MultiTouchController.MultiTouchObjectCanvas<MultiTouchEntity> {

	/**
	 * Holds the same list reference as CollageActivity.bitmapArray, so init sees whatever bitmaps
	 * that list holds when the view is constructed.
	 */
	public final ArrayList<Bitmap> bitmapArray2 = CollageActivity.bitmapArray;
	public static Drawable currentDrawable;
	public static Bitmap currentBitmap;
	/**
	 * Index 0 is drawn first and the last entry is drawn on top, and hit testing scans from the
	 * end so the visually topmost entity wins.
	 */
	public static ArrayList<MultiTouchEntity> mImages = new ArrayList<MultiTouchEntity>();
	private MultiTouchController<MultiTouchEntity> multiTouchController = new MultiTouchController<MultiTouchEntity>(
			this);

	private MultiTouchController.PointInfo currTouchPoint = new MultiTouchController.PointInfo();

	private boolean mShowDebugInfo = true;

	/**
	 * Pixels kept clear on each side when loadImages picks random centres.
	 */
	private static final float SCREEN_MARGIN = 100;

	/**
	 * Bit flags tested with & in getPositionAndScale; trackballClicked cycles mUIMode through 0, 1
	 * and 2, so both bits are never set together.
	 */
	private static final int UI_MODE_ROTATE = 1;

	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

	private int mUIMode = UI_MODE_ROTATE;
	private int displayWidth;
	private int displayHeight;
	private int height;
	private int width;
	static MultiTouchEntity image;
	static ImageEntity e_image;
	
	private Paint mLinePaintTouchPointCircle = new Paint();

	public PhotoSortrView(Context context) {
		this(context, null);
	}

	public PhotoSortrView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Wraps each shared bitmap in a BitmapDrawable and an ImageEntity, then records the display
	 * size with the longer side as width in landscape and as height in portrait.
	 */
	private void init(Context context) {

		Resources res = context.getResources();
		for (int i = 0; i < bitmapArray2.size(); i++) {
			currentBitmap = bitmapArray2.get(i);
			currentDrawable = new BitmapDrawable(getResources(),
					currentBitmap);
			mImages.add(new ImageEntity(currentDrawable, res));
			if (mImages.size() == 0) {
			}
		}

		// get the screen size
		DisplayMetrics metrics = res.getDisplayMetrics();
		// Metrics are sorted by orientation, so a 1080x1920 screen in portrait gives displayWidth
		// 1080 and displayHeight 1920.
		if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			displayWidth = Math.max(metrics.widthPixels,
					metrics.heightPixels);
		} else {
			displayWidth = Math.min(metrics.widthPixels,
					metrics.heightPixels);
		}

		if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			displayHeight = Math.min(metrics.widthPixels,
					metrics.heightPixels);
		} else {
			displayHeight = Math.max(metrics.widthPixels,
					metrics.heightPixels);
		}
	}

	public void loadImages(Context context) {
		// load bitmaps and set their initial positions and scales

		int size = mImages.size();

		for (int i = 0; i < size; i++) {

			// With displayWidth 1080, cx falls between 100 and 980, keeping each centre at least
			// SCREEN_MARGIN from both edges.
			float cx = SCREEN_MARGIN
					+ (float) (Math.random() * (displayWidth - 2 * SCREEN_MARGIN));
			float cy = SCREEN_MARGIN
					+ (float) (Math.random() * (displayHeight - 2 * SCREEN_MARGIN));
			mImages.get(i).load(context, cx, cy);
		}
	}

	/**
	 * Each entity is unloaded while still in the list, and only then is the list emptied.
	 */
	public void unloadImages() {

		// Release resources associated with the bitmaps.
		int size = mImages.size();
		for (int i = 0; i < size; i++) {
			mImages.get(i).unload();
		}
		mImages.clear();
	}

	public void trackballClicked() {
		// Wraps 2 back to 0, which turns off both rotation and anisotropic scaling.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mImages.size();
		for (int i = 0; i < size; i++) {
			mImages.get(i).draw(canvas);
		}
		if (mShowDebugInfo) {
			drawMultitouchDebugMarks(canvas);
		}
	}

	/**
	 * Feeds the event to the activity's gesture detector first, stores the last entry (the top
	 * one) in the static e_image, then returns the controller's result; num drops to the last
	 * index, and the isEmpty check keeps an empty list from reaching get.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int num = mImages.size();
		if (num > 0) {
			num--;
		}
		CollageActivity.gestureDetector.onTouchEvent(event);
		if (!mImages.isEmpty()) {
			e_image = (ImageEntity) mImages.get(num);
		}
		return multiTouchController.onTouchEvent(event);
	}

	

	/**
	 * Returns the last-drawn entity whose area contains the touch, or null when none does.
	 */
	@Override
	public MultiTouchEntity getDraggableObjectAtPoint(PointInfo touchPoint) {

		float x = touchPoint.getX(), y = touchPoint.getY();
		int num = mImages.size();
		for (int i = num - 1; i >= 0; i--) {
			ImageEntity img = (ImageEntity) mImages.get(i);
			if (img.containsPoint(x, y)) {
				return img;
			}
		}
		return null;
	}

	@Override
	public void getPositionAndScale(MultiTouchEntity img, PositionAndScale objPosAndScaleOut) {
		// Uniform scaling is enabled exactly when the anisotropic bit is clear, and its value is
		// the mean of both axes, e.g. scaleX 1.0 and scaleY 2.0 give 1.5.
		objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
				(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (img
						.getScaleX() + img.getScaleY())/2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
				img.getScaleX(), img.getScaleY(),
				(mUIMode & UI_MODE_ROTATE) != 0, img.getAngle());
	}

	@Override
	public boolean setPositionAndScale(MultiTouchEntity img,
			PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		// A redraw happens only when setPos accepts the new state, and that result is returned to
		// the controller.
		boolean ok = ((ImageEntity) img).setPos(newImgPosAndScale);
		if (ok) {
			 invalidate();
		}
		return ok;
	}

	/**
	 * Called when the user selects a position in the selection.
	 * 
	 * @param obj
	 *            the MultiTouchable that the user's selected in the drawing.
	 * @param touchPoint
	 *            the position that the user selected.
	 */
	@Override
	public void selectObject(MultiTouchEntity obj, PointInfo touchPoint) {

		currTouchPoint.set(touchPoint);
		if (obj != null) {
			// Removing and re-adding moves the entity to the end, so it is drawn on top and found
			// first by later hit tests.
			mImages.remove(obj);
			mImages.add(obj);
		}
		 invalidate();
	}

	/**
	 * Removes the given object from the drawing.
	 * 
	 * @param obj
	 *            the MultiTouchable to remove.
	 * @param touchPoint
	 *            the position that the user selected.
	 */
	public void deleteselectObject(MultiTouchEntity obj, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		if (obj != null) {
			// The view is redrawn even when obj is null.
			mImages.remove(obj);
		}
		 invalidate();
	}

	private void drawMultitouchDebugMarks(Canvas canvas) {
	}

	@Override
	public boolean pointInObjectGrabArea(PointInfo touchPoint,
			MultiTouchEntity obj) {
		return false;
	}
}
