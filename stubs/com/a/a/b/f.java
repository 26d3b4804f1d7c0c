// Stand-in for the image loader configuration the app calls com.a.a.b.f: hands on to the served
// Universal Image Loader's ImageLoaderConfiguration and its Builder.
package com.a.a.b;

import android.content.Context;

import com.a.a.a.b.a.c;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class f {
	final ImageLoaderConfiguration config;

	f(ImageLoaderConfiguration config) {
		this.config = config;
	}

	public static class a_2 {
		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** Default display options. */
		public a_2 a(c_2 options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		/** Memory cache. */
		public a_2 a(c cache) {
			builder.memoryCache(cache);
			return this;
		}

		/** Builds the configuration. */
		public f a() {
			return new f(builder.build());
		}
	}
}
