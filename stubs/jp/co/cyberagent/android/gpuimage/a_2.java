// Stand-in for the GPU image renderer the app calls jp.co.cyberagent.android.gpuimage.a_2: the
// app's own plain code, no GL. Filters are kept but pixels pass unchanged; every bitmap it returns
// is a new copy (callers recycle the old one).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class a_2 {
	private Bitmap image;
	private m filter;

	public a_2(Context context) {
	}

	/** Sets the image. */
	public void a(Bitmap bitmap) {
		image = bitmap;
	}

	/** Sets the filter. */
	public void a(m filter) {
		this.filter = filter;
	}

	/** Requests a render: nothing to draw here. */
	public void a() {
	}

	/** A new filtered copy of bitmap. */
	public Bitmap b(Bitmap bitmap) {
		return copy(bitmap);
	}

	/** Drops the image. */
	public void b() {
		image = null;
	}

	/** A new filtered copy of the current image. */
	public Bitmap c() {
		return copy(image);
	}

	/** Gives listener one new filtered copy of bitmap per filter, in order. */
	public static void a(Bitmap bitmap, List<m> filters, d<Bitmap> listener) {
		for (int i = 0; i < filters.size(); i++) {
			listener.response(copy(bitmap));
		}
	}

	private static Bitmap copy(Bitmap bitmap) {
		Bitmap.Config config = bitmap.getConfig();
		return bitmap.copy(config != null ? config : Bitmap.Config.ARGB_8888, true);
	}

	public interface d<T> {
		void response(T item);
	}
}
