/*
 * Shows a frame or shape picture over an ImageView whose image matrix places the chosen photo in a
 * square area as wide as the screen. Every touch on that area drives one Matrix. A one-finger drag
 * translates it. A two-finger gesture rebuilds it from the copy saved when the second finger
 * landed, scaled and rotated about the fingers' midpoint at that moment. A release with no
 * movement opens the system picker. Saving draws the whole area, photo and frame together, into a
 * square PNG and opens the share screen.
 */
package com.evnonex.Thousandpluseffects.picframe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnonex.Thousandpluseffects.R;
import com.photo.sharekit.Photoshare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * One frame (the "framenumber" extra: 1..22 frames, 23..32 shapes) over a photo slot as wide as
 * the screen. A tap on the slot picks a photo; one finger moves it, two scale and rotate it.
 */
public class PicFrameGrid extends Activity implements View.OnTouchListener {

	/**
	 * The request code onActivityResult checks for.
	 */
	static final int PICK_PHOTO = 1;

	static final int[] ART = { R.drawable.frame_pic1, R.drawable.frame_pic2, R.drawable.frame_pic3,
			R.drawable.frame_pic4, R.drawable.frame_pic5, R.drawable.frame_pic6, R.drawable.frame_pic7,
			R.drawable.frame_pic8, R.drawable.frame_pic9, R.drawable.frame_pic10, R.drawable.frame_pic11,
			R.drawable.frame_pic12, R.drawable.frame_pic13, R.drawable.frame_pic14, R.drawable.frame_pic15,
			R.drawable.frame_pic16, R.drawable.frame_pic17, R.drawable.frame_pic18, R.drawable.frame_pic19,
			R.drawable.frame_pic20, R.drawable.frame_pic21, R.drawable.frame_pic22, R.drawable.shape_pic1,
			R.drawable.shape_pic2, R.drawable.shape_pic3, R.drawable.shape_pic4, R.drawable.shape_pic5,
			R.drawable.shape_pic6, R.drawable.shape_pic7, R.drawable.shape_pic8, R.drawable.shape_pic9,
			R.drawable.shape_pic10 };

	FrameLayout area;
	ImageView photo;
	/**
	 * The area's side in px; the layout, the fit, the decode size and the saved image all use it.
	 */
	int size;
	/**
	 * How far a finger may travel and still count as a tap.
	 */
	int slop;

	Bitmap bitmap;
	Matrix matrix = new Matrix();
	/**
	 * The matrix as it was when the second finger landed; each two-finger move starts from it.
	 */
	Matrix saved = new Matrix();

	// The vector between the two fingers and their midpoint when the second finger went down.
	Vector2D start;
	PointF mid = new PointF();
	/**
	 * downX/downY are where the gesture began, for the slop test; lastX/lastY are the previous
	 * point, for step-by-step translation.
	 */
	float downX, downY, lastX, lastY;
	/**
	 * Once true, the gesture's release does not open the picker.
	 */
	boolean moved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picframe_grid);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		size = displaymetrics.widthPixels;
		slop = ViewConfiguration.get(this).getScaledTouchSlop();

		area = (FrameLayout) findViewById(R.id.picframe_area);
		area.getLayoutParams().width = size;
		area.getLayoutParams().height = size;
		area.setOnTouchListener(this);
		photo = (ImageView) findViewById(R.id.picframe_photo);

		ImageView art = (ImageView) findViewById(R.id.picframe_art);
		// A missing extra gives 1, and so ART[0]; a value outside 1..32 throws
		// ArrayIndexOutOfBoundsException.
		art.setImageResource(ART[getIntent().getIntExtra("framenumber", 1) - 1]);
	}

	public void pickimage() {
		Intent picker = new Intent(Intent.ACTION_PICK);
		picker.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		picker.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(picker, PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick keeps the current photo and matrix.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null)
			return;
		Bitmap picked = decode(getRealPathFromURI(data.getData()));
		if (picked == null)
			return;
		bitmap = picked;
		// Fit the whole picture into the area, centred.
		float scale = Math.min((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
		// setScale replaces any earlier moves. Example: size 1080 and bitmap 2160x1080 give scale
		// 0.5, so the photo is 1080x540 translated by (0, 270).
		matrix.setScale(scale, scale);
		matrix.postTranslate((size - bitmap.getWidth() * scale) / 2, (size - bitmap.getHeight() * scale) / 2);
		photo.setImageBitmap(bitmap);
		photo.setImageMatrix(matrix);
	}

	private String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		// With no cursor, the Uri's own path is used, as for a file Uri.
		if (cursor == null)
			return contentUri.getPath();
		try {
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		} finally {
			cursor.close();
		}
	}

	/** Decodes the file halved in size while both sides stay at least as long as the area. */
	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Example: size 1080 and photo 4000x3000. Halving once gives 2000x1500, both at least
		// 1080, so the sample becomes 2; halving again gives 1000 < 1080, so it stops there. If
		// the bounds decode fails, outWidth is -1, the loop never runs, and the null result is
		// caught in onActivityResult.
		while (options.outWidth / (options.inSampleSize * 2) >= size
				&& options.outHeight / (options.inSampleSize * 2) >= size)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private static Vector2D between(MotionEvent event) {
		// Points from the first finger to the second; its length and angle are compared with
		// start.
		return new Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			moved = true;
			// Only the second finger sets the anchor; a third finger leaves it as it was.
			if (event.getPointerCount() == 2) {
				start = between(event);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				saved.set(matrix);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Carry on dragging with the first finger that stays.
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stay);
			lastY = event.getY(stay);
			// Clearing start ends scaling, so later moves translate from the remaining finger
			// without a jump.
			start = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (start != null && event.getPointerCount() >= 2) {
				Vector2D now = between(event);
				// The scale is relative to the anchor, not the last move: fingers 200 px apart at
				// the anchor and 300 px now give 1.5.
				float scale = now.getLength() / start.getLength();
				float degrees = (float) Math.toDegrees(Vector2D.getSignedAngleBetween(start, now));
				// Resetting to saved on every move keeps scale and angle from piling up.
				matrix.set(saved);
				matrix.postScale(scale, scale, mid.x, mid.y);
				matrix.postRotate(degrees, mid.x, mid.y);
			} else {
				// With |=, once set, moved stays true for the rest of the gesture.
				moved |= Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			// Before a photo is set the matrix still changes, but onActivityResult's setScale
			// replaces it.
			if (bitmap != null)
				photo.setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
			// A tap is a release with no second finger and no travel past slop.
			if (!moved)
				pickimage();
			break;
		}
		return true;
	}

	public void saveframe(View view) {
		if (bitmap == null) {
			Toast.makeText(this, R.string.picframe_no_photo, Toast.LENGTH_SHORT).show();
			return;
		}
		// The output is the area's laid-out pixels, so the photo and frame views come out just as
		// shown.
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		area.draw(new Canvas(out));
		File dir = new File(Environment.getExternalStorageDirectory(), "1000+photoeffects");
		dir.mkdirs();
		File file = new File(dir, UUID.randomUUID().toString() + ".png");
		try {
			FileOutputStream stream = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		} catch (IOException e) {
			Toast.makeText(this, R.string.picframe_save_failed, Toast.LENGTH_SHORT).show();
			return;
		} finally {
			// Runs after success and after failure; the file, if written, already holds the
			// pixels.
			out.recycle();
		}
		Intent share = new Intent(this, Photoshare.class);
		share.setData(Uri.fromFile(file));
		share.putExtra("NativeAdId", "YOUR_FACEBOOK_SHARE_NATIVE_AD_PLACEMENT_ID");
		startActivity(share);
	}
}
