/*
 * Decodes the picture at the intent's data path, then waits for the SplashView to know its size
 * before scaling the picture to fit. It then keeps three bitmaps of that size: a grey background
 * (or a chosen effect), the colour picture, and a mask holding every finished stroke. Each draw
 * lays down the background and then the colour picture, kept only where the mask or the stroke in
 * progress has paint. Saving renders the same composite to a PNG and either returns its Uri to the
 * caller or opens the share screen.
 */
package com.evnonex.Thousandpluseffects.colorsplash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evnonex.Thousandpluseffects.R;
import com.photo.sharekit.Photoshare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 
 * @category colour splash: the picture in grey (or an effect), the finger paints its colour back.
 *
 */

public class DrawActivity extends Activity {
	/**
	 * The full decoded file; picture, background and mask are all sized from it.
	 */
	Bitmap original;
	/**
	 * Null until fitPicture runs, which onDraw and the posted runnable test.
	 */
	Bitmap picture;
	Bitmap background;
	/**
	 * Only its alpha matters, through SRC_IN in drawSplash.
	 */
	Bitmap mask;
	Canvas maskcanvas;
	SplashView splashview;
	LinearLayout effectgallery;
	ArrayList<Bitmap> effects_images = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if (uri != null) {
			original = BitmapFactory.decodeFile(uri.getPath());
		}
		// Covers both a missing Uri and a file BitmapFactory cannot decode; returning before
		// setContentView leaves no view that would need a picture.
		if (original == null) {
			Toast.makeText(getApplicationContext(), "Image format not supported.",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.colorsplash_draw);
		effectgallery = (LinearLayout) findViewById(R.id.effectgallery);
		splashview = new SplashView(this);
		((FrameLayout) findViewById(R.id.drawlayout)).addView(splashview);
	}

	// Fits the picture into the drawing area once its size is known, then makes the grey
	// background, the empty paint mask and the effects strip.
	void fitPicture(int w, int h) {
		// Example: area 1080x1500, original 2000x1000 gives scale min(0.54, 1.5) = 0.54, so
		// picture is 1080x540.
		float scale = Math.min((float) w / original.getWidth(), (float) h / original.getHeight());
		// Math.max(1, ...) keeps each side at least one pixel, since createScaledBitmap rejects a
		// zero size.
		picture = Bitmap.createScaledBitmap(original, Math.max(1, Math.round(original.getWidth() * scale)),
				Math.max(1, Math.round(original.getHeight() * scale)), true);
		background = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(grey));
		new Canvas(background).drawBitmap(picture, 0, 0, paint);
		mask = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		maskcanvas = new Canvas(mask);

		// One ImageView is added per bitmap placed in effects_images, in list order.
		EffectsThumbnailCS.createGalleryImageList(picture, null, effects_images);
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		for (final Bitmap effect : effects_images) {
			ImageView item = new ImageView(this);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			item.setImageBitmap(effect);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the background changes; mask and picture stay as they are, so painted
					// areas keep their colour.
					background = effect;
					splashview.invalidate();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// Example: density 2 gives 128 px cells with 8 px gaps.
			params.rightMargin = size / 16;
			effectgallery.addView(item, params);
		}
	}

	// The background, then the colour picture where the mask (and the stroke being drawn) is.
	void drawSplash(Canvas canvas, Path path, Paint stroke) {
		canvas.drawBitmap(background, 0, 0, null);
		// The offscreen layer makes SRC_IN keep the picture only where mask and stroke have alpha;
		// drawn straight on the canvas, it would combine with the background already there.
		int layer = canvas.saveLayer(0, 0, picture.getWidth(), picture.getHeight(), null);
		canvas.drawBitmap(mask, 0, 0, null);
		if (path != null) {
			canvas.drawPath(path, stroke);
		}
		Paint in = new Paint();
		in.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(picture, 0, 0, in);
		canvas.restoreToCount(layer);
	}

	public void brushButton(View v) {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	public void saveButton(View v) {
		Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		// With no path, only strokes already committed to the mask are saved.
		drawSplash(new Canvas(result), null, null);
		String path = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "1000+photoeffects" + File.separator;
		new File(path).mkdirs();
		File file = new File(path + UUID.randomUUID().toString() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			result.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Image not saved.", Toast.LENGTH_SHORT).show();
			return;
		}
		// The scan lists the new file for gallery apps.
		MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null, null);
		Uri saved = Uri.fromFile(file);
		// A caller exists only when this screen was started for a result.
		if (getCallingActivity() != null) {
			setResult(RESULT_OK, new Intent().setData(saved));
			finish();
		} else {
			Intent i = new Intent(this, Photoshare.class);
			i.setData(saved);
			i.putExtra("NativeAdId", "YOUR_FACEBOOK_SHARE_NATIVE_AD_PLACEMENT_ID");
			startActivity(i);
		}
	}

	public class SplashView extends View {
		Path path;
		Paint stroke;
		/**
		 * Offsets that centre the picture in the view; touches are shifted by them into picture
		 * coordinates.
		 */
		float left, top;

		public SplashView(Context c) {
			super(c);
			// A blur mask filter draws only in software before API 28.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		@Override
		protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
			// Fitted after this layout pass, so the effects strip it fills is laid out too.
			post(new Runnable() {
				@Override
				public void run() {
					// The picture is fitted once; later size changes only re-centre it.
					if (picture == null) {
						fitPicture(w, h);
					}
					// Example: view 1080x1500 and picture 1080x540 give left 0, top 480.
					left = (w - picture.getWidth()) / 2f;
					top = (h - picture.getHeight()) / 2f;
					invalidate();
				}
			});
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (picture != null) {
				canvas.translate(left, top);
				drawSplash(canvas, path, stroke);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - left;
			float y = event.getY() - top;
			// Unmasked, a second finger's down and up carry a pointer index and match no case, so
			// only the first finger paints.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The brush as SettingsActivity left it when the stroke starts.
				stroke = new Paint();
				stroke.setAntiAlias(true);
				stroke.setStyle(Paint.Style.STROKE);
				stroke.setStrokeCap(Paint.Cap.ROUND);
				stroke.setStrokeJoin(Paint.Join.ROUND);
				stroke.setStrokeWidth(SettingsActivity.brushsize);
				stroke.setMaskFilter(SettingsActivity.currentmask);
				path = new Path();
				path.moveTo(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// MOVE and UP extend the path made on DOWN.
				path.lineTo(x, y);
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				// A stroke reaches the mask only on release; until then drawSplash draws it live
				// from path.
				maskcanvas.drawPath(path, stroke);
				path = null;
				break;
			}
			invalidate();
			return true;
		}
	}
}
