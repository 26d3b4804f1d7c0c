/*
 * The single test, start, sets up the host before launching anything: it mounts storage, reports
 * OpenGL ES 2.0 support and makes AsyncTasks run inline. It then resolves the intent against the
 * app's own manifest and shows that activity. If that activity started another one with an
 * explicit component, start shows that one too. show builds each activity, idles the looper, draws
 * the decor view into a bitmap and writes it as a PNG.
 */
package com.evnonex.Thousandpluseffects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a phone would: the launcher activity from the
 * manifest, or, with -Dimage=FILE, the activity that answers another app's Share of that picture.
 * Each screen shown is written to target/screen-N.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConfigurationInfo gles = new ConfigurationInfo();
		// The high 16 bits hold the major version, so 0x20000 is OpenGL ES 2.0. ActivityManager
		// reports this to code that checks for GLES support.
		gles.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setDeviceConfigurationInfo(gles);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		String image = System.getProperty("image");
		// Without the image property the app launches normally. With it, the path is made
		// absolute, so a relative path is resolved against the working directory.
		Intent intent = image == null
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(image).getAbsoluteFile()));
		Activity shown = show(resolve(app, intent), 1);
		// Only the first started intent is followed, and only if it names a class, because show
		// needs a class name to build the activity.
		Intent next = shadowOf(shown).getNextStartedActivity();
		if (next != null && next.getComponent() != null) {
			show(next, 2);
		}
	}

	/**
	 * Limits the query to this app's package and takes the first match. get(0) throws
	 * IndexOutOfBoundsException when nothing matches, and the same intent is returned, now
	 * explicit.
	 */
	private static Intent resolve(Application app, Intent intent) {
		intent.setPackage(app.getPackageName());
		ResolveInfo found = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
		return intent.setClassName(app, found.activityInfo.name);
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent, int n) throws Exception {
		// Throws ClassNotFoundException if the named activity is not on the test classpath.
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException if the decor view was laid out with zero
		// width or height.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// The path is relative to the working directory, so the target folder must exist or
		// FileOutputStream throws.
		File png = new File("target/screen-" + n + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// "(finished)" marks an activity that finished during setup, such as one that rejects a
		// share.
		System.out.println("Showing " + type.getName() + (activity.isFinishing() ? " (finished)" : "")
				+ ", screenshot " + png.getAbsolutePath());
		return activity;
	}
}
