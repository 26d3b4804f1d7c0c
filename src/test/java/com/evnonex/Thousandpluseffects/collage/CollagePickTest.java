/*
 * Covers choosing pictures for a collage. The tile tagged "1" must start a pick that resolves to
 * CustomGalleryActivity. That activity lists the paths from the fake Media provider and returns
 * the tapped ones in the "all_path" extra. CollageActivityMain then shows those paths in its grid,
 * dropping deleted and repeated paths. start registers the provider under authority "media" and
 * captures the pick intent that each test answers.
 */
package com.evnonex.Thousandpluseffects.collage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import com.evnonex.Thousandpluseffects.Global;
import com.evnonex.Thousandpluseffects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollagePickTest {
	/**
	 * The tests compare the gallery's output with these exact strings, so the mixed extension case
	 * stays as written.
	 */
	static final String[] PHOTOS = { "/sdcard/a.png", "/sdcard/b.jpg", "/sdcard/c.PNG" };

	/** The phone's MediaStore: one DATA row per photo. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
			// MatrixCursor.addRow throws unless its row length equals the column count, so this
			// works only for a one-column projection.
			MatrixCursor c = new MatrixCursor(columns);
			for (String p : PHOTOS) c.addRow(new Object[] { p });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private CollageActivityMain main;
	private GridView grid;
	private Intent pick;

	@Before
	public void start() {
		// The field is static, so the collage tests set it to 1 before building the activity.
		Global.RESULT_LOAD_IMAGE = 1;
		Robolectric.setupContentProvider(Media.class, "media");
		main = Robolectric.buildActivity(CollageActivityMain.class).setup().get();
		grid = (GridView) main.findViewById(R.id.gridGallery);
		main.findViewById(R.id.collage_main_layout).findViewWithTag("1").performClick();
		pick = shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private String[] shown() {
		String[] paths = new String[grid.getCount()];
		// Reads each grid item's sdcardPath in adapter order.
		for (int i = 0; i < paths.length; i++) paths[i] = ((CustomGallery) grid.getItemAtPosition(i)).sdcardPath;
		return paths;
	}

	@Test
	public void pickerReturnsTheTappedPicturesToTheGrid() {
		assertEquals(CustomGalleryActivity.class.getName(), RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
		CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class,
				new Intent(pick)).setup().get();
		GridView photos = (GridView) gallery.findViewById(R.id.gridGallery);
		assertEquals(3, photos.getCount());
		// Taps at indexes 2, 1, 0 and 1: the second tap on item 1 unselects it. The result is a
		// then c, in gallery order, not the tap order of c then a.
		for (int i : new int[] { 2, 1, 0, 1 }) photos.performItemClick(photos.getChildAt(i), i, i);
		gallery.findViewById(R.id.galleryOk).performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		Intent result = shadowOf(gallery).getResultIntent();
		assertArrayEquals(new String[] { PHOTOS[0], PHOTOS[2] }, result.getStringArrayExtra("all_path"));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
		assertArrayEquals(new String[] { PHOTOS[0], PHOTOS[2] }, shown());
	}

	@Test
	public void gridDropsADeletedPictureAndShowsAPathPickedTwiceOnce() {
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("all_path", new String[] { PHOTOS[0], PHOTOS[1] }));
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping a grid item asks in a dialog; answering yes removes that picture.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.pic_dialog_yes).performClick();
		assertArrayEquals(new String[] { PHOTOS[1] }, shown());

		// b is already shown, so only a is added and the repeated b is dropped, which gives [b,
		// a].
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("all_path", new String[] { PHOTOS[1], PHOTOS[0], PHOTOS[1] }));
		assertArrayEquals(new String[] { PHOTOS[1], PHOTOS[0] }, shown());
		// The grid's count must match supported_images.
		assertEquals(main.supported_images.size(), grid.getCount());
	}
}
