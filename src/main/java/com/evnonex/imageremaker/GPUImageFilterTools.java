package com.evnonex.imageremaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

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
 * Builds the filter of an effect id: 0..23 are the effects of ImageRemake.setIcon_Effects in the
 * same order, 24 lays the overlay or vintage picture ImageRemake.overlayid over the image and 25
 * the frame picture overlayid.
 */
public class GPUImageFilterTools {
	/** The picture of the last overlay, vintage or frame filter; ImageRemake.onDestroy frees it. */
	public static Bitmap overlayBmp;

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(m filter);
	}

	public static void Applyeffects(int id, Context context, OnGpuImageFilterChosenListener listener) {
		m filter;
		switch (id) {
		case 0: filter = new p(); break; // Gray
		case 1: filter = new o(90.0f); break; // Hue
		case 2: filter = new l(0.2f); break; // Bright
		case 3: filter = new ac(1.6f); break; // Satiety
		case 4: filter = new h(1.5f); break; // Contrast
		case 5: filter = new y(1.5f, 1.0f, 1.0f); break; // Red
		case 6: filter = new y(1.0f, 1.5f, 1.0f); break; // Green
		case 7: filter = new y(1.0f, 1.0f, 1.5f); break; // Blue
		case 8: filter = new u(1.0f); break; // Emboss
		case 9: filter = new u(2.0f); break; // Sharpen
		case 10: filter = new u(3.0f); break; // Poster
		case 11: filter = new ai(3000.0f, 0.0f); break; // Whiten
		case 12: filter = new l(0.5f); break; // Expose
		case 13: filter = new q(0.5f, 1.0f); break; // Shadow
		case 14: filter = new t(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f }); break; // Mono
		case 15: filter = new ah(new PointF(0.5f, 0.5f), new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f); break; // Vignette
		case 16: filter = new ab(); break; // Tone
		case 17: filter = new ac(1.0f); break; // Sepia
		case 18: filter = new h(2.0f); break; // Gamma
		case 19: filter = new f(); break; // Invert
		case 20: filter = new w(); break; // Pixel
		case 21: filter = new k(); break; // 3*3
		case 22: filter = new af(); break; // Sobel
		case 23: filter = new x(); break; // Group
		default: // 24 overlay or vintage, 25 frame
			if (overlayBmp != null && !overlayBmp.isRecycled()) {
				overlayBmp.recycle();
			}
			overlayBmp = BitmapFactory.decodeResource(context.getResources(), ImageRemake.overlayid);
			filter = new PictureFilter(overlayBmp, id == 25);
		}
		listener.onGpuImageFilterChosenListener(filter);
	}

	/** Lays picture over the whole image, or, as a frame, around its edge. */
	public static class PictureFilter extends m {
		public final Bitmap picture;
		public final boolean frame;

		PictureFilter(Bitmap picture, boolean frame) {
			this.picture = picture;
			this.frame = frame;
		}
	}

	/** Sets the strength of its filter from a slider's 0..100 within that filter's range. */
	public static class FilterAdjuster {
		private final m filter;

		public FilterAdjuster(m filter) {
			this.filter = filter;
		}

		public void adjust(int percentage) {
			if (filter instanceof o) ((o) filter).a(range(percentage, 0.0f, 360.0f));
			else if (filter instanceof l) ((l) filter).a(range(percentage, -1.0f, 1.0f));
			else if (filter instanceof ac) ((ac) filter).a(range(percentage, 0.0f, 2.0f));
			else if (filter instanceof h) ((h) filter).a(range(percentage, 0.0f, 3.0f));
			else if (filter instanceof u) ((u) filter).a(range(percentage, 0.0f, 4.0f));
			else if (filter instanceof ai) ((ai) filter).a(range(percentage, 2000.0f, 8000.0f));
			else if (filter instanceof q) ((q) filter).a(range(percentage, 0.0f, 1.0f));
			else if (filter instanceof ah) ((ah) filter).a(range(percentage, 0.0f, 1.0f));
			else if (filter instanceof t) ((t) filter).a(range(percentage, 0.0f, 1.0f));
			else if (filter instanceof y) ((y) filter).a(range(percentage, 0.0f, 2.0f));
		}

		private static float range(int percentage, float start, float end) {
			return (end - start) * percentage / 100.0f + start;
		}
	}
}
