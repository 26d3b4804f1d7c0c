package com.evnonex.Thousandpluseffects;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host fix: Robolectric's own shadow answers MediaStore.Images.Media.getBitmap with a blank 100 x
 * 100 bitmap; this one decodes the picture behind the Uri, as a phone does.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaBitmap {
	@Implementation
	protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
		try (InputStream in = resolver.openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		}
	}
}
