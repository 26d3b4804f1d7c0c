/*
 * Produces rounded-corner thumbnails from one source bitmap. createGalleryImageList builds an
 * ordered list of filter objects, hands the thumbnail and that list to a_2.a along with a
 * callback, and for each bitmap delivered to the callback it makes a rounded copy, recycles the
 * delivered bitmap and appends the copy to the caller's list. getRoundedCornerBitmap builds the
 * copy by painting an opaque rounded rectangle into a transparent bitmap and then drawing the
 * source over it with SRC_IN, so only pixels inside the rounded shape survive.
 */
package com.evnonex.Thousandpluseffects.colorsplash;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.a_2;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.ac;
import jp.co.cyberagent.android.gpuimage.af;
import jp.co.cyberagent.android.gpuimage.ah;
import jp.co.cyberagent.android.gpuimage.ai;
import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.h;
import jp.co.cyberagent.android.gpuimage.k;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.o;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.q;
import jp.co.cyberagent.android.gpuimage.t;
import jp.co.cyberagent.android.gpuimage.u;
import jp.co.cyberagent.android.gpuimage.w;
import jp.co.cyberagent.android.gpuimage.x;
import jp.co.cyberagent.android.gpuimage.y;

/**
 * 
 * @category a class to create the filtered thumbnails.
 *
 */

public class EffectsThumbnailCS {
	static Bitmap result = null;
	private int color;
	static Canvas canvas;
	private static Paint paint;
	private static Rect rect;
	private static RectF rectF;
	static float roundPx = 6;

	static void createGalleryImageList(final Bitmap thumbnail,
			m magegpu,
			final ArrayList<Bitmap> galleryThumbNailImages) {

		// Filters are added in a fixed order and the list is passed to a_2.a in that order.
		List<m> galleryThumbNailFilters = new LinkedList<m>();

		// This point (0.5, 0.5) is passed only to the ah filter.
		PointF centerPoint = new PointF();
		centerPoint.x = 0.5f;
		centerPoint.y = 0.5f;

		galleryThumbNailFilters.add(new p());
		galleryThumbNailFilters.add(new f());
		galleryThumbNailFilters.add(new w());
		galleryThumbNailFilters.add(new ac(1.6f));
		galleryThumbNailFilters.add(new k());
		galleryThumbNailFilters.add(new x());
		galleryThumbNailFilters.add(new l(0.5f));
		galleryThumbNailFilters.add(new q(0.5f, 1.0f));
		galleryThumbNailFilters.add(new t(1.0f, new float[] { 0.6f, 0.45f,
				0.3f, 1.0f }));
		galleryThumbNailFilters.add(new u(1.0f));
		galleryThumbNailFilters.add(new y(1.5f, 1.0f, 1.0f));
		galleryThumbNailFilters.add(new y(1.0f, 1.5f, 1.0f));
		galleryThumbNailFilters.add(new y(1.0f, 1.0f, 1.5f));
		galleryThumbNailFilters.add(new ai(3000.0f, 0.0f));
		galleryThumbNailFilters.add(new ah(centerPoint, new float[] { 0.0f,
				0.0f, 0.0f }, 0.3f, 0.75f));
		galleryThumbNailFilters.add(new af());
		galleryThumbNailFilters.add(new ab());
		galleryThumbNailFilters.add(new o(0.3f));
		galleryThumbNailFilters.add(new h(2.0f));
		// Results arrive through the callback rather than a return value, so
		// galleryThumbNailImages fills as the callback fires.
		a_2.a( 
				thumbnail, galleryThumbNailFilters,
				new a_2.d<Bitmap>() {
					@Override
					public void response(Bitmap success) {
						// The rounded copy must be made before the recycle, because drawBitmap
						// reads the delivered bitmap's pixels.
						Bitmap bitmap = getRoundedCornerBitmap(success);
						if (success != null && !success.isRecycled()) {
							success.recycle();
							success = null;
							System.gc();
						}
						// The caller's list receives the rounded copy, never the recycled bitmap.
						galleryThumbNailImages.add(bitmap);
					}
				});
	}


	/**
	 * Returns a new ARGB_8888 bitmap of the same size as the input, which is left untouched.
	 */
	public static Bitmap getRoundedCornerBitmap(final Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Only the alpha of this colour matters: SRC_IN keeps the source colour scaled by the
		// destination alpha, so the grey never shows and its 0xff alpha lets the source through at
		// full strength.
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// 12-pixel corner radius on both axes; this local shadows the static roundPx.
		final float roundPx = 12;

		paint.setAntiAlias(true);
		// Fully transparent fill, so pixels outside the rounded rectangle keep zero alpha and
		// SRC_IN blanks them.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The same rect as source and destination draws the bitmap 1:1 without scaling.
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

}
