/*
 * Drives the picture editor on a 300 x 200 blue PNG and checks pic_result after rotate, crop
 * ratios, border, effects with their slider, frames, reset, back and the exit dialog. Each test
 * starts the editor with a list of tool titles, picks tools by view id from pic_btn_gallery and
 * commits them with pic_apply_layout. Done returns the saved file through the result intent.
 * AsyncTasks run inline, and the looper is advanced after each tap so panels finish animating
 * before the next check.
 */
package com.evnonex.imageremaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.a_2;
import jp.co.cyberagent.android.gpuimage.ac;

@RunWith(RobolectricTestRunner.class)
public class ImageRemakeTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ImageRemake editor;

	@Before
	public void phoneWithGles2() {
		ConfigurationInfo c = new ConfigurationInfo();
		// Reports OpenGL ES 2.0 support to the activity manager.
		c.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(c);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs AsyncTask work on the calling thread, so results are in place when the tap returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// overlayid is static, so it is reset here to keep a frame chosen in one test from leaking
		// into the next.
		ImageRemake.overlayid = -1;
	}

	/** A 300 x 200 blue PNG, as a gallery pick hands it on. */
	private Uri picture() throws Exception {
		File f = new File(app.getCacheDir(), "pic.png");
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
		return Uri.fromFile(f);
	}

	private void start(Uri data, String... tools) {
		Intent i = new Intent(app, ImageRemake.class).setData(data).putExtra("picresolution", 480)
				.putExtra("tool_title", tools);
		editor = Robolectric.buildActivity(ImageRemake.class, i).setup().get();
		settle();
	}

	/** Lets the panels' animations end. */
	private void settle() {
		// One second of main looper time; each tap and key press waits this long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tap(View view) {
		view.performClick();
		settle();
	}

	private void tool(int id) {
		tap(editor.pic_btn_gallery.findViewById(id));
	}

	private void back() {
		editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}

	private void dialogYes() {
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_yes));
	}

	@Test
	public void colourSplashRotatesCropsSquareAndReturnsTheSavedFile() throws Exception {
		start(picture(), "CROP", "ORIENTATION");
		tool(8);
		tap(editor.findViewById(R.id.rotate_right));
		tap(editor.pic_apply_layout);
		assertEquals(200, editor.pic_result.getWidth());
		// Rotating right once swaps the sides: 300 x 200 becomes 200 x 300.
		assertEquals(300, editor.pic_result.getHeight());

		tool(2);
		tap(editor.crop_gallery.findViewById(1)); // 1:1
		tap(editor.pic_apply_layout);
		assertEquals(editor.pic_result.getWidth(), editor.pic_result.getHeight());

		tap(editor.pic_donelayout);
		// Done is expected to finish with result code 9 and with the saved file's path as the
		// result data, whose decoded size must match pic_result.
		assertEquals(9, shadowOf(editor).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getData().getPath());
		assertEquals(editor.pic_result.getWidth(), saved.getWidth());
		assertEquals(editor.pic_result.getHeight(), saved.getHeight());
	}

	@Test
	public void theNineBySixteenButtonCropsToThatRatio() throws Exception {
		start(picture(), "CROP", "ORIENTATION");
		tool(2);
		tap(editor.crop_gallery.findViewById(11)); // 9:16
		tap(editor.pic_apply_layout);
		assertEquals(9 / 16f, editor.pic_result.getWidth() / (float) editor.pic_result.getHeight(), 0.01f);
	}

	@Test
	public void resetAndBackDropEditsAndTheExitDialogReturnsNothing() throws Exception {
		start(picture(), "CROP", "ORIENTATION", "RESET");
		tool(8);
		tap(editor.findViewById(R.id.rotate_left));
		tap(editor.pic_apply_layout);
		tool(6);
		dialogYes();
		// Reset brings the width back to the 300 px of the picture as loaded, undoing the applied
		// left rotation.
		assertEquals(300, editor.pic_result.getWidth());

		tool(8);
		tap(editor.findViewById(R.id.rotate_right));
		// This rotation is never applied, so the first back only leaves the tool and drops it; the
		// tool bar shows again and the screen stays open.
		back();
		assertEquals(300, editor.pic_result.getWidth());
		assertEquals(View.VISIBLE, editor.pic_btn_gallery.getVisibility());
		assertTrue(!editor.isFinishing());

		// The second back raises the exit dialog, and confirming it ends the editor with result
		// code 0.
		back();
		dialogYes();
		assertEquals(0, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void borderKeepsTheSizeAndPaintsTheEdgeInThePickedColour() throws Exception {
		start(picture(), "CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY", "BORDER", "RESET");
		tool(7);
		tap(editor.border_gallery.findViewById(0));
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// Touching the top right corner of the saturation and brightness square picks full
		// saturation and brightness.
		square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
		tap(picker.getButton(AlertDialog.BUTTON_POSITIVE)); // full red
		tap(editor.border_gallery.findViewById(1));
		editor.seek.setProgress(20); // 22 px
		editor.onStopTrackingTouch(editor.seek);
		tap(editor.pic_apply_layout);

		assertEquals(300, editor.pic_result.getWidth());
		assertEquals(200, editor.pic_result.getHeight());
		assertEquals(Color.RED, editor.pic_result.getPixel(0, 0));
		assertEquals(Color.RED, editor.pic_result.getPixel(21, 100));
		// A 22 px border is drawn inside the unchanged 300 x 200 picture: columns 0 to 21 turn red
		// and column 22 keeps the blue.
		assertEquals(Color.BLUE, editor.pic_result.getPixel(22, 100));
	}

	@Test
	public void effectSliderAndFrameAreCommittedIntoTheResult() throws Exception {
		start(picture(), "CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY", "FRAMES", "BORDER", "RESET");
		tool(1);
		assertEquals(24, editor.effect_gallery.getChildCount());
		tap(editor.effect_gallery.findViewById(3)); // Satiety
		assertEquals(View.VISIBLE, editor.seek_layout.getVisibility());
		editor.seek.setProgress(100);
		// Progress 100 on the slider is expected to set the selected filter's value to 2.0.
		assertEquals(2.0f, ((ac) editor.mFilter).value, 0);
		Bitmap before = editor.pic_result;
		tap(editor.pic_apply_layout);
		assertNotSame(before, editor.pic_result);
		// Applying builds a new bitmap and recycles the old one, so a kept reference to the old
		// pic_result can no longer be drawn.
		assertTrue(before.isRecycled());

		tool(4);
		tap(editor.frame_gallery.findViewById(0));
		assertEquals(R.drawable.frame_pic1, ImageRemake.overlayid);
		// The frame's filter is expected to hold GPUImageFilterTools.overlayBmp itself as its
		// picture.
		assertSame(GPUImageFilterTools.overlayBmp, ((GPUImageFilterTools.PictureFilter) editor.mFilter).picture);
		before = editor.pic_result;
		tap(editor.pic_apply_layout);
		assertNotSame(before, editor.pic_result);
	}

	@Test
	public void aFailedReadOfTheEffectKeepsThePicture() throws Exception {
		start(picture(), "CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY", "BORDER", "RESET");
		tool(1);
		tap(editor.effect_gallery.findViewById(3));
		editor.mGPUImage = new a_2(editor) {
			@Override
			public Bitmap c() {
				// Every call to c() on this replacement throws OutOfMemoryError, so applying must
				// leave pic_result in place and not recycle it.
				throw new OutOfMemoryError();
			}
		};
		Bitmap before = editor.pic_result;
		tap(editor.pic_apply_layout);
		assertSame(before, editor.pic_result);
		assertFalse(before.isRecycled());
	}

	@Test
	public void noPictureEndsWithAToast() throws Exception {
		start(null, "CROP", "ORIENTATION");
		assertTrue(editor.isFinishing());
		assertTrue(ShadowToast.showedToast("Image format not supported."));

		File text = new File(app.getCacheDir(), "notes.png");
		// A .png name over plain text checks that a file which does not decode is refused just
		// like a missing Uri.
		new FileOutputStream(text).write("not a picture".getBytes());
		// Clears the toasts from the first start, so showedToast can only match the second.
		ShadowToast.reset();
		start(Uri.fromFile(text), "CROP", "ORIENTATION");
		assertTrue(editor.isFinishing());
		assertTrue(ShadowToast.showedToast("Image format not supported."));
	}
}
