/*
 * Tests the home screen. It checks that the launcher intent resolves to MainActivity, and that the
 * collage and frame tiles open their screens. It checks that the colour and editor tiles start a
 * gallery pick, and follows the editor path from pick through ImageRemake to Photoshare, with a
 * copy saved in 1000+photoeffects. A fresh MainActivity is built before each test, after resetting
 * the shared static Global.RESULT_LOAD_IMAGE. Results are delivered through receiveResult, or by
 * calling onActivityResult directly.
 */
package com.evnonex.Thousandpluseffects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.evnonex.Thousandpluseffects.collage.CollageActivityMain;
import com.evnonex.Thousandpluseffects.picframe.PicFrameMain;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity home;

	@Before
	public void start() {
		// The field is static, so it is reset before building the activity, which may read it.
		Global.RESULT_LOAD_IMAGE = 0;
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launcherStartsTheHomeScreen() {
		// setPackage keeps activities from other manifests on the classpath out of the query.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<android.content.pm.ResolveInfo> found = RuntimeEnvironment.getApplication()
				.getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
	}

	@Test
	public void collageAndFrameTilesOpenTheirScreens() {
		home.findViewById(R.id.collagelayout).performClick();
		// getNextStartedActivity removes the intent it returns, so the second read sees the frame
		// screen's intent.
		assertEquals(CollageActivityMain.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.framelayout).performClick();
		assertEquals(PicFrameMain.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void colourAndEditorTilesAskForAGalleryPick() {
		home.findViewById(R.id.colorlayout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The colour tile picks with request code 4 and the editor tile with 6; only the colour
		// tile's action is checked.
		assertEquals(4, pick.requestCode);
		home.findViewById(R.id.editorlayout).performClick();
		assertEquals(6, shadowOf(home).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void editorPickAndResultEndOnTheShareScreen() throws Exception {
		home.findViewById(R.id.editorlayout).performClick();
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		// A blank 40 x 30 PNG in the cache directory serves as the gallery's pick.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(picked));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(ImageRemake.class.getName(), editor.intent.getComponent().getClassName());
		// The editor is opened with this tool list, in this order.
		assertArrayEquals(new String[] { "CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY",
				"BORDER", "RESET" }, editor.intent.getStringArrayExtra("tool_title"));

		// Code 9 is the result code these tests give the editor. The edit is expected to be copied
		// into 1000+photoeffects and passed to Photoshare as a non-empty file.
		shadowOf(home).receiveResult(editor.intent, 9, new Intent().setData(Uri.fromFile(picked)));
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
		File copy = new File(share.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "1000+photoeffects"),
				copy.getParentFile());
		assertTrue(copy.length() > 0);
	}

	@Test
	public void aFailedCopyOfTheEditKeepsTheEditorsFile() throws Exception {
		File edited = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edited.png");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(edited));
		// A file where the app's folder goes makes the copy fail.
		new File(Environment.getExternalStorageDirectory(), "1000+photoeffects").createNewFile();
		// Request code 6 is the editor tile's code. When the copy cannot be made, the editor's
		// file must survive and no share screen may start.
		home.onActivityResult(6, 9, new Intent().setData(Uri.fromFile(edited)));
		assertTrue(edited.exists());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
