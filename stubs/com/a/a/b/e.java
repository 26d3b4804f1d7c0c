// Stand-in for the image loader the app calls com.a.a.b.e: hands on to the served Universal Image
// Loader (com.nostra13.universalimageloader 1.9.5), ImageLoader.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class e {
	private static final e INSTANCE = new e();

	private final ImageLoader loader = ImageLoader.getInstance();

	private e() {
	}

	public static e a() {
		return INSTANCE;
	}

	public void a(f config) {
		loader.init(config.config);
	}

	/** Shows the image at uri in view. A plain file path ("/sdcard/x.jpg") becomes a file:// uri. */
	public void a(String uri, ImageView view) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		loader.displayImage(uri, view);
	}
}
