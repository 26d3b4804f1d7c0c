/*
 * Drives the picture-frame screen opened for frame 23. A tap on the slot asks the gallery for a
 * picture, answered here with a red 200 x 100 PNG. One- and two-finger gestures then move and turn
 * the photo through its image matrix, and save writes a PNG into the external storage folder and
 * starts the share screen. Results are read back from that matrix, the started intents and the
 * written file.
 */
package com.evnonex.Thousandpluseffects.picframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evnonex.Thousandpluseffects.R;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PicFrameGridTest {
	private PicFrameGrid grid;
	private View area;
	/**
	 * Folder the save test expects the PNG in; the no-photo test checks it stays absent or empty.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "1000+photoeffects");

	@Before
	public void start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicFrameGrid.class)
				.putExtra("framenumber", 23);
		grid = Robolectric.buildActivity(PicFrameGrid.class, intent).setup().get();
		// Runs whatever setup posted to the main looper, so the views are laid out before a test
		// touches them.
		shadowOf(Looper.getMainLooper()).idle();
		area = grid.findViewById(R.id.picframe_area);
	}

	/**
	 * Builds a touch event from x, y pairs, one pointer per pair with ids 0, 1 and so on;
	 * (ACTION_DOWN, 160, 160) is one finger at (160, 160). Times, meta and button states are zero
	 * and both precisions are 1.
	 */
	private static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Taps the slot and answers the gallery pick with a red 200 x 100 picture. */
	private void pickPhoto() throws Exception {
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 160));
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160, 160));
		// The tap must have started a pick for a result; its intent is reused to deliver the
		// answer.
		Intent pick = shadowOf(grid).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap red = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		red.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	private float[] matrix() {
		float[] values = new float[9];
		((ImageView) grid.findViewById(R.id.picframe_photo)).getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void aPickedPictureShowsFittedInTheSlot() throws Exception {
		pickPhoto();
		ImageView photo = (ImageView) grid.findViewById(R.id.picframe_photo);
		assertEquals(200, photo.getDrawable().getIntrinsicWidth());
		RectF shown = new RectF(0, 0, 200, 100);
		photo.getImageMatrix().mapRect(shown);
		// The 200 x 100 picture is scaled by 320 / 200 = 1.6 to 320 x 160, with an offset of 80,
		// so it spans x 0 to 320 and y 80 to 240.
		assertEquals(new RectF(0, 80, 320, 240), shown);
	}

	@Test
	public void oneFingerDragMovesThePhotoWithoutPicking() throws Exception {
		pickPhoto();
		float[] before = matrix();
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 115, 120));
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 140));
		// The finger moves 30 right and 40 down in all, so the translation must grow by the same
		// amounts, and because it moved, no gallery pick may start.
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 140));
		float[] after = matrix();
		assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
		assertEquals(before[Matrix.MTRANS_Y] + 40, after[Matrix.MTRANS_Y], 0.01);
		assertNull(shadowOf(grid).getNextStartedActivityForResult());
	}

	@Test
	public void twoFingerQuarterTurnRotatesThePhotoBy90() throws Exception {
		pickPhoto();
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 110, 160));
		// Pointer index 1 goes down as a second finger while the first stays at (110, 160).
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				110, 160, 210, 160));
		// Both fingers stay 100 px apart while the line between them turns from horizontal to
		// vertical: a quarter turn with no change of distance.
		area.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 110, 160, 210));
		float[] m = matrix();
		assertEquals(90, Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X])), 0.01);
		// With uniform scale s and angle a, MSCALE_X is s cos(a) and MSKEW_Y is s sin(a). Here
		// atan2 gives 90 degrees, and hypot gives the fitted scale 1.6, which the pinch leaves
		// unchanged.
		assertEquals(1.6, Math.hypot(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]), 0.001);
	}

	@Test
	public void saveWritesThePictureInItsFrameAndOpensTheShareScreen() throws Exception {
		pickPhoto();
		grid.findViewById(R.id.picframe_save).performClick();
		Intent share = shadowOf(grid).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
		assertEquals("YOUR_FACEBOOK_SHARE_NATIVE_AD_PLACEMENT_ID", share.getStringExtra("NativeAdId"));
		File saved = new File(share.getData().getPath());
		assertEquals(folder, saved.getParentFile());
		assertTrue(saved.getName().endsWith(".png"));
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(320, png.getWidth());
		// The photo covers y 80 to 240, so (160, 160) lies inside it and (2, 2) lies outside it.
		assertEquals(Color.RED, png.getPixel(160, 160));
		assertFalse(png.getPixel(2, 2) == Color.RED);
	}

	@Test
	public void saveWithoutAPhotoWritesNothing() {
		grid.findViewById(R.id.picframe_save).performClick();
		assertEquals(grid.getString(R.string.picframe_no_photo), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(grid).getNextStartedActivity());
		// Passes when the folder is missing or empty.
		assertFalse(folder.exists() && folder.list().length > 0);
	}
}
