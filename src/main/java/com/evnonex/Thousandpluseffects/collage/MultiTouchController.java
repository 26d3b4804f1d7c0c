package com.evnonex.Thousandpluseffects.collage;

import android.view.MotionEvent;

public class MultiTouchController<T> {
	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public interface MultiTouchObjectCanvas<T> {
		T getDraggableObjectAtPoint(PointInfo touchPoint);
		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);
		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);
		void selectObject(T obj, PointInfo touchPoint);
		boolean pointInObjectGrabArea(PointInfo touchPoint, T obj);
	}

	public static class PointInfo {
		public float getX() {
			return 0;
		}
		public float getY() {
			return 0;
		}
		public void set(PointInfo other) {
		}
	}

	public static class PositionAndScale {
		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
		}
	}
}
