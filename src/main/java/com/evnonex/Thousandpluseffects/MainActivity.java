/*
 * Home screen of a photo app: four tiles lead to the collage, color splash, frame and editor
 * features, with Google Mobile Ads interstitials and a Facebook native ad placed around them. A
 * tile tap stores a code in Global.RESULT_LOAD_IMAGE, and ResultOnClick acts on that code. For
 * color splash and editor, the same code becomes the request code of the gallery pick.
 * onActivityResult then passes the picked image to ImageRemake and, depending on request and
 * result code, on to DrawActivity or to a saved copy and the share screen. onCreate must call
 * displayNativeAd before sizing the tiles, because that call sets testHeight.
 */
package com.evnonex.Thousandpluseffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evnonex.Thousandpluseffects.collage.CollageActivityMain;
import com.evnonex.Thousandpluseffects.colorsplash.DrawActivity;
import com.evnonex.Thousandpluseffects.picframe.PicFrameMain;
import com.evnonex.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.UUID;

public class MainActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	static ViewGroup.LayoutParams layoutParams;
	public float Orientation = 0;
	private NativeAd nativeAd;
	private LinearLayout nativeAdContainer;
	private LinearLayout adView;
	private AdChoicesView adChoicesView;
	RelativeLayout image1;

	RelativeLayout image2;
	RelativeLayout image3;

	RelativeLayout image4;
	ImageView image1_copy;

	RelativeLayout image5;
	ImageView image4_copy;
	RelativeLayout image6;
	ImageView image5_copy;

	ImageView image6_copy;

	TextView txtcollage;
	TextView txtcolorsplash;
	TextView txtmore;
	TextView txteditor;
	TextView txtframe;
	TextView txtfree;

	RelativeLayout collagelayout;
	RelativeLayout collagelayout2;
	RelativeLayout colorlayout;
	RelativeLayout colorlayout2;
	RelativeLayout framelayout;
	RelativeLayout framelayout2;

	RelativeLayout editorlayout;
	RelativeLayout editorlayout2;

	LayoutInflater inflater;
	Context context;
	int screenheight;
	int screenwidth;
	AdRequest adRequest;
	AdRequest adRequest1;
	private InterstitialAd interstitial;
	private InterstitialAd interstitialBackPress;
	int margin;
	String imagepath;
	/**
	 * Screen size in pixels, read once in onCreate; screenwidth is also sent to ImageRemake as
	 * "picresolution".
	 */
	int random;
	int currentapiVersion;

	private LinearLayout bannerLayout;
	/**
	 * Height left for the tiles below the ad banner, set by displayNativeAd and used as the
	 * collage tile height budget; it stays 0 until that call runs.
	 */
	int testHeight = 0;
	/**
	 * Last image URI returned to onActivityResult, overwritten by each branch that reads the
	 * result data.
	 */
	public Uri outputFileUri = null;
	boolean selector = false;

	private boolean isClicked = false;

	/**
	 * Dispatches on the code that onClick stored: 1 and 5 open the collage and frame screens, 4
	 * and 6 open the gallery picker, and 2 and 3 open a Play Store search. For 1, 4, 5 and 6 the
	 * interstitial is shown after the next screen is started, but only if one has finished
	 * loading; otherwise nothing is shown for that tap.
	 */
	private void ResultOnClick() {
		switch (Global.RESULT_LOAD_IMAGE) {
		case 1:

			Intent intent = new Intent(MainActivity.this,
					CollageActivityMain.class);
			startActivity(intent);
			if (interstitial.isLoaded()) {
				interstitial.show();
			}

			break;

		case 2:

			Intent intentmore = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:Sample+Developer"));

			startActivity(intentmore);

			break;

		case 3:

			Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:Example Studio"));

			startActivity(intent1);

			break;

		case 4:
			// The gallery pick uses Global.RESULT_LOAD_IMAGE (here 4) as its request code, so
			// onActivityResult receives it as reqCode 4 and sends the image to the
			// crop/orientation tools.
			pickimage();
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
			break;

		case 5:

			Intent intentframe = new Intent(MainActivity.this,
					PicFrameMain.class);
			startActivity(intentframe);
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
			break;

		case 6:

			// Same pick path as case 4, but reqCode 6 in onActivityResult routes the image to the
			// full editor.
			pickimage();
			if (interstitial.isLoaded()) {
				interstitial.show();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Opens ImageRemake with only crop and orientation tools; request code 5 ties its result to
	 * the DrawActivity branch of onActivityResult.
	 */
	private void StartImageRemaker(Uri uri) {
		String[] tool_titles = { "CROP", "ORIENTATION" };
		Intent i = new Intent(MainActivity.this, ImageRemake.class);
		i.setData(uri);
		i.putExtra("picresolution", screenwidth);
		i.putExtra("tool_title", tool_titles);

		startActivityForResult(i, 5);
	}

	/**
	 * Opens ImageRemake with all seven tools under request code 6; a result code of 9 from it
	 * triggers the save-and-share branch of onActivityResult.
	 */
	private void StartImageRemakerEditor(Uri uri) {

		String[] tool_titles = { "CROP", "ORIENTATION", "EFFECTS", "VINTAGE",
				"OVERLAY", "BORDER", "RESET" };
		Intent i = new Intent(MainActivity.this, ImageRemake.class);
		i.setData(uri);
		i.putExtra("picresolution", screenwidth);
		i.putExtra("tool_title", tool_titles);
		startActivityForResult(i, 6);
	}

	/**
	 * Copies the whole source file in one transferFrom call. If src does not exist it returns
	 * without creating dst, and callers detect that by checking dst.exists(). The finally block
	 * closes both channels even when opening the output stream throws.
	 */
	private void copyFile(File src, File dst) throws IOException {
		if (src.exists()) {
			FileChannel inChannel = new FileInputStream(src).getChannel();
			FileChannel outChannel = null;
			try {
				outChannel = new FileOutputStream(dst).getChannel();
				if (outChannel != null && null != inChannel) {
					outChannel.transferFrom(inChannel, 0, inChannel.size());
				}
			} finally {
				if (null != inChannel) {
					inChannel.close();
				}
				if (null != outChannel) {
					outChannel.close();
				}
			}
		}
	}

	/**
	 * Uses the system display density rather than this activity's resources, e.g. 50 dp at density
	 * 2.0 gives 100 px; the cast truncates any fraction.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Reads the MediaStore DATA column from the first row of the query. When the resolver returns
	 * no cursor, it falls back to the URI's own path.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null,
				null, null);
		String result;
		if (cursor == null) {
			result = contentUri.getPath();
		} else {
			try {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				result = cursor.getString(idx);
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Fills the native ad layout: text and call-to-action from the ad, icon loaded through the
	 * SDK, media view sized to the cover image's aspect ratio at full screen width. It then
	 * registers the whole ad view for clicks.
	 */
	public static void inflateAd(NativeAd nativeAd, View adView, Context mContext) {

		// Set the Text.
		ImageView nativeAdIcon = (ImageView) adView
				.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) adView
				.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) adView
				.findViewById(R.id.nativeAdBody);
		MediaView nativeAdMedia = (MediaView) adView
				.findViewById(R.id.nativeAdMedia);
		Button nativeAdCallToAction = (Button) adView
				.findViewById(R.id.nativeAdCallToAction);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());
		NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

		// Size the media view from the ad cover image, capped at a third of the screen height.
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		int width = adCoverImage.getWidth();
		int height = adCoverImage.getHeight();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int heightPixels = outMetrics.heightPixels;
		int widthPixels = outMetrics.widthPixels;
		// Scales the cover height to full screen width, e.g. a 1200x628 cover on a 1080x1920
		// screen gives 1080/1200*628 = 565; the cap below is 1920/3 = 640, so 565 is kept.
		int maxHeight = (int) ((double) widthPixels / (double) width * height);
		maxHeight = Math.min(maxHeight, heightPixels / 3);
		LinearLayout.LayoutParams adCoverImageParams = new LinearLayout.LayoutParams(
				widthPixels, maxHeight);
		nativeAdMedia.setLayoutParams(adCoverImageParams);
		nativeAdMedia.setNativeAd(nativeAd);

		nativeAd.registerViewForInteraction(adView);
	}

	/**
	 * Loads a fresh ad into the tile interstitial; it runs once in onCreate and again after each
	 * close, so a later tile tap can show a new one.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(
						"SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		interstitial.loadAd(adRequest);
	}

	/**
	 * Asks the media scanner to index one path. When deleteAfterScan is set and the scan yields a
	 * content URI, that media store row is deleted, which drops a file already removed from disk
	 * out of the gallery. Exceptions are only printed.
	 */
	private void scanFile(String path, final boolean deleteAfterScan) {
		try {
			MediaScannerConnection
					.scanFile(
							getApplicationContext(),
							new String[] { path },
							null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path,
										Uri uri) {
									if (deleteAfterScan && uri != null) {
										getApplicationContext()
												.getContentResolver().delete(
														uri, null, null);
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Requests one native ad; the listener only logs errors and ignores impressions and clicks.
	 * The view work happens in onAdLoaded, on the load callback.
	 */
	private void showNativeAd() {
		nativeAd = new NativeAd(MainActivity.this,
				"YOUR_FACEBOOK_NATIVE_AD_PLACEMENT_ID");

		nativeAd.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				Log.e("facebook", "arg1:" + arg1.getErrorMessage()
						+ arg1.getErrorCode());
			}

			@Override
			public void onLoggingImpression(Ad arg0) {
			}

			@Override
			public void onAdClicked(Ad arg0) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				if (nativeAd == null || nativeAd != ad) {
					// Not the ad that was requested; ignore it.

				} else {
					// Setting null to Container's background, which means by
					// default it will be transparent
					nativeAdContainer.setBackgroundResource(0);
					// Detaches any earlier registration before the views are filled in again by
					// inflateAd.
					nativeAd.unregisterView();
					// INVISIBLE rather than GONE keeps the banner's height, which displayNativeAd
					// set and the tile sizes depend on.
					bannerLayout.setVisibility(View.INVISIBLE);

					// With a non-null root, inflate attaches the layout to nativeAdContainer and
					// returns that container, so adView refers to the container itself.
					adView = (LinearLayout) inflater.inflate(
							R.layout.ad_unit_new, nativeAdContainer);
					
					inflateAd(nativeAd, adView, context);

					// Set the AdChoices icon
					if (adChoicesView == null) {
						adChoicesView = new AdChoicesView(MainActivity.this,
								nativeAd, true);
						adView.addView(adChoicesView, 0);
					}

					// Touch listener that lets every touch pass through
					nativeAd.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("ClickableViewAccessibility")
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Returning false leaves the touch unconsumed, so the registered ad
							// views still get their normal click handling.
							return false;
						}
					});

				}

			}

		});
		nativeAd.loadAd();
	}

	/**
	 * Reserves the banner height as 50 dp plus a third of the screen plus 25 dp plus 15 px. At
	 * density 2.0 on a 1920 px screen that is 100 + 640 + 50 + 15 = 805, leaving testHeight = 1115
	 * for the tiles. It then starts the native ad load.
	 */
	void displayNativeAd() {

		nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
		int topSpaceDimen = 50; // dp
		int topSpaceInPx = dpToPx(topSpaceDimen);

		int totalHeight = topSpaceInPx + screenheight / 3;
		totalHeight = totalHeight + topSpaceInPx / 2 + 15;

		testHeight = screenheight - totalHeight;

		bannerLayout.getLayoutParams().height = totalHeight;

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		showNativeAd();
	}

	/**
	 * Callback for when a started activity returns.
	 * 
	 * @param reqCode
	 *            The request code the activity was started with
	 * @param resultCode
	 *            The result code returned by the activity
	 * @param data
	 *            the intent (if any) returned by the activity
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Clears the flag on every result, whichever branch below runs.
		selector = false;

		// RESULT_OK with reqCode 6 comes from the gallery pick started by the editor tile; it
		// reopens request 6 as the full editor. ImageRemake's own return then arrives as reqCode 6
		// with result code 9.
		if (resultCode == RESULT_OK && reqCode == 6) {

			if (data != null) {

				outputFileUri = data.getData();

				if (outputFileUri != null) {
					StartImageRemakerEditor(outputFileUri);

				}
			}
		}

		// A crop pick that returns data without a URI shows "Path not found"; a pick that returns
		// no intent at all shows the format message.
		if (resultCode == RESULT_OK && reqCode == 4) {
			if (data != null) {
				outputFileUri = data.getData();
				if (outputFileUri == null) {
					Toast.makeText(this, "Path not found.", Toast.LENGTH_SHORT)
							.show();
				} else {
					StartImageRemaker(outputFileUri);
				}

			} else {
				Toast.makeText(this, "Image Format Not Supported",
						Toast.LENGTH_SHORT).show();
			}
		}
		// Result code 9 from the crop/orientation ImageRemake sends the returned image to
		// DrawActivity.
		if (reqCode == 5) {
			if (resultCode == 9) {

				outputFileUri = data.getData();
				if (outputFileUri != null) {
					try {
						Intent i = new Intent(this, DrawActivity.class);
						i.setData(outputFileUri);
						startActivity(i);
					} catch (OutOfMemoryError e) {
						Toast.makeText(this, "Insufficient Memory Error",
								Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						Toast.makeText(this, "Image Format Not Supported",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}

		// Saves the editor's output and opens the share screen: copy to a random-UUID .png in the
		// 1000+photoeffects folder on external storage, index the copy, delete the source and
		// refresh its gallery entry, then start Photoshare on the copy.
		if (reqCode == 6) {
			if (resultCode == 9) {

				outputFileUri = data.getData();

				if (outputFileUri != null) {

					try {

						File copiedFileOutput = null;
						String imageName = UUID.randomUUID().toString();
						String newPath = Environment
								.getExternalStorageDirectory().toString()
								+ File.separator
								+ "1000+photoeffects"
								+ File.separator;

						// mkdirs returns false when the folder already exists; the result is
						// ignored, and a missing folder makes the copy fail with IOException.
						new File(newPath).mkdirs();
						String outFilePath = newPath + imageName + ".png";
						copiedFileOutput = new File(outFilePath);

						File src1 = new File(outputFileUri.getPath());

						try {
							// A failed copy is logged and ends here, so the editor's file is kept
							// and no share screen opens.
							copyFile(src1, copiedFileOutput);
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}

						// Registers the new copy with the media scanner so it appears in the
						// gallery; the completion callback does nothing.
						MediaScannerConnection.scanFile(this, new String[] { copiedFileOutput
										.toString() }, null,
								new MediaScannerConnection.OnScanCompletedListener() {
									@Override
									public void onScanCompleted(String path,
											Uri uri) {
									}
								});

						try {

							if (src1.exists()) {
								src1.delete();
							}
							// Above API 18 the source path is scanned with delete-after-scan, so
							// its media store row is removed. The else branch below also
							// broadcasts a scan request for that path.
							if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
								scanFile(outputFileUri.getPath(), true);
							}

							// At API 18 and below, the code broadcasts a media-mounted intent for
							// the whole external storage root, then runs the delete-after-scan
							// helper.
							if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
								sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_MOUNTED, Uri
												.parse("file://"
														+ Environment
																.getExternalStorageDirectory())));
								// remove the deleted file from the gallery
								scanFile(outputFileUri.getPath(), true);
							} else {
								// ask the media scanner to rescan the deleted
								// file's path
								final Intent i = new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								i.setData(Uri.fromFile(new File(outputFileUri
										.getPath())));
								sendBroadcast(i);
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The copy is missing when copyFile found no source file, and then no
						// share screen opens.
						if (copiedFileOutput.exists()) {

							Uri sourceUri = Uri.fromFile(copiedFileOutput);

							Intent i = new Intent(this, Photoshare.class);

							i.setData(sourceUri);
							// The share screen receives its own native ad placement id as an
							// extra.
							i.putExtra("NativeAdId",
									"YOUR_FACEBOOK_SHARE_NATIVE_AD_PLACEMENT_ID");
							startActivity(i);

						}

					} catch (OutOfMemoryError e) {
						Toast.makeText(this, "Insufficient Memory Error",
								Toast.LENGTH_SHORT).show();

					} catch (Exception e) {
						Toast.makeText(this, "Image Format Not Supported",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onBackPressed() {

		// Shows the back-press interstitial only if it has loaded; the activity is finished by
		// super in either case.
		if (interstitialBackPress.isLoaded()) {
			interstitialBackPress.show();

		}

		super.onBackPressed();
	}

	/**
	 * Maps the tapped tile to its action code. An id not listed leaves Global.RESULT_LOAD_IMAGE
	 * unchanged, so ResultOnClick repeats the last stored action.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.collagelayout:
			Global.RESULT_LOAD_IMAGE = 1;
			break;
		case R.id.colorlayout:
			Global.RESULT_LOAD_IMAGE = 4;
			break;

		case R.id.framelayout:
			Global.RESULT_LOAD_IMAGE = 5;
			break;
		case R.id.editorlayout:
			Global.RESULT_LOAD_IMAGE = 6;
			break;
		}

		ResultOnClick();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		currentapiVersion = Build.VERSION.SDK_INT;
		// The close listener is set before the first load, so every dismissal queues the next ad
		// through requestNewInterstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

		interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		// Interstitial shown on back press
		interstitialBackPress = new InterstitialAd(this);
		interstitialBackPress
				.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// The back-press interstitial is loaded once here with a plain request and is not reloaded
		// by the shown code.
		interstitialBackPress.loadAd(adRequest);
		bannerLayout = ((LinearLayout) findViewById(R.id.banner));
		collagelayout = (RelativeLayout) findViewById(R.id.collagelayout);
		colorlayout = (RelativeLayout) findViewById(R.id.colorlayout);
		editorlayout = (RelativeLayout) findViewById(R.id.editorlayout);
		framelayout = (RelativeLayout) findViewById(R.id.framelayout);

		framelayout2 = (RelativeLayout) findViewById(R.id.framelayout2);
		editorlayout2 = (RelativeLayout) findViewById(R.id.editorlayout2);
		collagelayout2 = (RelativeLayout) findViewById(R.id.collagelayout2);
		colorlayout2 = (RelativeLayout) findViewById(R.id.colorlayout2);

		editorlayout2.setVisibility(View.VISIBLE);
		// Replaces the view's layout id with 1 at runtime, so later
		// findViewById(R.id.editorlayout2) calls will not find it.
		editorlayout2.setId(1);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;
		// get the smallest margin size for all margins that we try to create
		margin = (int) (screenwidth - screenwidth / 1.045f);
		// margin ends as 0, so the tiles have no gaps; collage and color tiles each get half the
		// screen width, e.g. 1080 / 2 = 540.
		margin = 0;
		context = this;

		// Must run before the tile sizing below, since it computes testHeight.
		displayNativeAd();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collagelayout
				.getLayoutParams();

		params.setMargins(margin, 0, margin, margin);
		params.width = (screenwidth - (margin * 3)) / 2;
		// The collage tile takes half of the space below the banner, e.g. 1115 / 2 = 557 px; the
		// color, frame and editor tiles keep their layout heights.
		params.height = (testHeight / 2 - margin);
		collagelayout.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) colorlayout
				.getLayoutParams();

		params1.setMargins(margin, 0, margin, margin);
		params1.width = (screenwidth - (margin * 3)) / 2;

		colorlayout.setLayoutParams(params1);

		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) framelayout
				.getLayoutParams();

		params3.setMargins(0, 0, margin, margin);
		framelayout.setLayoutParams(params3);

		RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) editorlayout
				.getLayoutParams();

		params6.setMargins(0, 0, margin, margin);
		editorlayout.setLayoutParams(params6);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Opens the system image picker limited to local images on API 11 and up. The request code is
	 * whatever code onClick stored, 4 or 6, and onActivityResult branches on it.
	 */
	public void pickimage() {
		Intent cameraFilePickerIntent = new Intent();
		cameraFilePickerIntent.setAction(Intent.ACTION_PICK);
		cameraFilePickerIntent
				.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		cameraFilePickerIntent.setType("image/*");

		if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
			cameraFilePickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		}

		startActivityForResult(cameraFilePickerIntent, Global.RESULT_LOAD_IMAGE);

	}
}
