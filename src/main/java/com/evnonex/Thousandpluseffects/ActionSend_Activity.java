/*
 * Takes an image shared into the app, or handed back by the editing screens, shows it scaled to
 * the screen width, and passes it on to the collage, colour-splash, editor and share screens.
 * onCreate calls getimage, which either loads the intent's data URI at once (when the static
 * Global.RESULT_LOAD_IMAGE is 21) or lets GetImage pick a decode path from the URI prefix. Both
 * background tasks fill the shared final_img, Imagepath and imageUri fields, which later clicks
 * and onActivityResult read and replace. Editor results are copied into a Temp folder on external
 * storage, and a back press deletes that folder.
 */
package com.evnonex.Thousandpluseffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnonex.Thousandpluseffects.collage.CollageActivityMain;
import com.evnonex.Thousandpluseffects.colorsplash.DrawActivity;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.UUID;

/**
 * Activity state is kept in plain fields shared by the UI thread, both AsyncTasks and
 * onActivityResult; imageUri is the source every button acts on, and final_img is the bitmap on
 * screen.
 */
public class ActionSend_Activity extends Activity implements View.OnClickListener {
	ImageView imagemain;
	Bitmap final_img = null;
	/**
	 * imagewidth and imageheight are written only by getAspectRatio and read by
	 * getResizedOriginalBitmap, so the first must run before the second.
	 */
	int screenheight, screenwidth, imagewidth, imageheight,currentapiVersion;
	float maxResolution;
	String Imagepath;
	Uri imageUri = null;
	boolean nextenabled = false, exit = false;

	/**
	 * The screen width read here is the target width for every decode and is also sent to the
	 * editor as "picresolution". getimage runs last because it uses imagemain and screenwidth.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmain);

		currentapiVersion = Build.VERSION.SDK_INT;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenheight = displaymetrics.heightPixels;
		screenwidth = displaymetrics.widthPixels;
		maxResolution = (float) screenwidth;
		imagemain = (ImageView) findViewById(R.id.mainimage);
		Typeface tf = Typeface.createFromAsset(getAssets(), "GIL_____.TTF");
		ViewGroup group = (ViewGroup) findViewById(R.id.send_activity);
		setFont(group, tf);

		getimage();

	}

	/**
	 * Recycles the displayed bitmap so its pixel memory is freed when the activity goes away.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (final_img != null && !final_img.isRecycled()) {
			final_img.recycle();
			final_img = null;
			System.gc();
		}

	}

	/**
	 * Walks the view tree recursively and sets the typeface on every TextView. EditText and Button
	 * are TextView subclasses, so the first test already matches them, and any other ViewGroup is
	 * searched in turn.
	 */
	public void setFont(ViewGroup group, Typeface tf) {
		int count = group.getChildCount();
		View v;
		for (int i = 0; i < count; i++) {
			v = group.getChildAt(i);
			if (v instanceof TextView || v instanceof EditText
					|| v instanceof Button) {
				((TextView) v).setTypeface(tf);
			} else if (v instanceof ViewGroup)
				setFont((ViewGroup) v, tf);
		}
	}

	/**
	 * Opens the remaker with three tools under request code 5. onActivityResult passes a result
	 * with code 9 on to DrawActivity.
	 */
	private void StartImageRemaker(Uri uri) {
		String[] imageremakertools = { "CROP", "ORIENTATION", "RESET" };
		Intent remake = new Intent(this, ImageRemake.class);
		remake.setData(uri);
		remake.putExtra("picresolution", screenwidth);
		remake.putExtra("tool_title", imageremakertools);
		startActivityForResult(remake, 5);
	}

	/**
	 * Opens the remaker with eight tools under request code 6. onActivityResult copies a result
	 * with code 9 into Temp and displays it.
	 */
	private void StartImageRemakerEditor(Uri uri) {
		String[] imageremakertools = { "CROP", "ORIENTATION", "EFFECTS",
				"VINTAGE", "OVERLAY", "FRAMES", "BORDER", "RESET" };
		Intent remake = new Intent(this, ImageRemake.class);
		remake.setData(uri);
		remake.putExtra("picresolution", screenwidth);
		remake.putExtra("tool_title", imageremakertools);
		this.startActivityForResult(remake, 6);
	}

	/**
	 * Used for cloud URIs. It reads the imageUri field, because the constructor does not store its
	 * argument. It scales the image to the screen width and saves it as a JPEG in Temp, and
	 * saveImageForShare then repoints imageUri at that file.
	 */
	private class DownloadfromGoogle extends AsyncTask<Void, Void, String> {
		/**
		 * Holds the full-size decode until it has been resized into final_img, and is dropped in
		 * onPostExecute.
		 */
		Bitmap bitmap = null;
		ProgressDialog dialog;

		public DownloadfromGoogle(Uri filePath) {
		}

		@Override
		protected String doInBackground(Void... params) {

			bitmap = getimageFromGoogle(imageUri);
			if (bitmap != null) {
				final_img = getresizedBitmap(bitmap, screenwidth);
		
				if (final_img != null) {
					String name = UUID.randomUUID().toString();
					// saveImageForShare also points imageUri at the written file, so later buttons
					// act on the local copy and not on the cloud URI.
					Imagepath = saveImageForShare(name, 100, final_img);
					return Imagepath;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null result means the decode, the resize or the save did not succeed, and the
			// activity closes without showing a message.
			if (result == null) {
	
				finish();
			} else {
				// An image of 10 pixels or less on either side is treated as a failed download:
				// the fields are cleared and a toast is shown before closing.
				if (final_img != null && final_img.getWidth() > 10
						&& final_img.getHeight() > 10) {
					imagemain.setImageBitmap(final_img);
				} else {
					Imagepath = null;
					imageUri = null;
					Toast.makeText(getApplicationContext(),
							"Problem while downloading image.Please try again.",
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			bitmap = null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// before start decode image show progress dialog
			dialog = new ProgressDialog(ActionSend_Activity.this);
			dialog.setTitle("Downloading file");
			dialog.setMessage("please wait.");
			dialog.setCancelable(true);
			dialog.show();
		}

	}

	private class DecodeFromGallery extends AsyncTask<Void, Void, Bitmap> {
		ProgressDialog dialog1;
		/**
		 * Rotation in degrees taken from EXIF and applied after scaling.
		 */
		float Orientation;

		public DecodeFromGallery(String impath) {

		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			try {
				// The order matters: getAspectRatio sets imagewidth and imageheight, which
				// getResizedOriginalBitmap then uses as its target size. The constructor argument
				// is ignored, and the Imagepath field is read instead.
				Orientation = getImageOrientation(Imagepath);
				getAspectRatio(Imagepath, screenwidth);
				final_img = getResizedOriginalBitmap(Imagepath, Orientation);
				return final_img;

			} catch (NullPointerException e) {

			} catch (Exception e) {

			} catch (OutOfMemoryError e) {

			}
			// Any exception or OutOfMemoryError caught above ends here, and onPostExecute then
			// shows "Image path not found." and closes.
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {

				if (final_img != null && final_img.getWidth() > 10
						&& final_img.getHeight() > 10) {
					imagemain.setImageBitmap(final_img);
				} else {
					Toast.makeText(getApplicationContext(),
							"Image path not found.", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Image path not found.", Toast.LENGTH_SHORT).show();
				finish();
			}

			dialog1.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// before start decode image show progress dialog
			dialog1 = new ProgressDialog(ActionSend_Activity.this);
			dialog1.setTitle("Decoding image. ");
			dialog1.setMessage("please wait.");
			dialog1.setCancelable(true);
			dialog1.show();
		}

	}

	private void getimage() {
		Intent intent = getIntent();
		// The static value outlives this activity. After the collage button has set it to 21, a
		// later launch takes this branch and reads the intent's data URI directly instead of the
		// share extras.
		if (Global.RESULT_LOAD_IMAGE == 21) {
			imageUri = intent.getData();
			if (imageUri != null) {
				try {
					final_img = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), imageUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Setting nextenabled here lets Next save the image without any edit.
				nextenabled = true;
				exit = true;
				imagemain.setImageBitmap(final_img);
			}

		} else {

			String action = intent.getAction();
			String type = intent.getType();
			// Plain text is refused. A multi-image send just closes, and any other action leaves
			// the screen empty.
			if (Intent.ACTION_SEND.equals(action) && type != null) {
				if ("text/plain".equals(type)) {
					Toast.makeText(getApplicationContext(),
							"Format not supported.", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else if (type.startsWith("image/")) {
					GetImage(intent);
				}
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
					&& type != null) {
				if (type.startsWith("image/")) {
					finish();
				}
			}
		}
	}

	public void GetImage(Intent intent) {
	
		// A missing EXTRA_STREAM leaves imageUri null, and the toString call below then throws a
		// NullPointerException, which the outer handler turns into "Image format not supported".
		imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

		try {
			if (imageUri.toString().startsWith(
					"content://com.google.android.apps.photos.content")
					|| imageUri
							.toString()
							.startsWith(
									"content://com.google.android.apps.docs.storage/document")) {
				// Cloud URIs are downloaded in the background. With no connected network no task
				// starts, no message appears and the screen stays empty.
				if (isConnectedToInternet()) {
					new DownloadfromGoogle(imageUri).execute();
				}
			} else if (imageUri.toString().startsWith(
					"content://media/external/images/media")
					|| imageUri
							.toString()
							.startsWith(
									"content://com.android.providers.media.documents/document")
					|| imageUri.toString().startsWith(
							"content://media/external/file")) {

				try {
					Imagepath = getRealPathFromURI(imageUri);
					if (Imagepath != null) {
						// Only the four accepted extensions are decoded, and files that resolve
						// inside the app's own data directory are refused.
						if (isaccept(Imagepath) && !isInAppDataDir(Imagepath)) {
							new DecodeFromGallery(Imagepath).execute();
						} else {
							Toast.makeText(getApplicationContext(),
									"Image format not supported.",
									Toast.LENGTH_SHORT).show();
							finish();
							Imagepath = null;
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Image path not found..", Toast.LENGTH_SHORT)
								.show();
						finish();
						Imagepath = null;
					}
				} catch (Exception e) {
					Imagepath = null;
					Toast.makeText(getApplicationContext(),
							"Invalid image path.", Toast.LENGTH_SHORT).show();
					finish();
				} catch (OutOfMemoryError e) {
					Imagepath = null;
					Toast.makeText(getApplicationContext(),
							"Insufficient memory.", Toast.LENGTH_SHORT).show();
					finish();
				}

			} else {
				if (isaccept(imageUri.toString())) {
					String wholeID = URLDecoder.decode(imageUri.toString());
					try {
						String arr[] = wholeID.split("//");
						String file_name = arr[1];
						Imagepath = "/" + file_name.substring(file_name.indexOf("/") + 1);
					} catch (Exception ex) {
						Imagepath = null;
					}
					// If the parse above failed, Imagepath is null, isaccept throws a
					// NullPointerException and the outer catch closes the activity.
					if (isaccept(Imagepath) && !isInAppDataDir(Imagepath)) {
						new DecodeFromGallery(Imagepath).execute();
					} else {

						Toast.makeText(getApplicationContext(),
								"Image format not supported.",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"unsupported media file.", Toast.LENGTH_SHORT)
							.show();
					finish();

				}

			}
		} catch (OutOfMemoryError err) {
			Toast.makeText(getApplicationContext(),
					"Insufficient memory, please free some memory space",
					Toast.LENGTH_SHORT).show();
			finish();
		} catch (NullPointerException eX) {
			Toast.makeText(getApplicationContext(), "Image format not supported",
					Toast.LENGTH_SHORT).show();
			finish();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), "Image format not supported",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Without a cursor the URI's own path is returned. Otherwise the DATA column of the first row
	 * is used. If that column is absent, the index is -1 and getString throws to the caller.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String result;
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		if (cursor == null) {
			result = contentUri.getPath();
		} else {
			try {
				cursor.moveToFirst();
				int idx = cursor
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				result = cursor.getString(idx);
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks cannot disguise a path under the
	 * data directory. If a path cannot be resolved, it counts as inside, which makes the caller
	 * refuse it.
	 */
	private boolean isInAppDataDir(String path) {
		try {
			String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	/**
	 * The check is on the file name ending only, case-insensitively in the default locale. For
	 * example, "IMG.JPEG" passes and "a.webp" does not.
	 */
	public boolean isaccept(String imagefile) {
		if (imagefile.toLowerCase(Locale.getDefault()).endsWith(".jpg")
				|| imagefile.toLowerCase(Locale.getDefault()).endsWith(".png")
				|| imagefile.toLowerCase(Locale.getDefault()).endsWith(".bmp")
				|| imagefile.toLowerCase(Locale.getDefault()).endsWith(".jpeg")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the three plain rotation tags are mapped. Flipped or transposed tags, and files whose
	 * EXIF cannot be read, give 0.
	 */
	private float getImageOrientation(String imagepath) {
		float o = 0.0f;
		try {
			ExifInterface ei = new ExifInterface(imagepath);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				o = 90.0f;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				o = 180.0f;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				o = 270.0f;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Reads only the bounds and fits the longer side to maxres. For example, a 4000x3000 image
	 * with maxres 1080 has ratio 1.333 and becomes 1080x810. A 3000x4000 image has ratio 0.75 and
	 * becomes 810x1080.
	 */
	private void getAspectRatio(String imagepath, float maxres) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagepath, bounds);
		float width, height;
		float ratio = (float) bounds.outWidth / (float) bounds.outHeight;
		if (ratio > 1) {
			width = maxres;
			height = maxres / ratio;
		} else {
			height = maxres;
			width = maxres * ratio;
		}
		imagewidth = (int) width;
		imageheight = (int) height;
	}

	// resize the bitmap
	private Bitmap getResizedOriginalBitmap(String path, float Orientation) {
		// will hold image post resizing
		Bitmap Mbitmap = null;

		try {
			BitmapFactory.Options op = new BitmapFactory.Options();

			op.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(path)) {
				BitmapFactory.decodeStream(in, null, op);
			}

			// dimensions of image
			int final_w = op.outWidth;
			int final_h = op.outHeight;

			// multiplication factor for resizing bitmap. it's the input to
			// inSampleSize option in BitmapFactory.Options
			int inSamplesize = 1;

			// choose a desired bitmap size here
			int desiredwidth = imagewidth;

			int desiredheight = imageheight;

			// Halves the sample size while half the width still exceeds the target. For a
			// 4000-wide source and a 1080 target: 4000/2 = 2000 > 1080 gives a sample of 2 and a
			// width of 2000, then 2000/2 = 1000 stops the loop.
			while (final_w / 2 > desiredwidth) {

				inSamplesize *= 2;
				final_w /= 2;
				final_h /= 2;

			}

	
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = inSamplesize;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap secondbitmap;
			try (FileInputStream in = new FileInputStream(path)) {
				secondbitmap = BitmapFactory.decodeStream(in, null, options);
			}

			// The scale is measured against the halved size from the loop. For example, a
			// 2000x1500 decode scales by 1080/2000 and 810/1500, both 0.54, to reach the 1080x810
			// target.
			float scaleWidth = ((float) desiredwidth) / final_w;

			float scaleHeight = ((float) desiredheight) / final_h;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);

			// The rotation is added after the scale, so the target size is reached before the
			// image is turned, and a 90 or 270 degree rotation swaps the final width and height.
			matrix.postRotate(Orientation);
			Mbitmap = Bitmap.createBitmap(secondbitmap, 0, 0,
					secondbitmap.getWidth(), secondbitmap.getHeight(), matrix,
					true);

		} catch (IOException e) {
		}

		return Mbitmap;
	}

	/**
	 * Decodes the stream at full size first. After an OutOfMemoryError it reopens the stream and
	 * tries a sample size of 2, then 4. Any other exception, or running out of memory at all three
	 * sizes, returns null.
	 */
	private Bitmap getimageFromGoogle(Uri image) {
		Bitmap bb = null;
		int insample = 1;
		try (InputStream ip = getContentResolver().openInputStream(image)) {
			BitmapFactory.Options opti = new BitmapFactory.Options();
			opti.inSampleSize = insample;
			opti.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// The copy gives a mutable bitmap. If decodeStream returns null, the copy call throws
			// a NullPointerException, which is caught below and leaves bb null.
			bb = BitmapFactory.decodeStream(ip, null, opti).copy(
					Bitmap.Config.ARGB_8888, true);
		

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
		
		} catch (OutOfMemoryError e) {

			try (InputStream ip = getContentResolver().openInputStream(image)) {
				insample = 2;
				BitmapFactory.Options opti = new BitmapFactory.Options();
				opti.inSampleSize = 2;
				opti.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bb = BitmapFactory.decodeStream(ip, null, opti);

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				
			} catch (OutOfMemoryError e1) {
				try (InputStream ip = getContentResolver().openInputStream(
						image)) {
					BitmapFactory.Options opti = new BitmapFactory.Options();
					// insample was set to 2 in the previous attempt, so this decodes at 4.
					opti.inSampleSize = insample * 2;
					opti.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bb = BitmapFactory.decodeStream(ip, null, opti);
				} catch (Exception e3) {
				
				} catch (OutOfMemoryError e2) {
				
				}

			}
		}
		return bb;
	}

	/**
	 * Scales only when both sides exceed the limit, keeping the aspect ratio. For example,
	 * 3000x2000 with a limit of 1080 uses min(0.36, 0.54) = 0.36 and becomes 1080x720. A 3000x800
	 * image is returned unchanged.
	 */
	private Bitmap getresizedBitmap(Bitmap bitmap, float maxImageSize) {
		// check resolution and resize if required to fit in screen
		float ratio;

		// check if image fits in restricted resolution
		if ((bitmap.getWidth() > maxImageSize)
				&& (bitmap.getHeight() > maxImageSize)) {

			// get the resolution above which image has to be scaled
			ratio = Math.min((maxImageSize / bitmap.getWidth()),
					(maxImageSize / bitmap.getHeight()));

			// scale the image so that it fits within the limit
			bitmap = Bitmap.createScaledBitmap(bitmap,
					Math.round(ratio * bitmap.getWidth()),
					Math.round(ratio * bitmap.getHeight()), true);

		}
		return bitmap;
	}

	/**
	 * Returns true as soon as any network reports the CONNECTED state. A missing service or a
	 * thrown exception counts as offline.
	 */
	private boolean isConnectedToInternet() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Writes the bitmap as a JPEG to Temp/<filename>.jpg on external storage, replacing any file
	 * of that name, and asks the media scanner to index it.
	 */
	private String saveImageForShare(String filename, int quality, Bitmap bmp) {
		String currentpath = null;
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + "Temp" + File.separator;
		// Create the new folders
		File dir = new File(path);
		dir.mkdirs();
		try {
			// The path is assigned before the file is written, so it is returned even when a later
			// step fails.
			currentpath = path + filename + ".jpg";
			File file = new File(currentpath);

			// If the file does not already exist, create it
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			FileOutputStream fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);

			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);

				bos.flush();
				// imageUri moves to the new file only after compress and flush have both run.
				imageUri = Uri.fromFile(file);
			} catch (NullPointerException e) {
		
			} finally {
				bos.close();
			}
			MediaScannerConnection.scanFile(this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return currentpath;
	}

	/**
	 * Copies the whole source channel into the destination. If the source does not exist, nothing
	 * is copied and no exception is thrown.
	 */
	private void copyFile(File src, File dst) throws IOException {
		if (src.exists()) {
			FileChannel inChannel = new FileInputStream(src).getChannel();
			FileChannel outChannel = null;
			try {
				outChannel = new FileOutputStream(dst).getChannel();
				if (outChannel != null && inChannel != null)
					outChannel.transferFrom(inChannel, 0, inChannel.size());
			} finally {
				if (inChannel != null)
					inChannel.close();
				if (outChannel != null) {
					outChannel.close();
				}
			}
		}
	}

	/**
	 * Copies the current image into the Thousandpluseffects folder under a random name for the
	 * share screen. A toast reports a failure, and the method then returns null.
	 */
	private Uri savefileinfolder(Uri imagefrom) {
		Uri drawuri = null;
		try {

			String filename = UUID.randomUUID().toString();

			String path = Environment.getExternalStorageDirectory().toString()
					+ File.separator
					+ "Thousandpluseffects"
					+ File.separator;
			// Create the new folders
			File dir = new File(path);
			dir.mkdirs();

			// Create a name for the saved image
			File file = new File(path + filename + ".jpg");
			// The source is the URI's path component, read as a file-system path.
			File src = new File(imagefrom.getPath());
			try {
				copyFile(src, file);
				MediaScannerConnection.scanFile(this,
						new String[] { file.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {

							}
						});
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A URI is returned only when the destination file now exists.
			if (file.exists()) {
				drawuri = Uri.fromFile(file);
			}

		} catch (OutOfMemoryError er) {
			Toast.makeText(this, "Insufficient Memory Error",
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			Toast.makeText(this, "Image Format Not Supported",
					Toast.LENGTH_SHORT).show();
		}

		return drawuri;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A colour-splash edit that finishes with result code 9 is handed straight to DrawActivity
		// as request 22.
		if (requestCode == 5 && resultCode == 9) {
			Uri paintpic = data.getData();
			if (paintpic != null) {
				try {
					Intent paintdraw = new Intent(this, DrawActivity.class);
					paintdraw.setData(paintpic);
					startActivityForResult(paintdraw, 22);
				} catch (OutOfMemoryError err) {
					Toast.makeText(this, "Insufficient Memory Error",
							Toast.LENGTH_SHORT).show();
				} catch (Exception ex) {
					Toast.makeText(this, "Image Format Not Supported",
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		// The drawing result replaces imageUri and the shown bitmap, and enables Next.
		if (requestCode == 22 && resultCode == RESULT_OK) {
			imageUri = data.getData();
			if (imageUri != null) {
				try {
					nextenabled = true;
					exit = true;
					final_img = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), imageUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				imagemain.setImageBitmap(final_img);
			}
		}
		// An editor result with code 9 is copied into Temp under a new random .png name. The
		// editor's own output file is then deleted, and its media entry is removed.
		if (requestCode == 6 && resultCode == 9) {

			imageUri = data.getData();
			if (imageUri != null) {
				try {
					nextenabled = true;
					exit = true;

					String path = Environment.getExternalStorageDirectory()
							.toString() + File.separator + "Temp"
							+ File.separator;
					// Create the new folders
					File dir = new File(path);
					dir.mkdirs();
					Imagepath = path + UUID.randomUUID().toString() + ".png";

					// Create a name for the saved image
					File file = new File(Imagepath);

					// If the file does not already exist, create it
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						file.delete();
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}

					// The editor's output is read through the URI's path as a file.
					File effectFile = new File(imageUri.getPath());
					try {
						copyFile(effectFile, file);
						MediaScannerConnection.scanFile(this,
								new String[] { file.toString() }, null,
								new MediaScannerConnection.OnScanCompletedListener() {
									public void onScanCompleted(String path,
											Uri uri) {

									}
								});
					} catch (IOException e1) {
						e1.printStackTrace();
					}

					try {
						if (effectFile.exists()) {
							effectFile.delete();

						}
						// Together with the branch below, scanFile runs exactly once on every API
						// level. Levels up to 18 also broadcast MEDIA_MOUNTED, and newer levels
						// broadcast a single-file scan instead.
						if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {

							scanFile(imageUri.getPath(), true);

						}

						if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED, Uri
											.parse("file://"
													+ Environment
															.getExternalStorageDirectory())));
							scanFile(imageUri.getPath(), true);

						} else {
							Intent intent = new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							File file1 = new File(imageUri.getPath());
							Uri contentUri1 = Uri.fromFile(file1);
							intent.setData(contentUri1);
							sendBroadcast(intent);

						}

					} catch (NullPointerException e1) {
						e1.printStackTrace();
					} catch (Exception eX) {
						eX.printStackTrace();
					}
					// Only if the copy exists does it become imageUri and get loaded for display.
					if (file.exists()) {
						imageUri = Uri.fromFile(file);

						if (imageUri != null) {
							try {
								final_img = MediaStore.Images.Media.getBitmap(
										this.getContentResolver(), imageUri);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							imagemain.setImageBitmap(final_img);
						}
					}

				} catch (OutOfMemoryError err) {
					Toast.makeText(this, "Insufficient Memory Error",
							Toast.LENGTH_SHORT).show();
				} catch (Exception ex) {
					Toast.makeText(this, "Image Format Not Supported",
							Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

	/**
	 * Scans the path asynchronously. When toDelete is set and the scanner returns a URI, that
	 * media entry is deleted in the completion callback.
	 */
	private void scanFile(final String path, final boolean toDelete) {
		try {
			// scan the file and remove its media store entry once scanned if requested
			MediaScannerConnection.scanFile(getApplicationContext(),
					new String[] { path }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String newPath, Uri uri) {
							if (toDelete && uri != null) {
				
								getApplicationContext()
										.getContentResolver()
										.delete(uri, null, null);

							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes media rows whose DATA column equals the canonical path. If none match and the
	 * absolute path differs, it tries again with the absolute path and returns true however many
	 * rows that second delete removed.
	 */
	@SuppressLint("NewApi")
	public boolean deleteFileFromMediaStore(final ContentResolver contentResolver,
			final File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA
						+ "=?", new String[] { absolutePath });
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Deletes a directory tree depth first, notifying the media scanner about each child it
	 * removes.
	 */
	private boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				File file = new File(dir, children[i]);
				boolean success = deleteDir(file);
				if (!success) {
				}

				// The parent is deleted inside the loop, which can only succeed once its last
				// child is gone. The final return repeats the delete and reports the result.
				dir.delete();
				if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					MediaScannerConnection.scanFile(this,
							new String[] { file.toString() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									Log.i("ExternalStorage", "Scanned " + path
											+ ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
							});
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(file);
					intent.setData(contentUri);
					sendBroadcast(intent);
				}
				if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
							.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				}
			}
		}
		return dir.delete();
	}

	@Override
	public void onBackPressed() {
		
		// Clears the Temp folder where shared downloads and editor copies were written, before the
		// normal back handling closes the activity.
		deleteDir(new File(Environment.getExternalStorageDirectory(), "Temp"));
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Sets the static value that makes a later launch of this activity take the direct URI
		// branch in getimage. The collage screen receives the resolved file path as a one-element
		// array.
		case R.id.collage:
			Global.RESULT_LOAD_IMAGE = 21;
			if (imageUri != null) {
				String[] all_path = null;
				Imagepath = getRealPathFromURI(imageUri);
				all_path = new String[] { Imagepath };
				Intent in = new Intent(this, CollageActivityMain.class);
				in.putExtra("all_path", all_path);
				startActivity(in);

			}

			break;
		case R.id.colorsplash:
			Global.RESULT_LOAD_IMAGE = 22;
			if (imageUri != null) {
				StartImageRemaker(imageUri);
			}
			break;
		case R.id.Editor:
			Global.RESULT_LOAD_IMAGE = 23;
			if (imageUri != null) {
				StartImageRemakerEditor(imageUri);
			}
			break;
		case R.id.next:
			// Next works only after an edit result has been loaded, or after the direct branch in
			// getimage has set nextenabled.
			if (!nextenabled) {
				Toast.makeText(getApplicationContext(),
						"Please edit the image to save.", Toast.LENGTH_SHORT)
						.show();
			} else {
				Global.RESULT_LOAD_IMAGE = 24;
				if (imageUri != null) {

					Uri imagepre = savefileinfolder(imageUri);
					Intent pre = new Intent(this, Photoshare.class);
					pre.setData(imagepre);
					startActivity(pre);
				}

			}
			break;
		case R.id.free:
			// Both entries open a market: search URI, which needs an installed app that handles
			// that scheme.
			Intent showfree = new Intent(Intent.ACTION_VIEW);
			showfree.setData(Uri.parse("market://search?q=pub:Example Studio"));
			startActivity(showfree);
			break;
		case R.id.more:
			Intent showpremium = new Intent(Intent.ACTION_VIEW);
			showpremium.setData(Uri.parse("market://search?q=pub:Sample+Publisher"));
			startActivity(showpremium);
			
			break;
		default:
			break;
		}
	}

}
