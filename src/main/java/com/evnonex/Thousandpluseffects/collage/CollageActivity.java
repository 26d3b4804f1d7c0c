/*
 * Builds a collage screen from image paths passed in the starting intent. A background task
 * decodes each path into a downscaled, EXIF-rotated bitmap in the static bitmapArray, and a
 * PhotoSortrView added to the coll_images frame then loads them. The background comes from a strip
 * of pattern icons, or from colorpicker through the strip's first icon. A double tap writes the
 * selected image to a fixed PNG and starts ImageRemake with request code 5, and a result code of 9
 * puts the edited bitmap back into that image. Saving captures the capture view's drawing cache,
 * writes it to external storage and opens Photoshare or ActionSend_Activity, depending on
 * Global.RESULT_LOAD_IMAGE.
 */
package com.evnonex.Thousandpluseffects.collage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.evnonex.Thousandpluseffects.ActionSend_Activity;
import com.evnonex.Thousandpluseffects.Global;
import com.evnonex.Thousandpluseffects.R;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import yuku.ambilwarna.a_2;

@SuppressWarnings("unused")
public class CollageActivity extends Activity {
	AdRequest adRequest;
	/**
	 * Filled by GetImageAsyncTask with one bitmap for each path that decoded, and cleared when the
	 * exit dialog is confirmed. Because it is static, a new list replaces it each time a
	 * GetImageAsyncTask is constructed.
	 */
	public static ArrayList<Bitmap> bitmapArray;
	FrameLayout background, image_collage;
	/**
	 * Path that saveBitmap wrote for the image sent to ImageRemake. onDestroy deletes that file
	 * and removes its media store entry when this is not null.
	 */
	String shareImageFileName = null;
	/**
	 * Drawing-cache bitmap of the capture view, taken in CreateFinalImageAsync.onPreExecute and
	 * recycled in onDestroy.
	 */
	public Bitmap final_image = null;
	View view_capture = null;
	ArrayList<String> select_list;
	PhotoSortrView photoSorter;
	RelativeLayout screen_view;
	/**
	 * Rotation in degrees (0, 90, 180 or 270) of the image being decoded. getImageOrientation's
	 * result is stored here so that getResizedOriginalBitmap can read it.
	 */
	public float Orientation;
	static GestureDetector gestureDetector;
	LinearLayout bg_gallery;
	/**
	 * Cap on the longer side of each decoded image: the screen width minus 20 pixels, set in
	 * onCreate. For example, a 1080-pixel-wide screen gives 1060.
	 */
	float maxResolution = 0;
	/**
	 * size counts images that failed to load. imagewidth and imageheight hold the target size last
	 * computed by getAspectRatio.
	 */
	int flag = 0, size = 0, currentapiVersion, imagewidth, imageheight;
	/**
	 * tempimagepath is the last path that saveImage built, and CreateFinalImageAsync reads it
	 * right after the call.
	 */
	String DefaultFolderName = "1000+photoeffects", tempimagepath = null;
	/**
	 * Resource id of the chosen background pattern, or null when no pattern is set or a colour
	 * replaced it.
	 */
	Integer bgd_image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage_second);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Stored in the width field declared further down; only maxResolution uses it here.
		width = displaymetrics.widthPixels;
		maxResolution =  (width -20);
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		adRequest = new AdRequest.Builder().build();
		background = (FrameLayout) findViewById(R.id.background);
		image_collage = (FrameLayout) findViewById(R.id.coll_images);
		screen_view = (RelativeLayout) findViewById(R.id.parent_rel);
		gestureDetector = new GestureDetector(this, new GestureListener());
		bg_gallery = (LinearLayout) findViewById(R.id.bg_gallery);
		bg_gallery.setVisibility(View.GONE);
		// The task runs its decoding off the UI thread, so the background strip below is filled
		// while images load.
		new GetImageAsyncTask().execute();
		setIcon_background();
	}

	private void setIcon_background() {
		// Adds one icon for each entry of bg_small. bg_small has 29 entries and bg_pattern has 28,
		// because icon 0 is the colour picker and icon i stands for bg_pattern[i - 1].
		for (int i = 0; i < bg_small.length; i++) {
			View view_icon_bg = getLayoutInflater().inflate(R.layout.collage_bgicon_layout, null);
			final ImageView img = (ImageView) view_icon_bg.findViewById(R.id.bg_icon_iv);
			// The view id doubles as the icon's index, which the click listener reads back to pick
			// the background.
			img.setId(i);
			img.setImageResource(bg_small[i]);
			bg_gallery.addView(view_icon_bg);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Collage_bg(img.getId());
				}
			});
		}
	}

	/**
	 * Index 0 opens the colour picker and drops any pattern id. Any other index, for example 3,
	 * sets bg_pattern[2] as the background resource.
	 */
	private void Collage_bg(int index) {
		if (index == 0) {
			if (bgd_image != null) {
				bgd_image = null;
				System.gc();
			}
			colorpicker();
		} else {
			background.refreshDrawableState();
			bgd_image = bg_pattern[index - 1];
			background.setBackgroundResource(bgd_image);
		}
	}

	Integer[] bg_pattern = { R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3, R.drawable.pattern4, R.drawable.pattern5, R.drawable.pattern6, R.drawable.pattern7, R.drawable.pattern8,
			R.drawable.pattern9, R.drawable.pattern10, R.drawable.pattern11, R.drawable.pattern12, R.drawable.pattern13, R.drawable.pattern14, R.drawable.pattern15, R.drawable.pattern16,
			R.drawable.pattern17, R.drawable.pattern18, R.drawable.pattern19, R.drawable.pattern20, R.drawable.pattern21, R.drawable.pattern22, R.drawable.pattern23, R.drawable.pattern24,
			R.drawable.pattern25, R.drawable.pattern26, R.drawable.pattern27, R.drawable.pattern28 };
	Integer[] bg_small = { R.drawable.pic_colorpicker, R.drawable.p_1, R.drawable.p_2, R.drawable.p_3, R.drawable.p_4, R.drawable.p_5, R.drawable.p_6, R.drawable.p_7, R.drawable.p_8, R.drawable.p_9,
			R.drawable.p_10, R.drawable.p_11, R.drawable.p_12, R.drawable.p_13, R.drawable.p_14, R.drawable.p_15, R.drawable.p_16, R.drawable.p_17, R.drawable.p_18, R.drawable.p_19, R.drawable.p_20,
			R.drawable.p_21, R.drawable.p_22, R.drawable.p_23, R.drawable.p_24, R.drawable.p_25, R.drawable.p_26, R.drawable.p_27, R.drawable.p_28 };

	/**
	 * The clicked view's tag selects the action: "1" toggles the pattern strip and "2" builds and
	 * saves the collage. A missing or non-numeric tag fails to parse, leaves tagindex at 0 and
	 * does nothing.
	 */
	public void collage_click2(View v) {
		Integer tagindex = 0;
		try {
			tagindex = Integer.parseInt(v.getTag().toString());
		} catch (Exception e) {
		}
		switch (tagindex) {
		case 1:
			if (bg_gallery.getVisibility() == View.VISIBLE) {
				bg_gallery.setVisibility(View.GONE);
			} else {
				bg_gallery.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			new CreateFinalImageAsync().execute();
			break;
		}
	}

	public void colorpicker() {
		// onCancel leaves the background unchanged, while onOk sets the chosen colour as the
		// background.
		a_2 dialog = new a_2(this, 0xff00ffff, new a_2.a_3() {
			@Override
			public void onCancel(a_2 picker) {
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onOk(a_2 picker, int color) {
				try {
					background.refreshDrawableState();
					background.setBackgroundColor(color);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.d();
	}

	/**
	 * Captures the collage view on the UI thread in onPreExecute, writes it to a PNG in
	 * doInBackground, then starts the next screen with the file URI in onPostExecute.
	 */
	class CreateFinalImageAsync extends AsyncTask<Void, Void, Void> {
		Uri collageuri;
		ProgressDialog dialog;

		public CreateFinalImageAsync() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// final_image was captured in onPreExecute on the UI thread, before this runs.
			// Global.RESULT_LOAD_IMAGE picks the destination. With 1 the image is saved under
			// "1000+photoeffects" and handed to Photoshare. With 21 it goes under "Temp" and
			// returns to ActionSend_Activity. Any other value saves nothing and launches nothing.
			switch (Global.RESULT_LOAD_IMAGE) {
			case 1:
				String resultFileName = UUID.randomUUID().toString();
				saveImage(resultFileName, "1000+photoeffects", 100, final_image);
				// saveImage sets tempimagepath before it writes, so this points at the file just
				// saved. If the write failed, the file is missing and collageuri stays null.
				File resultFile = new File(tempimagepath);
				if (resultFile.exists()) {
					collageuri = Uri.fromFile(resultFile);
				}
				break;
			case 21:
				String resultFileName2 = UUID.randomUUID().toString();
				saveImage(resultFileName2, "Temp", 100, final_image);
				File resultFile2 = new File(tempimagepath);
				if (resultFile2.exists()) {
					collageuri = Uri.fromFile(resultFile2);
				}
				break;
			default:
				break;
			}
			System.gc();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			switch (Global.RESULT_LOAD_IMAGE) {
			case 1:
				Intent new_intent = new Intent(CollageActivity.this, Photoshare.class);
				new_intent.setData(collageuri);
				new_intent.putExtra("NativeAdId", "YOUR_NATIVE_AD_ID");
				startActivity(new_intent);
				break;
			case 21:
				Intent intent = new Intent(CollageActivity.this, ActionSend_Activity.class);
				intent.setData(collageuri);
				// If ActionSend_Activity is already in the task, the activities above it,
				// including this one, are finished instead of a second copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			default:
				break;
			}
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user cannot interact while the file is
			// written.
			dialog = ProgressDialog.show(CollageActivity.this, "", "Creating the collage..");
			dialog.setCancelable(false);
			// Dropping the previous cache makes getDrawingCache rebuild it, so a second save
			// captures the current layout rather than the earlier one.
			if (view_capture != null) {
				view_capture.destroyDrawingCache();
			}
			// The pattern strip is hidden before the capture is taken.
			if (bg_gallery.getVisibility() == View.VISIBLE) {
				bg_gallery.setVisibility(View.GONE);
			}
			view_capture = screen_view.findViewById(R.id.capture);
			view_capture.setDrawingCacheEnabled(true);
			final_image = view_capture.getDrawingCache();
			super.onPreExecute();
		}
	}

	
	/**
	 * Loads the selected paths into bitmapArray. The constructor runs on the UI thread when the
	 * task is created in onCreate, and reads the "items_to_parse" string list from the starting
	 * intent.
	 */
	class GetImageAsyncTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		Context mcontext;
		String ImagePath = null;
		Bitmap resizeimage = null;
		Boolean isempty = true;

		public GetImageAsyncTask() {
			select_list = new ArrayList<String>();
			select_list = getIntent().getStringArrayListExtra("items_to_parse");
			bitmapArray = new ArrayList<Bitmap>();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// An empty list leaves isempty true, so onPostExecute only shows "Please try again."
			// and the activity stays open.
			if (select_list.size() > 0) {
				for (int i = 0; i < select_list.size(); i++) {
					ImagePath = select_list.get(i); // for array list 
					try {
						if (ImagePath != null) {
							// These three calls must stay in this order. getResizedOriginalBitmap
							// reads the Orientation, imagewidth and imageheight fields that the
							// first two calls set.
							Orientation =  getImageOrientation(ImagePath);
							getAspectRatio(ImagePath);
							resizeimage = getResizedOriginalBitmap(ImagePath);
						}
						if (resizeimage != null) {
							bitmapArray.add(resizeimage);
							resizeimage = null;
							isempty = false;
						}
					} catch (OutOfMemoryError e) {
						return null;
					} catch (Exception e) {
						// A path that throws while decoding counts as corrupted.
						// getResizedOriginalBitmap also counts a file whose bounds cannot be read.
						size++;
					}
				}
			} else {
				isempty = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			try {
				if (size > 0) {
					Toast.makeText(getApplicationContext(), "You have selected " + size + " corrupted image.", Toast.LENGTH_SHORT).show();
				}
				if (!isempty) {
					if (bitmapArray.size() == 0) {
						Toast.makeText(getApplicationContext(), "No images to collage.Please try again.", Toast.LENGTH_LONG).show();
						CollageActivity.this.finish();
						return;
					}
					// flag 1 records that photoSorter exists, and onDestroy checks it before
					// touching the view.
					flag = 1;
					photoSorter = new PhotoSortrView(getApplicationContext());
					image_collage.addView(photoSorter);
					if (bitmapArray.size() > 0) {
						photoSorter.loadImages(getApplicationContext());
					}
					customToast("Double Tap For PhotoEffects");
				} else {
					Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_LONG).show();
				CollageActivity.this.finish();
				return;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(CollageActivity.this, "", "Loading images...");
			dialog.setCancelable(false);
			super.onPreExecute();
		}
	}
	
	/**
	 * Turns a double tap into an edit of the currently selected collage image.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (bg_gallery.getVisibility() == View.VISIBLE) {
				bg_gallery.setVisibility(View.GONE);
			}
			
			try {
				// A null bitmap does nothing. An exception, such as when there is no selected
				// image, shows "No images".
				Bitmap bitmap = PhotoSortrView.e_image.returnSelectedImageBitmap();
				if (bitmap != null) {
					new LoadImagetoRemaker(bitmap).execute();
				}				
			} catch (Exception e2) {
				Toast.makeText(getApplicationContext(), "No images", Toast.LENGTH_SHORT).show();
			} catch (OutOfMemoryError e2) {
				Toast.makeText(getApplicationContext(), "Please free some memory.", Toast.LENGTH_SHORT).show();
			}
			
			return true;
		}
	}
	
	/**
	 * Writes the chosen bitmap to the fixed file through saveBitmap, then opens ImageRemake on
	 * that file's URI. A null result shows a toast instead.
	 */
	class LoadImagetoRemaker extends AsyncTask<Void, Void, Uri> {
		ProgressDialog dialog;
		Uri img_uri = null;
		Bitmap finalBitmap = null;
		
		public LoadImagetoRemaker(Bitmap finalBitmap) {
			this.finalBitmap = finalBitmap;
		}
		
		@Override
		protected Uri doInBackground(Void... params) {
			try {
				// With no loaded list there is nothing to edit, so the task returns null and
				// onPostExecute shows the failure toast.
				if(bitmapArray == null)
				{
					return null;
				}
				// Remembered in the activity so that onDestroy can delete this file later.
				shareImageFileName = saveBitmap(100, finalBitmap);
				File resultFile2 = new File(shareImageFileName);
				if(resultFile2.exists())
				{
					img_uri = Uri.fromFile(resultFile2);
				}
			} catch (OutOfMemoryError e) {
				return null;
			} catch (Exception e2) {
				return null;
			}
			return img_uri;
		}

		@Override
		protected void onPostExecute(Uri result)
		{
			if(result != null)
			{
				StartImageRemaker(img_uri);
			}else{
				Toast.makeText(getApplicationContext(), "No image selected.Please try again.", Toast.LENGTH_SHORT).show();
			}
			dialog.dismiss();
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(CollageActivity.this, "", "Loading...");
			dialog.setCancelable(false);
			super.onPreExecute();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (bg_gallery.getVisibility() == View.VISIBLE) {
				bg_gallery.setVisibility(View.GONE);
			} else {
				CollageDialog("Confirm", "Do you really want to exit?", "Yes", "No");
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			photoSorter.trackballClicked();
			value = true;
			break;
		default:
			value = super.onKeyDown(keyCode, event);
			break;
		}
		return value;
	}

	/**
	 * Parameters are the heading, the body, and the labels of the confirm and cancel buttons, in
	 * that order.
	 */
	public void CollageDialog(String txt_h, String txt_b, String txt_y, String txt_n) {
		final Dialog picmaker_dialog = new Dialog(CollageActivity.this);
		picmaker_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog);
		TextView m_body = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_txt);
		TextView m_head = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_confirm);
		m_body.setText(txt_b);
		m_head.setText(txt_h);
		TextView m_yes = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_yes);
		TextView m_no = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_no);
		m_yes.setText(txt_y);
		m_no.setText(txt_n);
		m_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the static list before finishing keeps it from holding this collage's
				// bitmaps after the activity is gone.
				if (bitmapArray.size() > 0) {
					bitmapArray.clear();
				}
				CollageActivity.this.finish();
				picmaker_dialog.dismiss();
			}
		});
		m_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				picmaker_dialog.dismiss();
			}
		});
		picmaker_dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (flag == 1) {
			photoSorter.unloadImages();
			if (PhotoSortrView.currentDrawable != null) {
				PhotoSortrView.currentDrawable = null;
				System.gc();
			}
			if (PhotoSortrView.currentBitmap != null) {
				if (PhotoSortrView.currentBitmap.isRecycled() == false) {
					PhotoSortrView.currentBitmap.recycle();
					PhotoSortrView.currentBitmap = null;
					System.gc();
				}
			}

			if (final_image != null) {
				final_image.recycle();
				final_image = null;
				System.gc();
			}

			if (view_capture != null) {
				view_capture.destroyDrawingCache();
			}
			if (bgd_image != null) {
				bgd_image = null;
				System.gc();
			}
		}

		// Deletes the temporary edit file. On API 18 and later, scanFile with delete set removes
		// its media store row and a scan intent is sent for the path. Earlier versions broadcast
		// ACTION_MEDIA_MOUNTED for the whole external storage.
		if (shareImageFileName != null) {
			try {
				File file = new File(shareImageFileName);
				if (file.exists()) {
					file.delete();
				}
				if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					scanFile(shareImageFileName, true);
				}
				if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				} else {
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					File f = new File(shareImageFileName);
					intent.setData(Uri.fromFile(f));
					sendBroadcast(intent);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Detaches background drawables throughout the layout and empties every ViewGroup, so
			// the drawables no longer refer to this activity's views.
			unbindDrawables(findViewById(R.id.parent_rel));
			System.gc();
		} catch (Exception e) {
		}
	}
	@Override
	protected void onRestart() {	
		super.onRestart();
	}

	private int width;
	
	/**
	 * Asks the media scanner to scan one path. When delete is true and the scan returns a URI,
	 * that content URI is deleted through the content resolver.
	 */
	private void scanFile(String path, final boolean delete) {
		try {
			MediaScannerConnection.scanFile(getApplicationContext(), new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
					if (delete) {
						if (uri != null) {
							getApplicationContext().getContentResolver().delete(uri, null, null);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the bounds are decoded, so no pixel memory is allocated. With maxResolution 1060, an
	 * 800x600 image keeps its size. A 4000x3000 image (ratio 1.333) becomes 1060x795, and a
	 * 3000x4000 image becomes 795x1060. A square image takes the else branch and becomes
	 * 1060x1060.
	 */
	private void getAspectRatio(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		float imageWidth = options.outWidth;
		float imageHeight = options.outHeight;
		float aspectRatio = imageWidth / imageHeight;

		if (imageWidth < maxResolution && imageHeight < maxResolution) {
			imagewidth = (int) imageWidth;
			imageheight = (int) imageHeight;
		} else {
			if (aspectRatio > 1) {
				imagewidth = (int) maxResolution;
				imageheight = (int) (maxResolution / aspectRatio);
			} else {
				imageheight = (int) maxResolution;
				imagewidth = (int) (maxResolution * aspectRatio);
			}
		}
	}

	/**
	 * Maps the EXIF orientation tag to degrees. Any other tag value, including mirrored ones, and
	 * any IOException, give 0.
	 */
	private float getImageOrientation(String selectedImage) {
		ExifInterface exif = null;
		float orientation = 0;
		try {
			exif = new ExifInterface(selectedImage);
			int orientString = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientString == ExifInterface.ORIENTATION_ROTATE_90) {
				orientation = 90;
			} else if (orientString == ExifInterface.ORIENTATION_ROTATE_180) {
				orientation = 180;
			} else if (orientString == ExifInterface.ORIENTATION_ROTATE_270) {
				orientation = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return orientation;
	}

	/**
	 * Decodes in two passes. The first reads only the bounds. The loop then halves the size until
	 * one more halving would reach the target width, and the second pass decodes at that
	 * power-of-two sample size. A matrix then scales exactly to imagewidth x imageheight and
	 * rotates by Orientation. For example, a 4000x3000 image with a 1060x795 target stops at
	 * sample size 2 (2000x1500), is scaled by 0.53, and at 90 degrees ends as 795x1060.
	 */
	private Bitmap getResizedOriginalBitmap(String filepath) {
		Bitmap newbitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(filepath)) {
				BitmapFactory.decodeStream(in, null, o);
			}
			if (o.outWidth > 0 || o.outHeight > 0) {
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				int scale = 1;
				int targetWidth = imagewidth;
				int targetHeight = imageheight;
				while (true) {
					if (width_tmp / 2 <= targetWidth) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}
				o.inJustDecodeBounds = false;
				o.inDither = false;
				o.inSampleSize = scale;
				// Turning density scaling off keeps the decoded size equal to the sampled size
				// that the matrix scale factors were computed from.
				o.inScaled = false;
				o.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap tempbitmap;
				try (FileInputStream in = new FileInputStream(filepath)) {
					tempbitmap = BitmapFactory.decodeStream(in, null, o);
				}
				Matrix matrix = new Matrix();
				matrix.postScale((float) targetWidth / width_tmp, (float) targetHeight / height_tmp);
				matrix.postRotate(Orientation);
				newbitmap = Bitmap.createBitmap(tempbitmap, 0, 0, tempbitmap.getWidth(), tempbitmap.getHeight(), matrix, true);
			} else {
				// image bounds could not be decoded, count it as corrupted
				size++;
			}
		} catch (IOException e) {
		}
		return newbitmap;
	}

	/**
	 * Reads the intent's path list and decodes it on the calling thread through
	 * gettingBitMapsArray. Any exception finishes the activity.
	 */
	private void get_parsedList() {
		select_list = new ArrayList<String>();
		try {
			select_list = getIntent().getStringArrayListExtra("items_to_parse");
			gettingBitMapsArray();
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Writes source as PNG to external storage/foldername/fileName.png and records that path in
	 * tempimagepath before writing. PNG is lossless, so compress ignores quality. The method
	 * returns true on every path, so callers check whether the file exists instead.
	 */
	private boolean saveImage(String fileName, String foldername, int quality, Bitmap source) {
		String fullFile = Environment.getExternalStorageDirectory().toString() + File.separator + foldername + File.separator;
		new File(fullFile).mkdirs();
		try {
			tempimagepath = fullFile + fileName + ".png";
			File imageFile = new File(tempimagepath);
			// Whether or not a file exists, it is recreated empty before the stream opens.
			if (!imageFile.exists()) {
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				imageFile.delete();
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fOut = new FileOutputStream(imageFile);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			try {
				source.compress(Bitmap.CompressFormat.PNG, quality, bos);
				bos.flush();
			} catch (NullPointerException e) {
			} finally {
				bos.close();
			}
			// Registers the new file with the media store. The callback ignores the result.
			MediaScannerConnection.scanFile(CollageActivity.this, new String[] { imageFile.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} catch (FileNotFoundException e1) {
		} catch (IOException e) {
			// A failed write leaves no file, so callers that check for it save nothing.
			new File(tempimagepath).delete();
		}
		return true;
	}

	/**
	 * Synchronous counterpart of GetImageAsyncTask's loop. A path that throws is removed, and i
	 * steps back so the next path, which shifts into slot i, is not skipped. For example, in [a,
	 * b, c] a failure at b removes it and the next pass reads c at index 1.
	 */
	void gettingBitMapsArray() {
		bitmapArray = new ArrayList<Bitmap>();
		for (int i = 0; i < select_list.size(); i++) {
			String imagePath = select_list.get(i); // for array list
			try {
				Bitmap temp = null;
				if (imagePath != null) {
					Orientation = getImageOrientation(imagePath);
					getAspectRatio(imagePath);
					temp = getResizedOriginalBitmap(imagePath);
				}
				if (temp != null) {
					bitmapArray.add(temp);
				}
			} catch (OutOfMemoryError e) {
				return;
			} catch (Exception e) {
				size++;
				select_list.remove(i);
				--i;
			}
		}
	}

	/**
	 * Shows message in the designtoast layout as a short toast centred on the screen.
	 */
	private void customToast(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.designtoast, (ViewGroup) findViewById(R.id.toastcustom));
		// set a message
		TextView text = (TextView) layout.findViewById(R.id.texttoast);
		text.setText(message);
		// Toast...
		Toast toast = new Toast(getBaseContext());
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Always writes to the same file name under DefaultFolderName, so each call replaces the
	 * previous edit file. The path is set before any write, so it is returned even when writing
	 * fails, and callers check whether the file exists.
	 */
	public String saveBitmap(int quality, Bitmap source) {
		String fullFile = Environment.getExternalStorageDirectory().toString() + File.separator + DefaultFolderName + File.separator;
		new File(fullFile).mkdirs();
		String currentPath = null;
		try {
			currentPath = fullFile + "0102030799.png";
			File imageFile = new File(currentPath);
			if (!imageFile.exists()) {
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				imageFile.delete();
				try {
					imageFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fOut = new FileOutputStream(imageFile);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			try {
				source.compress(Bitmap.CompressFormat.PNG, quality, bos);
				bos.flush();
			} catch (NullPointerException e) {
			} finally {
				bos.close();
			}
			MediaScannerConnection.scanFile(CollageActivity.this, new String[] { imageFile.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				@Override
				public void onScanCompleted(String path, Uri uri) {
				}
			});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return currentPath;
	}
	
	
	/**
	 * Works depth-first: it visits each child before the parent removes all of its children, and
	 * it clears background drawable callbacks so the drawables drop their reference to the views.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent1) {
		// Request code 5 matches StartImageRemaker, and only result code 9 is treated as a
		// finished edit.
		if (requestCode == 5 && resultCode == 9) {

			Bitmap sp = GetImageImageRemaker(intent1, resultCode, requestCode);
			BitmapDrawable bg = new BitmapDrawable(this.getResources(), sp);
			
			// An edit that cannot be read back leaves the selected image as it was.
			if (sp != null) {
				PhotoSortrView.e_image.mDrawable = bg;
			}
			try {
				if(photoSorter != null){
					// Reloads the images so that the view picks up the replaced drawable, then
					// redraws.
					photoSorter.loadImages(CollageActivity.this);
					photoSorter.invalidate();
				}
			} catch (Exception e) {				
			}
		}
		super.onActivityResult(requestCode, resultCode, intent1);
	}
	
	
	
	
	//#################################################
	///////////////To go for IMAGE REMAKE ACTIVITY////
	
	private void StartImageRemaker(Uri resultUri) {
		// Passed under "tool_title" as the list of tools that ImageRemake receives.
		String tool_titles[] = { "CROP", "ORIENTATION", "EFFECTS", "VINTAGE", "OVERLAY", "BORDER", "RESET" };
		Intent intent = new Intent(this, ImageRemake.class);
		intent.setData(resultUri);
		intent.putExtra("tool_title", tool_titles);
		startActivityForResult(intent, 5);
	}
	
	/**
	 * Reads the edited image from the returned URI into memory first, then deletes the file at
	 * that URI's path and cleans its media store entry, which the in-memory bitmap does not need.
	 * scanFile is called once on every API level, and one of the two broadcasts is sent. Any
	 * failure before the bitmap is read returns null.
	 */
	private Bitmap GetImageImageRemaker(Intent data, int resultCode, int requestCode) {
		try {
			Uri uri = data.getData();
			if (uri == null) {
				return null;
			}
			Bitmap imagebitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			try {
				File pFile = new File(uri.getPath());
				if (pFile.exists()) {
					pFile.delete();
				}
				if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					scanFile(uri.getPath(), true);
				}
				if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://" + Environment
									.getExternalStorageDirectory())));
					scanFile(uri.getPath(), true);
				} else {
					Intent i = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					File file = new File(uri.getPath());
					i.setData(Uri.fromFile(file));
					sendBroadcast(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imagebitmap;
		} catch (Exception e) {
			return null;
		}
	}

}
