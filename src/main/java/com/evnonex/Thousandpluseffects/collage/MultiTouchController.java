package com.evnonex.Thousandpluseffects.collage;

import android.view.MotionEvent;

/**
 * Turns touches into moves of the canvas's objects. One finger takes the object under it and
 * drags it; two fingers scale it by the change of their distance (uniform, or per axis when the
 * canvas says so) and turn it by the change of their angle. Every change of the finger count
 * starts the gesture again from the object's state at that moment.
 */
public class MultiTouchController<T> {
	/** Finger distances below this (px) give no scale, so a ratio never divides by about 0. */
	private static final float MIN_SPAN = 10;

	private final MultiTouchObjectCanvas<T> objectCanvas;
	private final PointInfo currPt = new PointInfo();
	private final PointInfo startPt = new PointInfo();
	private final PositionAndScale startPos = new PositionAndScale();
	private final PositionAndScale newPos = new PositionAndScale();
	private T selectedObject;
	private boolean anchored;

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		currPt.set(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selectedObject = objectCanvas.getDraggableObjectAtPoint(currPt);
			objectCanvas.selectObject(selectedObject, currPt);
			anchor();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			anchor();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The lifted finger is still in this event: start again on the next move.
			anchored = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!anchored) {
				anchor();
			} else if (selectedObject != null) {
				move();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedObject = null;
			objectCanvas.selectObject(null, currPt);
			break;
		}
		// Always true, so the view keeps getting the gesture (and its double taps).
		return true;
	}

	private void anchor() {
		startPt.set(currPt);
		if (selectedObject != null) {
			objectCanvas.getPositionAndScale(selectedObject, startPos);
		}
		anchored = true;
	}

	private void move() {
		PositionAndScale s = startPos;
		float scaleX = s.scaleX, scaleY = s.scaleY, angle = s.angle;
		if (currPt.count > 1) {
			if (s.updateScaleXY) {
				if (startPt.spanX > MIN_SPAN && currPt.spanX > MIN_SPAN) {
					scaleX *= currPt.spanX / startPt.spanX;
				}
				if (startPt.spanY > MIN_SPAN && currPt.spanY > MIN_SPAN) {
					scaleY *= currPt.spanY / startPt.spanY;
				}
			} else if (s.updateScale && startPt.span > MIN_SPAN && currPt.span > MIN_SPAN) {
				float ratio = currPt.span / startPt.span;
				scaleX *= ratio;
				scaleY *= ratio;
			}
			if (s.updateAngle) {
				angle += currPt.angle - startPt.angle;
			}
		}
		newPos.set(s.xOff + currPt.x - startPt.x, s.yOff + currPt.y - startPt.y, s.updateScale,
				(scaleX + scaleY) / 2, s.updateScaleXY, scaleX, scaleY, s.updateAngle, angle);
		objectCanvas.setPositionAndScale(selectedObject, newPos, currPt);
	}

	public interface MultiTouchObjectCanvas<T> {
		/** The object under the point, or null. */
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		/** Fills objPosAndScaleOut with the object's state and which changes it takes. */
		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		/** Returns whether the object took the new state. */
		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		/** obj is null when the fingers are lifted or touched nothing. */
		void selectObject(T obj, PointInfo touchPoint);

		boolean pointInObjectGrabArea(PointInfo touchPoint, T obj);
	}

	/** The fingers of one event: their mid-point, distance (and per axis) and angle in radians. */
	public static class PointInfo {
		private float x, y, span, spanX, spanY, angle;
		private int count;

		void set(MotionEvent event) {
			count = event.getPointerCount();
			x = event.getX(0);
			y = event.getY(0);
			if (count > 1) {
				float dx = event.getX(1) - x, dy = event.getY(1) - y;
				x += dx / 2;
				y += dy / 2;
				spanX = Math.abs(dx);
				spanY = Math.abs(dy);
				span = (float) Math.hypot(dx, dy);
				angle = (float) Math.atan2(dy, dx);
			}
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public void set(PointInfo other) {
			x = other.x;
			y = other.y;
			span = other.span;
			spanX = other.spanX;
			spanY = other.spanY;
			angle = other.angle;
			count = other.count;
		}
	}

	/**
	 * An object's centre, scale per axis, angle in radians, and which of them change. The uniform
	 * scale given to set is their mean; a uniform change scales both axes alike.
	 */
	public static class PositionAndScale {
		private float xOff, yOff, scaleX = 1, scaleY = 1, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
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
}
