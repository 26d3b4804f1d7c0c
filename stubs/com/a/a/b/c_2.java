// Stand-in for the image display options the app calls com.a.a.b.c_2: hands on to the served
// Universal Image Loader's DisplayImageOptions and its Builder.
package com.a.a.b;

import android.graphics.Bitmap;

import com.a.a.b.a.d;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class c_2 {
	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	public static class a_2 {
		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** Keeps loaded images in the memory cache. */
		public a_2 a() {
			builder.cacheInMemory(true);
			return this;
		}

		public a_2 a(d scaleType) {
			builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
			return this;
		}

		public a_2 a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		/** Builds the options. */
		public c_2 b() {
			return new c_2(builder.build());
		}
	}
}
