/*
 * Drives the frame picker's start screen. Swipes flip a ViewFlipper through four pages while page
 * dots follow, and picking a shape cell opens the frame screen with that cell's number.
 */
package com.evnonex.Thousandpluseffects.picframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.evnonex.Thousandpluseffects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicFrameMainTest {
	private PicFrameMain main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(PicFrameMain.class).setup().get();
	}

	private void swipeLeft() {
		// A left swipe: down at x 280, then four moves of 50 px, 10 ms apart, then up at x 80, 200
		// px to the left in all.
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 280, 150, 0));
		for (int i = 1; i <= 4; i++)
			main.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 280 - i * 50, 150, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 80, 150, 0));
	}

	private boolean active(int page) {
		BitmapDrawable dot = (BitmapDrawable) main.findViewById(page).getBackground();
		// A dot counts as active when its background bitmap is white at (8, 8).
		return dot.getBitmap().getPixel(8, 8) == Color.WHITE;
	}

	@Test
	public void swipeLeftMovesTheIndicatorAndWrapsFromTheLastPage() {
		swipeLeft();
		assertTrue(active(R.id.page_2));
		assertFalse(active(R.id.page_1));
		assertEquals(1, ((ViewFlipper) main.findViewById(R.id.flipper)).getDisplayedChild());
		swipeLeft();
		swipeLeft();
		// Four swipes from page 1 go to 2, 3, 4 and back to 1, so this last one checks the wrap
		// from page 4.
		swipeLeft();
		assertTrue(active(R.id.page_1));
		assertFalse(active(R.id.page_4));
		assertEquals(0, ((ViewFlipper) main.findViewById(R.id.flipper)).getDisplayedChild());
	}

	@Test
	public void aShapeCellStartsTheFrameScreenWithItsNumber() {
		main.findViewById(R.id.shapes).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.page_5).getVisibility());
		// Cells in the second flipper carry their frame number as a string tag; "23" is expected
		// to arrive as the framenumber extra.
		main.findViewById(R.id.flipper2).findViewWithTag("23").performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PicFrameGrid.class.getName(), started.getComponent().getClassName());
		assertEquals(23, started.getIntExtra("framenumber", 0));
	}
}
