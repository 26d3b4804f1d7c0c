/*
 * Tests the colour splash screen. A picture is shown in grey, strokes on SplashView bring back its
 * colour, and Save writes a PNG to 1000+photoeffects and opens Photoshare. When the screen was
 * started for a result, Save instead returns the file to the caller and finishes. setUp writes a
 * 200 x 150 reddish PNG and resets the brush size and mask, which are static fields of
 * SettingsActivity. The tests reach DrawActivity from the home tile, from a direct intent, or from
 * the share target's colour splash button.
 */
package com.evnonex.Thousandpluseffects.colorsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evnonex.Thousandpluseffects.ActionSend_Activity;
import com.evnonex.Thousandpluseffects.Global;
import com.evnonex.Thousandpluseffects.MainActivity;
import com.evnonex.Thousandpluseffects.R;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {
	private Uri picked;

	@Before
	public void setUp() throws Exception {
		Global.RESULT_LOAD_IMAGE = 0;
		// Both fields are static, and brush() changes the size, so they are reset before each
		// test.
		SettingsActivity.brushsize = 50;
		SettingsActivity.currentmask = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
		Bitmap colour = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		// Red and green differ by 160, far above grey()'s tolerance of 2, so coloured and grey
		// pixels are easy to tell apart.
		colour.eraseColor(Color.rgb(200, 40, 40));
		colour.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
		picked = Uri.fromFile(file);
	}

	private static DrawActivity open(Intent intent) {
		DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return draw;
	}

	// A stroke across the whole picture at height y of the picture.
	private static void stroke(DrawActivity draw, float y) {
		DrawActivity.SplashView v = draw.splashview;
		// v.top moves the y into the picture's place in the view; the swipe runs from x = 0
		// through the middle to the full width.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, v.top + y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, v.getWidth() / 2, v.top + y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth(), v.top + y, 0));
	}

	// Saves and decodes the picture handed to the share screen.
	private static Bitmap saveToShare(DrawActivity draw) {
		draw.findViewById(R.id.save).performClick();
		Intent share = shadowOf(draw).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
		File file = new File(share.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "1000+photoeffects"),
				file.getParentFile());
		// decodeFile returns null if the saved file cannot be decoded.
		return BitmapFactory.decodeFile(file.getPath());
	}

	private static boolean grey(int c) {
		// Each channel must be within 2 of the next, to allow for rounding in the grey conversion.
		return Math.abs(Color.red(c) - Color.green(c)) < 3 && Math.abs(Color.green(c) - Color.blue(c)) < 3;
	}

	// Height of the coloured run in column x around row y.
	private static int width(Bitmap b, int x, int y) {
		int n = 0;
		for (int i = 0; i < b.getHeight(); i++) {
			// Counts pixels with red above 150 within 49 rows of y, so the result is at most 99.
			// The pixels need not form one unbroken run.
			if (Math.abs(i - y) < 50 && Color.red(b.getPixel(x, i)) > 150) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void homeTileSplashPaintsColourOverGreyAndSaves() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.colorlayout).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
		// The crop is answered with code 9 and the same file, after which DrawActivity is started
		// without a result request.
		shadowOf(home).receiveResult(crop, 9, new Intent().setData(picked));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());

		DrawActivity draw = open(intent);
		// Rows from draw.picture's height are used directly as rows of the saved file, so the
		// saved image is expected at that same scale.
		int h = draw.picture.getHeight();
		stroke(draw, h / 2);
		Bitmap saved = saveToShare(draw);
		// Fitted to the drawing area: the 200 x 150 picture takes its whole width.
		assertEquals(draw.splashview.getWidth(), saved.getWidth());
		int onStroke = saved.getPixel(saved.getWidth() / 2, h / 2);
		// PNG is lossless, so the stroke gives back the exact original colour, while row 5 stays
		// grey.
		assertEquals(Color.rgb(200, 40, 40), onStroke);
		assertTrue(grey(saved.getPixel(saved.getWidth() / 2, 5)));

		LinearLayout strip = (LinearLayout) draw.findViewById(R.id.effectgallery);
		assertEquals(19, strip.getChildCount());
		// The strip holds 19 effects, and the fourth is applied here.
		strip.getChildAt(3).performClick();
		// The stand-in filter keeps the colours, so the background is now in colour too.
		Bitmap effect = saveToShare(draw);
		assertEquals(Color.rgb(200, 40, 40), effect.getPixel(effect.getWidth() / 2, 5));
		// The stroke pixel is unchanged by the effect.
		assertEquals(onStroke, effect.getPixel(effect.getWidth() / 2, h / 2));
	}

	// The brush set in SettingsActivity: the thin stroke keeps the size it started with.
	private static void brush(DrawActivity draw, int progress) {
		draw.findViewById(R.id.brush).performClick();
		Intent intent = shadowOf(draw).getNextStartedActivity();
		// SettingsActivity is built from the intent that the brush button started, and saveButton
		// writes the seek value.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		((SeekBar) settings.findViewById(R.id.seek)).setProgress(progress);
		settings.saveButton(null);
	}

	@Test
	public void strokeTakesTheBrushSetWhenItStarts() {
		DrawActivity draw = open(new Intent().setData(picked));
		int h = draw.picture.getHeight();
		brush(draw, 8);
		DrawActivity.SplashView v = draw.splashview;
		// The down event is made with brush 8, and the brush is set to 38 before the up event. The
		// thin line must keep 8, while the later full stroke uses 38.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, v.top + h / 4, 0));
		brush(draw, 38);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, v.getWidth(), v.top + h / 4, 0));
		stroke(draw, h * 3 / 4);
		Bitmap saved = saveToShare(draw);
		int x = saved.getWidth() / 2;
		int thin = width(saved, x, h / 4);
		int wide = width(saved, x, h * 3 / 4);
		// The ranges allow a few pixels of edge spread: 8 to 12 and 38 to 42.
		assertTrue(thin + " " + wide, thin >= 8 && thin <= 12 && wide >= 38 && wide <= 42);
	}

	@Test
	public void shareTargetGetsTheSavedFileBack() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, picked);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActionSend_Activity target = Robolectric.buildActivity(ActionSend_Activity.class, send).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		target.findViewById(R.id.colorsplash).performClick();
		Intent crop = shadowOf(target).getNextStartedActivityForResult().intent;
		shadowOf(target).receiveResult(crop, 9, new Intent().setData(picked));
		ShadowActivity.IntentForResult paint = shadowOf(target)
				.getNextStartedActivityForResult();
		assertEquals(22, paint.requestCode);

		DrawActivity draw = open(paint.intent);
		// Setting a calling activity makes DrawActivity see that it was started for a result.
		shadowOf(draw).setCallingActivity(new ComponentName(target, ActionSend_Activity.class));
		stroke(draw, draw.picture.getHeight() / 2);
		// Clears the activities already started, so the null check below sees only what Save does.
		shadowOf(draw).clearNextStartedActivities();
		draw.findViewById(R.id.save).performClick();
		assertTrue(draw.isFinishing());
		assertNull(shadowOf(draw).getNextStartedActivity());
		assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
		// The result's data Uri names the saved file, whose centre, on the stroke, must be
		// coloured.
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(draw).getResultIntent().getData().getPath());
		assertFalse(grey(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
	}

	@Test
	public void unreadablePictureEndsWithAToast() {
		// A missing file must finish the screen with a toast.
		DrawActivity draw = open(new Intent().setData(Uri.fromFile(new File("/nowhere.png"))));
		assertTrue(draw.isFinishing());
		assertEquals("Image format not supported.", ShadowToast.getTextOfLatestToast());
	}
}
