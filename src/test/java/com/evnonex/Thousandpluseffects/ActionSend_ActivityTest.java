/*
 * Exercises the screen that receives another app's Share, under Robolectric. A picture arrives as
 * a file Uri or as a content Uri, which the Media provider maps back to a file path. The picture
 * is shown scaled to the screen width, and it can then go through the editor or colour splash
 * flows before Next saves it and opens the share screen. mount runs before each test and replaces
 * the AsyncTask executor with an inline one. Because of that, share() only has to drain the main
 * looper before the test checks the shown bitmap.
 */
package com.evnonex.Thousandpluseffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evnonex.Thousandpluseffects.colorsplash.DrawActivity;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActionSend_ActivityTest {
	/**
	 * Root of the emulated external storage, read in mount. Test pictures are written here, and
	 * the Temp and Thousandpluseffects folders are checked under it.
	 */
	private File external;

	/** The phone's MediaStore: one picture row whose DATA column names the file. */
	public static class Media extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself, so the test sets the
		 * path before registering it. If it is left unset, the one row holds null.
		 */
		static String data;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the DATA column is built, whatever projection the caller asks for, so a lookup
			// of DATA by name finds the path.
			MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
			rows.addRow(new Object[] { data });
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri reports JPEG, whatever its path.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The write methods do nothing: no Uri is inserted and zero rows are changed.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void mount() {
		// The field is static, so its value survives from earlier tests in the same JVM;
		// CollageBoardTest sets it to 1, and this class resets it to 0.
		Global.RESULT_LOAD_IMAGE = 0;
		// Reports the storage as mounted, so the activity sees external storage available for its
		// Temp and save folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Runs every AsyncTask on the calling thread, so the background part of a load finishes
		// inside setup or the click that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		external = Environment.getExternalStorageDirectory();
	}

	/**
	 * Writes a solid-colour bitmap of the given size as a JPEG at quality 95. JPEG is lossy, so
	 * colour checks on these files use ranges rather than exact values.
	 */
	private File picture(String name, int width, int height, int colour) throws Exception {
		File file = new File(external, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return file;
	}

	/**
	 * Passes the activity through create, start and resume, then idles the main looper so that
	 * posted work, such as the loaded picture being set on the view, is done before the caller
	 * asserts.
	 */
	private ActionSend_Activity share(Uri stream, String type) {
		Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, stream);
		ActionSend_Activity activity = Robolectric.buildActivity(ActionSend_Activity.class, send).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Throws ClassCastException if mainimage holds a drawable other than a BitmapDrawable, and
	 * NullPointerException if it holds none.
	 */
	private static Bitmap shown(Activity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainimage)).getDrawable()).getBitmap();
	}

	@Test
	public void sharedFileAndMediaPicturesShowAtTheScreenWidth() throws Exception {
		// An 800 x 400 file is expected at width W and height W / 2, with its aspect ratio kept.
		// For example, a 320-pixel screen gives 320 x 160.
		File jpg = picture("shared.jpg", 800, 400, Color.RED);
		ActionSend_Activity activity = share(Uri.fromFile(jpg), "image/jpeg");
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, shown(activity).getWidth());
		assertEquals(width / 2, shown(activity).getHeight());

		Media.data = jpg.getPath();
		Robolectric.setupContentProvider(Media.class, "media");
		activity = share(Uri.parse("content://media/external/images/media/7"), "image/jpeg");
		assertEquals(width, shown(activity).getWidth());
		int pixel = shown(activity).getPixel(5, 5);
		// Pure red saved as JPEG decodes close to (255, 0, 0), so the thresholds allow for
		// compression error.
		assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
	}

	@Test
	public void textAndMultipleSharesClose() {
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hi");
		// A text share is expected to finish at once with a toast, and so is ACTION_SEND_MULTIPLE;
		// only the text case checks the toast text.
		assertTrue(Robolectric.buildActivity(ActionSend_Activity.class, text).setup().get().isFinishing());
		assertEquals("Format not supported.", ShadowToast.getTextOfLatestToast());
		Intent many = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*");
		assertTrue(Robolectric.buildActivity(ActionSend_Activity.class, many).setup().get().isFinishing());
	}

	@Test
	public void nextBeforeAnEditSavesNothing() throws Exception {
		ActionSend_Activity activity = share(Uri.fromFile(picture("a.jpg", 60, 40, Color.BLUE)), "image/*");
		activity.findViewById(R.id.next).performClick();
		assertEquals("Please edit the image to save.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Next with no edit must not create the save folder.
		assertTrue(!new File(external, "Thousandpluseffects").exists());
	}

	@Test
	public void editorResultGoesToTempThenNextSavesAndShares() throws Exception {
		ActionSend_Activity activity = share(Uri.fromFile(picture("b.jpg", 60, 40, Color.BLUE)), "image/*");
		activity.findViewById(R.id.Editor).performClick();
		ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ImageRemake.class.getName(), editor.intent.getComponent().getClassName());
		File edited = picture("edited.jpg", 30, 20, Color.GREEN);
		// The test answers the editor with result code 9 and a 30 x 20 file. Unlike the first
		// load, the edit is expected at its own 30-pixel width, not stretched to the screen.
		shadowOf(activity).receiveResult(editor.intent, 9, new Intent().setData(Uri.fromFile(edited)));
		assertEquals(30, shown(activity).getWidth());
		// Exactly one file must be in Temp, and the editor's own file must be gone.
		File[] temp = new File(external, "Temp").listFiles();
		assertEquals(1, temp.length);
		assertTrue(!edited.exists());

		activity.findViewById(R.id.next).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getData().getPath());
		assertEquals(new File(external, "Thousandpluseffects"), saved.getParentFile());
		// Equal lengths show that the saved file is a byte copy of the Temp file.
		assertEquals(temp[0].length(), saved.length());

		activity.onBackPressed();
		// Going back removes the whole Temp folder.
		assertTrue(!new File(external, "Temp").exists());
	}

	@Test
	public void colourSplashResultReplacesTheShownPicture() throws Exception {
		ActionSend_Activity activity = share(Uri.fromFile(picture("c.jpg", 60, 40, Color.BLUE)), "image/*");
		// Colour splash first starts a crop for a result; its answer leads to DrawActivity with
		// request code 22.
		activity.findViewById(R.id.colorsplash).performClick();
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		File cropped = picture("cropped.jpg", 40, 40, Color.YELLOW);
		shadowOf(activity).receiveResult(crop.intent, 9, new Intent().setData(Uri.fromFile(cropped)));
		ShadowActivity.IntentForResult draw = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DrawActivity.class.getName(), draw.intent.getComponent().getClassName());
		assertEquals(22, draw.requestCode);
		shadowOf(activity).receiveResult(draw.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("drawn.jpg", 20, 10, Color.CYAN))));
		// The 20-pixel drawn result replaces the shown picture at its own width.
		assertEquals(20, shown(activity).getWidth());
	}
}
