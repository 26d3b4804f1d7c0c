/*
 * Drives the collage board. CollageActivity gets a list of file paths and loads each into the
 * static PhotoSortrView.mImages list, and its touch handling moves, scales, rotates and double-tap
 * edits those entities; saving writes the board as a PNG. board() opens the activity and places
 * the entities, and touch() builds multi-pointer events that are dispatched straight to
 * photoSorter. The tests check entity geometry, list order, toasts, and the intents and files
 * produced.
 */
package com.evnonex.Thousandpluseffects.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.evnonex.Thousandpluseffects.Global;
import com.evnonex.Thousandpluseffects.R;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollageBoardTest {
	private CollageActivity board;
	/**
	 * This is the same list object as the static mImages, so it persists across boards and tests
	 * and is cleared in start.
	 */
	private List<MultiTouchEntity> images = PhotoSortrView.mImages;
	/**
	 * Each event adds 50 ms, so event times always increase and the taps of a double tap come 100
	 * ms apart.
	 */
	private long time;

	@Before
	public void start() {
		// Set to 1 for the collage tests; the field is static, so each test class sets its own
		// value.
		Global.RESULT_LOAD_IMAGE = 1;
		images.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * A colour of 0 writes text bytes that cannot be decoded, which gives a corrupt file. Any
	 * other colour gives a 400 x 300 PNG, so this helper cannot make a transparent picture,
	 * because Color.TRANSPARENT is also 0.
	 */
	private static String picture(String name, int color) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		if (color == 0) {
			out.write("not a picture".getBytes());
		} else {
			Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
			b.eraseColor(color);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		out.close();
		return file.getPath();
	}

	/** The board as the picker's "create" opens it, each picture then put at its (x, y). */
	private void board(String[] paths, float... xy) {
		Intent intent = new Intent().putStringArrayListExtra("items_to_parse", new ArrayList<String>(Arrays.asList(paths)));
		board = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Each (x, y) pair puts the matching entity's centre there. In the drag test, a centre of
		// (80, 100) moved by a finger shift of (30, 40) ends at (110, 140). More pairs than
		// entities throws IndexOutOfBoundsException.
		for (int i = 0; i < xy.length / 2; i++) images.get(i).load(board, xy[2 * i], xy[2 * i + 1]);
	}

	/** One event with a finger at each (x, y). */
	private void touch(int action, float... xy) {
		// Pointer ids run 0..n-1 in coordinate order. The action is passed as given, so the caller
		// must encode any pointer index itself.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		time += 50;
		// The arguments after the coordinates set zero meta state, buttons, device, edge flags,
		// source and flags, with a precision of 1.
		board.photoSorter.dispatchTouchEvent(MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void aCorruptPickIsCountedAndSkipped() throws Exception {
		// The corrupt middle file is skipped, which leaves two entities and a toast that counts
		// one corrupt image.
		board(new String[] { picture("red.png", Color.RED), picture("bad.png", 0), picture("blue.jpg", Color.BLUE) });
		assertEquals(2, images.size());
		assertTrue(ShadowToast.showedToast("You have selected 1 corrupted image."));
	}

	@Test
	public void aDragMovesThePictureUnderTheFingerOnly() throws Exception {
		board(new String[] { picture("red.png", Color.RED), picture("blue.png", Color.BLUE) }, 80, 100, 240, 300);
		MultiTouchEntity red = images.get(0), blue = images.get(1);
		// (60, 90) lies on red, centred at (80, 100), and far from blue at (240, 300).
		touch(MotionEvent.ACTION_DOWN, 60, 90);
		touch(MotionEvent.ACTION_MOVE, 90, 130);
		touch(MotionEvent.ACTION_UP, 90, 130);
		assertEquals(110, red.getCenterX(), 0.01);
		assertEquals(140, red.getCenterY(), 0.01);
		assertEquals(240, blue.getCenterX(), 0.01);
		assertEquals(300, blue.getCenterY(), 0.01);
		// The touched entity is expected to move to the end of the list.
		assertSame(red, images.get(1));
	}

	@Test
	public void twoFingersSpreadingScaleThePictureUpAndTurningRotateIt() throws Exception {
		board(new String[] { picture("red.png", Color.RED) }, 160, 200);
		MultiTouchEntity red = images.get(0);
		float scale = red.getScaleX();
		touch(MotionEvent.ACTION_DOWN, 130, 200);
		// POINTER_DOWN for pointer index 1 is encoded by shifting the index into the action's
		// pointer-index bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 200, 190, 200);
		// The fingers go from 60 to 120 pixels apart, which doubles both scales.
		touch(MotionEvent.ACTION_MOVE, 100, 200, 220, 200);
		assertEquals(2 * scale, red.getScaleX(), 0.001);
		assertEquals(2 * scale, red.getScaleY(), 0.001);
		// The fingers stay 120 pixels apart but turn from horizontal to vertical, so the angle is
		// π/2, while their midpoint x stays at 160.
		touch(MotionEvent.ACTION_MOVE, 160, 140, 160, 260);
		assertEquals(Math.PI / 2, red.getAngle(), 0.001);
		assertEquals(160, red.getCenterX(), 0.01);
	}

	@Test
	public void aDoubleTapEditsThePictureUnderTheFingerAndTheEditReplacesIt() throws Exception {
		board(new String[] { picture("red.png", Color.RED), picture("blue.png", Color.BLUE) }, 80, 100, 240, 300);
		ImageEntity red = (ImageEntity) images.get(0), blue = (ImageEntity) images.get(1);
		Bitmap redBefore = red.returnSelectedImageBitmap(), blueBefore = blue.returnSelectedImageBitmap();
		// Two down/up pairs at red's centre form the double tap.
		for (int i = 0; i < 2; i++) {
			touch(MotionEvent.ACTION_DOWN, 80, 100);
			touch(MotionEvent.ACTION_UP, 80, 100);
		}
		// The editor is started through posted work, so the looper must be idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		Intent edit = shadowOf(board).getNextStartedActivity();
		assertEquals(ImageRemake.class.getName(), edit.getComponent().getClassName());
		// The file handed to the editor must decode to red's current bitmap.
		assertTrue(BitmapFactory.decodeFile(edit.getData().getPath()).sameAs(redBefore));

		String edited = picture("edited.png", Color.GREEN);
		shadowOf(board).receiveResult(edit, 9, new Intent().setData(Uri.fromFile(new File(edited))));
		// (The host's content resolver decodes the edit to a blank stand-in, so only identity is checked.)
		assertNotSame(redBefore, red.returnSelectedImageBitmap());
		// Only the tapped entity's bitmap is replaced.
		assertSame(blueBefore, blue.returnSelectedImageBitmap());
	}

	@Test
	public void saveWritesThePictureOfTheBoardAndSharesIt() throws Exception {
		board(new String[] { picture("red.png", Color.RED) }, 100, 100);
		List<Runnable> worker = new ArrayList<Runnable>();
		// The click's AsyncTask is queued in worker, not run, so the test can check the state
		// before it runs.
		ShadowPausedAsyncTask.overrideExecutor(worker::add);
		board.findViewById(R.id.parent_rel).findViewWithTag("2").performClick();
		// The board is drawn on the UI thread, before the worker that saves it starts.
		assertNotNull(board.final_image);
		worker.forEach(Runnable::run);
		// Running the worker and then idling delivers its completion on the main thread.
		shadowOf(Looper.getMainLooper()).idle();

		Intent share = shadowOf(board).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "1000+photoeffects"), saved.getParentFile());
		assertTrue(saved.getName().endsWith(".png"));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		View capture = board.findViewById(R.id.capture);
		assertEquals(capture.getWidth(), png.getWidth());
		assertEquals(capture.getHeight(), png.getHeight());
		// Red is centred at (100, 100), and the far corner shows the white background, with the
		// file the size of the capture view.
		assertEquals(Color.RED, png.getPixel(100, 100));
		assertEquals(Color.WHITE, png.getPixel(capture.getWidth() - 5, capture.getHeight() - 5));
	}
}
