/*
 * Runs a photo editor over one image: the file behind the launching Intent's data Uri is decoded
 * into pic_result, scaled to fit MaxResolution and turned by its EXIF rotation, then handed to
 * mGPUImage. The bottom strip of tool buttons is built from the Intent's "tool_title" string
 * array. Tapping a tool hides the strip, slides in that tool's gallery and swaps the top bar from
 * the done layout to the apply layout. Each tool previews into pic_imageview or into a scratch
 * bitmap (border_bitmap, orientation_bitmap); apply commits the preview to pic_result and back
 * drops it. Done writes pic_result as a JPEG to external storage and returns its Uri.
 */
package com.evnonex.imageremaker;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.evnonex.imageremaker.GPUImageFilterTools.FilterAdjuster;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.a_2;
import jp.co.cyberagent.android.gpuimage.m;

/**
 * Implements the three listener interfaces itself, so the tool buttons, both top-bar layouts and
 * the seek bar all feed the single onClick and seek-bar handlers below; the Activity-level
 * AnimationListener callbacks are left empty.
 */
public class ImageRemake extends Activity implements OnClickListener, AnimationListener, OnSeekBarChangeListener {

	/**
	 * Working image that every tool reads and every commit replaces; reset and GPU commits recycle
	 * the old bitmap only after the image view has been pointed at the new one.
	 */
	Bitmap pic_result = null;
	/**
	 * Set from getIntent().getData() in GetImage and resolved to Imagepath there.
	 */
	Uri imageuri = null;
	/**
	 * Filled from DisplayMetrics in onCreate, where screenwidth picks MaxResolution.
	 */
	int screenheight, screenwidth;
	int currentapiVersion;
	/**
	 * Shown in place of pic_imageview only while the crop tool is open.
	 */
	CropImageView pic_cropImageView;
	ImageView pic_imageview;

	/** Store the Gpu filter Object **/
	public a_2 mGPUImage;
	/**
	 * Last filter installed through switchFilterTo; it is also passed to EffectsThumbnail when the
	 * effect thumbnails are built.
	 */
	public m mFilter;
	/**
	 * Rebuilt for every filter in switchFilterTo; seek-bar progress is fed to it while the effects
	 * tool is open.
	 */
	private FilterAdjuster mFilterAdjuster;
	/** Store all FX filters Bitmaps **/
	public ArrayList<Bitmap> effects_images_small = new ArrayList<Bitmap>(25);
	/**
	 * File path resolved from imageuri; the Reset dialog decodes the image from it again.
	 */
	String Imagepath = null;
	public float orientation;
	/**
	 * EXIF rotation in degrees (0, 90, 180 or 270) from getImageOrientation, used as the rotate
	 * angle when decoding.
	 */
	Float Orientation;
	/**
	 * True while the main tool strip is showing; back opens the exit dialog only when it is true,
	 * and opening a tool clears it.
	 */
	Boolean bool_showexit_dialog = true;
	/**
	 * Set true when a GPU-rendered thumbnail is tapped; apply reads the GPU output into pic_result
	 * only when it is set, so opening effects and applying without a choice leaves the image as it
	 * was.
	 */
	Boolean effapplied = false;
	/**
	 * Longest-side target for the decoded image: clamped to 550..1000 from the screen width, then
	 * overridable by the "picresolution" extra.
	 */
	int MaxResolution;
	/**
	 * Border preview drawn from pic_result; it replaces pic_result on apply and is recycled on
	 * apply or back.
	 */
	Bitmap border_bitmap = null;
	/**
	 * Mutable copy of pic_result that rotate and flip replace step by step while the orientation
	 * tool is open.
	 */
	Bitmap orientation_bitmap = null;

	/**
	 * Border inset in pixels; the seek bar sets it to progress + 2, so a 0..50 bar gives 2..52.
	 */
	int borderwidth = 8;
	/**
	 * Opaque white to start; the colour dialog's OK replaces it.
	 */
	int bordercolor = Color.parseColor("#ffffff");

	/**
	 * Target size that getAspectRatio writes and getResizedOriginalBitmap reads, so getAspectRatio
	 * must run first on every decode.
	 */
	int imagewidth, imageheight;

	/** Declare Bottom panel**/
	LinearLayout pic_btn_gallery;
	LinearLayout border_gallery;

	/** Declare Gallery layout, they are used for adding view for each items in tool like effects,frames,etc. **/
	LinearLayout effect_gallery, overlay_gallery, vintage_gallery, frame_gallery, crop_gallery, orientation_gallery;

	/** Declare layout used on Parent relative if Loading is Successful then it will be visible**/
	RelativeLayout gallery_layout;
	/**
	 * Title in the top bar; AnimationviewTop swaps its text to the open tool's name.
	 */
	TextView txt_editor;

	/**
	 * Holds the seek bar; shown for adjustable effects and for border width.
	 */
	LinearLayout seek_layout;
	/** Seek bar for FX filter moderation/adjustment**/
	SeekBar seek;

	/** Declare layout used on parent Top panel **/
	LinearLayout pic_donelayout, pic_apply_layout;

	/** Initialize animations **/
	Animation anim_btnapply, animhidebtn, animshowbtnup, animshowbtndown, animsgallerybtn,
			anim_bottom_show;

	/**
	 * Path of the JPEG saveBitmap last targeted; the done branch checks that this file exists.
	 */
	String sendimagepath;
	/**
	 * Tool names from the Intent, matched case-insensitively in stringMatching; their order sets
	 * the order of the buttons.
	 */
	String[] tool_array = null;
	/**
	 * Resource id of the vintage, overlay or frame image last rendered, -1 for none; opening
	 * effects, frames, vintage or overlay resets it, and a tap on the id already held is ignored.
	 */
	public static int overlayid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picremake_main);
		// For checking supported GPU
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits and the minor in its lower
		// 16, so any value at or above 0x20000 means ES 2.0 or later.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

		// Leave the editor if the device lacks OpenGL ES 2.0
		if (!supportsEs2) {
			Toast.makeText(getApplicationContext(), "Editor is not supported in this device.", Toast.LENGTH_LONG)
					.show();
			finish();
			// The return is needed because finish() only schedules the close; without it the rest
			// of onCreate would run.
			return;
		}

		/** Get Device screen height and Width **/
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);

		screenheight = display.heightPixels;
		screenwidth = display.widthPixels;

		// Example: a 480 px wide screen gives 550, 720 gives 720 and 1440 gives 1000.
		if (screenwidth < 550) {
			MaxResolution = 550;
		} else if (screenwidth > 1000) {
			MaxResolution = 1000;
		} else {
			MaxResolution = screenwidth;
		}

		/** Initialize bottom panel layout **/
		pic_btn_gallery = (LinearLayout) findViewById(R.id.btn_gallery);
		pic_btn_gallery.setVisibility(View.VISIBLE);

		/** Initiliazes Top panel layout **/
		pic_donelayout = (LinearLayout) findViewById(R.id.pic_done_layout);
		pic_apply_layout = (LinearLayout) findViewById(R.id.pic_apply_layout);

		gallery_layout = (RelativeLayout) findViewById(R.id.gallery_layout);
		// Kept hidden until LoadImageAsyncTask has built the tool strip.
		gallery_layout.setVisibility(View.GONE);

		pic_donelayout.setVisibility(View.VISIBLE);
		pic_apply_layout.setVisibility(View.GONE);

		effect_gallery = (LinearLayout) findViewById(R.id.effect_gallery);
		overlay_gallery = (LinearLayout) findViewById(R.id.overlay_gallery);
		vintage_gallery = (LinearLayout) findViewById(R.id.vintage_gallery);
		frame_gallery = (LinearLayout) findViewById(R.id.frame_gallery);
		crop_gallery = (LinearLayout) findViewById(R.id.crop_gallery);
		border_gallery = (LinearLayout) findViewById(R.id.border_gallery);
		pic_cropImageView = (CropImageView) findViewById(R.id.pic_CropImageView);
		orientation_gallery = (LinearLayout) findViewById(R.id.orientation_gallery);

		// Every tool gallery starts hidden; later code tells which tool is open purely by which
		// gallery is VISIBLE.
		orientation_gallery.setVisibility(View.GONE);
		pic_cropImageView.setGuidelines(1);
		pic_cropImageView.setImageResource(0);
		pic_cropImageView.setVisibility(View.GONE);
		frame_gallery.setVisibility(View.GONE);
		vintage_gallery.setVisibility(View.GONE);
		overlay_gallery.setVisibility(View.GONE);
		effect_gallery.setVisibility(View.GONE);
		border_gallery.setVisibility(View.GONE);
		crop_gallery.setVisibility(View.GONE);

		seek = (SeekBar) findViewById(R.id.pic_seekbar);
		seek.setOnSeekBarChangeListener(this);
		txt_editor = (TextView) findViewById(R.id.pic_txteditor);
		txt_editor.setText("EDITOR");
		seek_layout = (LinearLayout) findViewById(R.id.seekbarlayout);
		seek_layout.setVisibility(View.GONE);

		pic_imageview = (ImageView) findViewById(R.id.iv_imagemaker);
		pic_donelayout.setOnClickListener(this);
		pic_apply_layout.setOnClickListener(this);

		// Created before GetImage, which passes the decoded bitmap to mGPUImage.a.
		mGPUImage = new a_2(this);

		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Decodes synchronously on the UI thread, so pic_result is already set, or still null,
		// when the loading task's onPostExecute checks it.
		GetImage();

		// execute() runs onPreExecute at once but posts onPostExecute to a later pass of the main
		// looper, so the animations below are loaded before any tool button exists.
		new LoadImageAsyncTask().execute();
		animhidebtn = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims);
		animsgallerybtn = AnimationUtils.loadAnimation(this, R.anim.rightleft_gallery_anims);
		animshowbtnup = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		anim_btnapply = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
		animshowbtndown = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_down);

		anim_bottom_show = AnimationUtils.loadAnimation(this, R.anim.hide_button_anims_up);
	}

	/**
	 * Plays animhidebtn on hideanimview; when it ends, hides that view and slides showanimview in
	 * with animsgallerybtn. The listener on the shared animhidebtn is replaced on every call, so
	 * if two calls overlap only the latest pair is swapped.
	 */
	public void Animationview(final View hideanimview, final View showanimview) {

		hideanimview.startAnimation(animhidebtn);
		animhidebtn.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// Keeps the outgoing view drawn while its hide animation runs.
				hideanimview.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hideanimview.setVisibility(View.GONE);
				showanimview.startAnimation(animsgallerybtn);
				showanimview.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Swaps the top bar; note the parameter order, the view to show first. hideanimview and the
	 * title animate up; on the end, hideanimview is hidden and showanimview and the title animate
	 * down. Btnid follows the tool buttons' view ids: 1 effects, 2 crop, 3 vintage, 4 frames, 5
	 * overlay, 6 reset, 7 border, 8 orientation. Both 9 and any other value give EDITOR.
	 */
	public void AnimationviewTop(final View showanimview, final View hideanimview, final int Btnid) {
		hideanimview.startAnimation(animshowbtnup);
		txt_editor.startAnimation(animshowbtnup);
		animshowbtnup.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The title text is replaced in the same callback that starts its downward
				// animation, so the new name appears as it slides back in.
				txt_editor.startAnimation(animshowbtndown);
				hideanimview.setVisibility(View.GONE);
				showanimview.setVisibility(View.VISIBLE);
				showanimview.startAnimation(animshowbtndown);
				switch (Btnid) {
				case 1:
					txt_editor.setText("EFFECTS");
					break;
				case 2:
					txt_editor.setText("CROP");
					break;
				case 3:
					txt_editor.setText("VINTAGE");
					break;
				case 4:
					txt_editor.setText("FRAMES");
					break;
				case 5:
					txt_editor.setText("OVERLAY");
					break;
				case 6:
					txt_editor.setText("RESET");
					break;
				case 7:
					txt_editor.setText("BORDER");
					break;
				case 8:
					txt_editor.setText("Orientation");
					break;
				case 9:
					txt_editor.setText("EDITOR");
					break;

				default:
					txt_editor.setText("EDITOR");
					break;

				}

			}
		});
	}

	/**
	 * Shows a modal Loading dialog, reads the extras, does nothing in the background, then builds
	 * the tool strip on the UI thread.
	 */
	class LoadImageAsyncTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = null;

		public LoadImageAsyncTask() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Made visible before the check, so it shows even on the path that finishes the
			// activity.
			gallery_layout.setVisibility(View.VISIBLE);
			if (pic_result != null) {
				stringMatching();
			} else {
				Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
				finish();
			}
			// Dismissed on both branches; the dialog was created in onPreExecute, which runs
			// before this method.
			dialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ImageRemake.this, "", "Loading...");
			// Not cancelable, so back cannot dismiss the dialog while the strip is being built.
			dialog.setCancelable(false);
			// Must run before onPostExecute, because stringMatching iterates tool_array.
			getIntentExtra();
			super.onPreExecute();
		}
	}

	private void getIntentExtra() {
		tool_array = getIntent().getStringArrayExtra("tool_title");
	}

	/**
	 * Inflates one button-and-label cell per entry in tool_array and gives both views the tool's
	 * numeric id, so onClick reacts the same whichever of the two is tapped. A name outside the
	 * eight matched here still gets a cell with the layout's own icon and text and no id. A name
	 * listed twice runs its setIcon method twice, filling that gallery twice.
	 */
	private void stringMatching() {
		String array_data;

		for (int i = 0; i < tool_array.length; i++) {
			array_data = tool_array[i];

			/** To add all the views in LayoutInflater **/
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.pic_btn_layout, null);
			ImageButton imgbtn = (ImageButton) view.findViewById(R.id.btn_image);
			TextView txt_btn = (TextView) view.findViewById(R.id.btn_txt);

			// Both views go to the activity's onClick, which switches on the ids set below.
			imgbtn.setOnClickListener(this);
			txt_btn.setOnClickListener(this);

			if ("CROP".equalsIgnoreCase(array_data)) {

				txt_btn.setText("Crop");
				imgbtn.setImageResource(R.drawable.picmaker_crop);
				imgbtn.setId(2);
				txt_btn.setId(2);
				setIcon_Crop();
			}

			if ("ORIENTATION".equalsIgnoreCase(array_data)) {

				txt_btn.setText("Orientation");
				imgbtn.setImageResource(R.drawable.picmaker_orientation);
				imgbtn.setId(8);
				txt_btn.setId(8);
				setIcon_orientation();
			}

			if ("EFFECTS".equalsIgnoreCase(array_data)) {
				// For creating the fx filter's Thumbnail Bitmap

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_eff_image);
				// Thumbnails are rendered from one bundled sample drawable into
				// effects_images_small; this must happen before setIcon_Effects, which makes one
				// cell per entry in that list.
				EffectsThumbnail.createGalleryImageList(bitmap, mFilter, effects_images_small);

				txt_btn.setText("Effect");
				imgbtn.setImageResource(R.drawable.picmaker_fx);
				imgbtn.setId(1);
				txt_btn.setId(1);
				setIcon_Effects();
				// The sample is recycled once the thumbnails have been made from it.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}

			if ("VINTAGE".equalsIgnoreCase(array_data)) {

				txt_btn.setText("Vintage");
				imgbtn.setImageResource(R.drawable.picmaker_vintage);
				imgbtn.setId(3);
				txt_btn.setId(3);
				setIcon_Vintage();
			}

			if ("FRAMES".equalsIgnoreCase(array_data)) {

				txt_btn.setText("Frame");
				imgbtn.setImageResource(R.drawable.picmaker_frames);
				imgbtn.setId(4);
				txt_btn.setId(4);
				setIcon_frame();
			}

			if ("OVERLAY".equalsIgnoreCase(array_data)) {

				txt_btn.setText("Overlay");
				imgbtn.setImageResource(R.drawable.picmaker_overlay);
				imgbtn.setId(5);
				txt_btn.setId(5);
				setIcon_Overlay();
			}

			if ("BORDER".equalsIgnoreCase(array_data)) {

				txt_btn.setText("Border");
				imgbtn.setImageResource(R.drawable.picmaker_border);
				imgbtn.setId(7);
				txt_btn.setId(7);
				setIcon_border();
			}

			if ("RESET".equalsIgnoreCase(array_data)) {

				txt_btn.setText("Reset");
				imgbtn.setImageResource(R.drawable.picmaker_reset);
				imgbtn.setId(6);
				txt_btn.setId(6);
			}
			pic_btn_gallery.addView(view);

		}

	}

	/**
	 * Makes one cell per bitmap in effects_images_small, labelled from effectsname by position;
	 * the view id is the index, which EffectAsyncTask maps to a filter. effectsname holds 24
	 * names, so the list may hold at most 24 bitmaps.
	 */
	private void setIcon_Effects() {
		String[] effectsname = { "Gray", "Hue", "Bright", "Satiety", "Contrast", "Red", "Green", "Blue", "Emboss",
				"Sharpen", "Poster", "Whiten", "Expose", "Shadow", "Mono", "Vignette", "Tone", "Sepia", "Gamma",
				"Invert", "Pixel", "3*3", "Sobel", "Group" };
		for (int i = 0; i < effects_images_small.size(); i++) {
			LayoutInflater inflater = getLayoutInflater();
			View labelView = inflater.inflate(R.layout.pic_effect_layout, null);
			final ImageView imageview = (ImageView) labelView.findViewById(R.id.image);
			TextView txtview = (TextView) labelView.findViewById(R.id.txt_view);

			imageview.setId(i);
			imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			Bitmap image = effects_images_small.get(i);
			txtview.setText(effectsname[i]);

			imageview.setImageBitmap(image);
			effect_gallery.addView(labelView);

			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					effapplied = true;
					// The render happens later in the task's onPostExecute, so the seek-bar
					// visibility set below is in place before the new image shows.
					new EffectAsyncTask(imageview.getId()).execute();

					// By effectsname position, the seek bar stays hidden for Gray (0), Red (5),
					// Green (6), Blue (7), Mono (14), Tone (16), Invert (19) and Group (23), and
					// is shown for every other effect.
					if (imageview.getId() != 0 && imageview.getId() != 14 && imageview.getId() != 16
							&& imageview.getId() != 19 && imageview.getId() != 23 && imageview.getId() != 5
							&& imageview.getId() != 6 && imageview.getId() != 7) {
						seek.setVisibility(View.VISIBLE);
						seek_layout.setVisibility(View.VISIBLE);

					} else {
						seek_layout.setVisibility(View.GONE);
					}
				}
			});

		}
	}

	/**
	 * Calls Image_effect with the tapped index off the UI thread, then shows the render of
	 * pic_result. The switch forwards ids 0..23 unchanged; any other id skips Image_effect, but
	 * onPostExecute still renders with whatever filter is installed.
	 */
	class EffectAsyncTask extends AsyncTask<Void, Void, Void> {
		int applyEffectInstance;
		Bitmap eff = null;

		public EffectAsyncTask(int effectId) {
			this.applyEffectInstance = effectId;
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			switch (applyEffectInstance) {
			case 0:
				Image_effect(0);
				break;
			case 1:
				Image_effect(1);
				break;
			case 2:
				Image_effect(2);
				break;
			case 3:
				Image_effect(3);
				break;
			case 4:
				Image_effect(4);
				break;
			case 5:
				Image_effect(5);
				break;
			case 6:
				Image_effect(6);
				break;
			case 7:
				Image_effect(7);
				break;
			case 8:
				Image_effect(8);
				break;
			case 9:
				Image_effect(9);
				break;
			case 10:
				Image_effect(10);
				break;
			case 11:
				Image_effect(11);
				break;
			case 12:
				Image_effect(12);
				break;
			case 13:
				Image_effect(13);
				break;
			case 14:
				Image_effect(14);
				break;
			case 15:
				Image_effect(15);
				break;
			case 16:
				Image_effect(16);
				break;
			case 17:
				Image_effect(17);
				break;
			case 18:
				Image_effect(18);
				break;
			case 19:
				Image_effect(19);
				break;
			case 20:
				Image_effect(20);
				break;
			case 21:
				Image_effect(21);
				break;
			case 22:
				Image_effect(22);
				break;
			case 23:
				Image_effect(23);
				break;

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Bitmap bitmap = eff;

			try {
				// On a NullPointerException or OutOfMemoryError the unfiltered pic_result is shown
				// and passed back to mGPUImage.a instead of the render.
				eff = mGPUImage.b(pic_result);
				pic_imageview.setImageBitmap(eff);
			} catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.a(pic_result);
			} catch (OutOfMemoryError e) {
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.a(pic_result);
				System.gc();
			} catch (Exception e) {

			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Asks GPUImageFilterTools.Applyeffects for the filter matching id; the callback installs it
	 * through switchFilterTo and then calls mGPUImage.a(). Ids 0..23 come from the effects
	 * gallery, 24 from the vintage and overlay galleries and 25 from frames, whose callers set
	 * overlayid just before the call.
	 */
	protected void Image_effect(int id) {
		GPUImageFilterTools.Applyeffects(id, ImageRemake.this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
			@Override
			public void onGpuImageFilterChosenListener(final m filter) {
				switchFilterTo(filter);
				mGPUImage.a();
			}
		});

	}

	/**
	 * Shows the reset confirmation. Reset decodes the original again from Imagepath using the same
	 * three steps as GetImage, in the same order, because getResizedOriginalBitmap reads the size
	 * that getAspectRatio has just set. Continue only closes the dialog.
	 */
	public void PicMakerDialog(String str) {
		final Dialog picmaker_dialog = new Dialog(this);
		picmaker_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		picmaker_dialog.setContentView(R.layout.pic_reset_dialog);
		TextView dialog_text = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_txt);
		dialog_text.setText(str);

		TextView yesbtn = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_yes);

		TextView nobtn = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_no);

		yesbtn.setText("Reset");
		nobtn.setText("Continue");
		yesbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The old bitmap is kept so it can be recycled after the view shows the new one.
				Bitmap bmp = pic_result;

				if (Imagepath != null) {
					picmaker_dialog.dismiss();
					mGPUImage.b();
					Orientation = getImageOrientation(Imagepath);
					getAspectRatio(Imagepath, MaxResolution);
					pic_result = getResizedOriginalBitmap(Imagepath, Orientation);
					mGPUImage.a(pic_result);
					pic_imageview.setImageBitmap(pic_result);
					Toast.makeText(getApplicationContext(), "Your original image is back !!!", 500).show();
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
						System.gc();

					}

				} else {
					// Without a path there is nothing to decode again, so the dialog stays open
					// and the image is unchanged.
					Toast.makeText(getApplicationContext(), "Invalid image path.", Toast.LENGTH_SHORT).show();
				}

			}
		});
		nobtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				picmaker_dialog.dismiss();
			}
		});
		picmaker_dialog.show();
	}

	/**
	 * Builds 20 overlay cells from two parallel arrays: cell i (view id i) shows
	 * overlay_small_img[i] and applies overlay_img[i]. The arrays must stay the same length and
	 * order.
	 */
	private void setIcon_Overlay() {
		int[] overlay_small_img = new int[] { R.drawable.overlay_pic_small1, R.drawable.overlay_pic_small2,
				R.drawable.overlay_pic_small3, R.drawable.overlay_pic_small4, R.drawable.overlay_pic_small5,
				R.drawable.overlay_pic_small6, R.drawable.overlay_pic_small7, R.drawable.overlay_pic_small8,
				R.drawable.overlay_pic_small9, R.drawable.overlay_pic_small10, R.drawable.overlay_pic_small11,
				R.drawable.overlay_pic_small12, R.drawable.overlay_pic_small13, R.drawable.overlay_pic_small14,
				R.drawable.overlay_pic_small15, R.drawable.overlay_pic_small16, R.drawable.overlay_pic_small17,
				R.drawable.overlay_pic_small18, R.drawable.overlay_pic_small19, R.drawable.overlay_pic_small20, };
		final int[] overlay_img = new int[] { R.drawable.overlay_pic1, R.drawable.overlay_pic2,
				R.drawable.overlay_pic3, R.drawable.overlay_pic4, R.drawable.overlay_pic5, R.drawable.overlay_pic6,
				R.drawable.overlay_pic7, R.drawable.overlay_pic8, R.drawable.overlay_pic9, R.drawable.overlay_pic10,
				R.drawable.overlay_pic11, R.drawable.overlay_pic12, R.drawable.overlay_pic13, R.drawable.overlay_pic14,
				R.drawable.overlay_pic15, R.drawable.overlay_pic16, R.drawable.overlay_pic17, R.drawable.overlay_pic18,
				R.drawable.overlay_pic19, R.drawable.overlay_pic20, };

		for (int i = 0; i < overlay_small_img.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View labelView = inflater.inflate(R.layout.pic_overlay_layout, null);

			final ImageView imageview = (ImageView) labelView.findViewById(R.id.overlay_img);
			imageview.setId(i);
			imageview.setImageResource(overlay_small_img[i]);
			imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			overlay_gallery.addView(labelView);

			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					effapplied = true;
					// A second tap on the overlay already applied does nothing; opening the
					// gallery resets overlayid to -1, so the first tap always renders.
					if (overlayid != overlay_img[imageview.getId()]) {
						overlayid = overlay_img[imageview.getId()];

						// Renders at once on the UI thread, unlike effects, which go through
						// EffectAsyncTask.
						Image_effect(24);
						try {
							Bitmap bmp = mGPUImage.b(pic_result);
							pic_imageview.setImageBitmap(bmp);
						} catch (NullPointerException e) {
							pic_imageview.setImageBitmap(pic_result);
							mGPUImage.a(pic_result);
						} catch (OutOfMemoryError e) {
							pic_imageview.setImageBitmap(pic_result);
							mGPUImage.a(pic_result);
						} catch (Exception e) {
						}
					}
				}
			});
		}

	}

	/**
	 * Same pattern as the overlay gallery, with 13 parallel entries and the same filter id 24;
	 * only the resource id stored in overlayid tells vintage and overlay apart.
	 */
	private void setIcon_Vintage() {
		int[] vintage_small_img = new int[] { R.drawable.vintage_pic_small1, R.drawable.vintage_pic_small2,
				R.drawable.vintage_pic_small3, R.drawable.vintage_pic_small4, R.drawable.vintage_pic_small5,
				R.drawable.vintage_pic_small6, R.drawable.vintage_pic_small7, R.drawable.vintage_pic_small8,
				R.drawable.vintage_pic_small9, R.drawable.vintage_pic_small10, R.drawable.vintage_pic_small11,
				R.drawable.vintage_pic_small12, R.drawable.vintage_pic_small13, };
		final int[] vintage_img = new int[] { R.drawable.vintage_pic1, R.drawable.vintage_pic2,
				R.drawable.vintage_pic3, R.drawable.vintage_pic4, R.drawable.vintage_pic5, R.drawable.vintage_pic6,
				R.drawable.vintage_pic7, R.drawable.vintage_pic8, R.drawable.vintage_pic9, R.drawable.vintage_pic10,
				R.drawable.vintage_pic11, R.drawable.vintage_pic12, R.drawable.vintage_pic13, };

		for (int i = 0; i < vintage_small_img.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View labelView = inflater.inflate(R.layout.pic_lookup_layout, null);

			final ImageView imageview = (ImageView) labelView.findViewById(R.id.lookup_img);
			imageview.setId(i);
			imageview.setImageResource(vintage_small_img[i]);
			imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			vintage_gallery.addView(labelView);

			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					effapplied = true;
					if (overlayid != vintage_img[imageview.getId()]) {
						overlayid = vintage_img[imageview.getId()];

						Image_effect(24);
						try {
							Bitmap bmp = mGPUImage.b(pic_result);
							pic_imageview.setImageBitmap(bmp);
						} catch (NullPointerException e) {
							pic_imageview.setImageBitmap(pic_result);
							mGPUImage.a(pic_result);
						} catch (OutOfMemoryError e) {
							pic_imageview.setImageBitmap(pic_result);
							mGPUImage.a(pic_result);
							System.gc();
						} catch (Exception e) {
						}
					}

				}
			});

		}
	}

	/**
	 * Two buttons: index 0 opens the colour dialog and index 1 shows the width seek bar.
	 * effapplied is cleared because border edits live in border_bitmap rather than in the GPU
	 * output.
	 */
	private void setIcon_border() {
		int[] border_img = new int[] { R.drawable.pic_colorpicker, R.drawable.pic_border_width };

		for (int i = 0; i < border_img.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View labelView = inflater.inflate(R.layout.pic_border_layout, null);

			final ImageButton imageview = (ImageButton) labelView.findViewById(R.id.border_img);
			imageview.setId(i);
			imageview.setImageResource(border_img[i]);
			border_gallery.addView(labelView);

			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					effapplied = false;
					BorderFunction(imageview.getId());

				}
			});

		}
	}

	/**
	 * Same pattern as the overlay gallery, with 22 parallel entries and filter id 25.
	 */
	private void setIcon_frame() {
		int[] frame_small_img = new int[] { R.drawable.frame_pic_small1, R.drawable.frame_pic_small2,
				R.drawable.frame_pic_small3, R.drawable.frame_pic_small4, R.drawable.frame_pic_small5,
				R.drawable.frame_pic_small6, R.drawable.frame_pic_small7, R.drawable.frame_pic_small8,
				R.drawable.frame_pic_small9, R.drawable.frame_pic_small10, R.drawable.frame_pic_small11,
				R.drawable.frame_pic_small12, R.drawable.frame_pic_small13, R.drawable.frame_pic_small14,
				R.drawable.frame_pic_small15, R.drawable.frame_pic_small16, R.drawable.frame_pic_small17,
				R.drawable.frame_pic_small18, R.drawable.frame_pic_small19, R.drawable.frame_pic_small20,
				R.drawable.frame_pic_small21, R.drawable.frame_pic_small22, };
		final int[] frame_img = new int[] { R.drawable.frame_pic1, R.drawable.frame_pic2, R.drawable.frame_pic3,
				R.drawable.frame_pic4, R.drawable.frame_pic5, R.drawable.frame_pic6, R.drawable.frame_pic7,
				R.drawable.frame_pic8, R.drawable.frame_pic9, R.drawable.frame_pic10, R.drawable.frame_pic11,
				R.drawable.frame_pic12, R.drawable.frame_pic13, R.drawable.frame_pic14, R.drawable.frame_pic15,
				R.drawable.frame_pic16, R.drawable.frame_pic17, R.drawable.frame_pic18, R.drawable.frame_pic19,
				R.drawable.frame_pic20, R.drawable.frame_pic21, R.drawable.frame_pic22, };

		for (int i = 0; i < frame_small_img.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View labelView = inflater.inflate(R.layout.pic_frame_layout, null);

			final ImageView imageview = (ImageView) labelView.findViewById(R.id.frame_img);
			imageview.setId(i);
			imageview.setImageResource(frame_small_img[i]);
			imageview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			frame_gallery.addView(labelView);

			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					effapplied = true;

					if (overlayid != frame_img[imageview.getId()]) {
						overlayid = frame_img[imageview.getId()];

						Image_effect(25);
						try {
							Bitmap bmp = mGPUImage.b(pic_result);
							pic_imageview.setImageBitmap(bmp);
						} catch (NullPointerException e) {
							pic_imageview.setImageBitmap(pic_result);
							mGPUImage.a(pic_result);
						} catch (OutOfMemoryError e) {
							pic_imageview.setImageBitmap(pic_result);
							mGPUImage.a(pic_result);
							System.gc();
						} catch (Exception e) {
						}
					}
				}
			});

		}
	}

	/**
	 * One button per label; the button's index is its id, and case n in the switch sets the ratio
	 * named by label n, so labels and cases must stay aligned. Example: button 6, "4:3", fixes the
	 * ratio at 4:3, and "custom" (0) unlocks it. effapplied is cleared because a crop is read from
	 * the crop view, not from the GPU output.
	 */
	private void setIcon_Crop() {
		String[] icon_crop = new String[] { "custom", "1:1", "2:1", "1:2", "3:2", "2:3", "4:3", "4:6", "4:5", "5:6",
				"5:7", "9:16", "16:9" };

		for (int i = 0; i < icon_crop.length; i++) {
			LayoutInflater inflater = getLayoutInflater();
			View labelView = inflater.inflate(R.layout.pic_crop_layout, null);

			final Button btn_crop = (Button) labelView.findViewById(R.id.crop_btn);
			btn_crop.setId(i);
			btn_crop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			btn_crop.setText(icon_crop[i]);
			crop_gallery.addView(labelView);

			btn_crop.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					effapplied = false;

					switch (btn_crop.getId()) {

					case 0:
						pic_cropImageView.setFixedAspectRatio(false);
						break;
					case 1:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(1, 1);
						break;
					case 2:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(2, 1);
						break;
					case 3:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(1, 2);
						break;
					case 4:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(3, 2);
						break;
					case 5:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(2, 3);
						break;
					case 6:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 3);
						break;
					case 7:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 6);
						break;
					case 8:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(4, 5);
						break;
					case 9:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(5, 6);
						break;
					case 10:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(5, 7);
						break;
					case 11:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(9, 16);
						break;
					case 12:
						pic_cropImageView.setFixedAspectRatio(true);
						pic_cropImageView.setAspectRatio(16, 9);
						break;
					}
				}
			});
		}

	}

	/**
	 * Back with any tool gallery open closes that tool without committing: pic_result is shown
	 * again, the border and orientation scratch bitmaps are recycled and the top bar returns to
	 * EDITOR. Back on the main strip opens the exit dialog while bool_showexit_dialog is true.
	 * super.onKeyDown runs first for every key.
	 */
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		super.onKeyDown(iKeyCode, event);
		if (iKeyCode == KeyEvent.KEYCODE_BACK) {

			if (crop_gallery.getVisibility() == View.VISIBLE || effect_gallery.getVisibility() == View.VISIBLE
					|| vintage_gallery.getVisibility() == View.VISIBLE || overlay_gallery.getVisibility() == View.VISIBLE
					|| frame_gallery.getVisibility() == View.VISIBLE || border_gallery.getVisibility() == View.VISIBLE
					|| orientation_gallery.getVisibility() == View.VISIBLE) {
				txt_editor.setText("EDITOR");
				bool_showexit_dialog = true;
				pic_btn_gallery.setVisibility(View.VISIBLE);
				pic_btn_gallery.startAnimation(anim_bottom_show);
				AnimationviewTop(pic_donelayout, pic_apply_layout, 9);

				// Showing pic_result and passing it back to mGPUImage.a replaces any preview that
				// was not committed.
				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.a(pic_result);

				// The crop view is hidden and its bitmap cleared before the normal image view
				// comes back.
				if (crop_gallery.getVisibility() == View.VISIBLE) {
					pic_cropImageView.setVisibility(View.GONE);
					crop_gallery.setVisibility(View.GONE);
					pic_cropImageView.setImageResource(0);
					pic_imageview.setVisibility(View.VISIBLE);
				}
				if (effect_gallery.getVisibility() == View.VISIBLE) {
					effect_gallery.setVisibility(View.GONE);
					seek_layout.setVisibility(View.GONE);
				}
				if (frame_gallery.getVisibility() == View.VISIBLE) {

					frame_gallery.setVisibility(View.GONE);
				}

				if (vintage_gallery.getVisibility() == View.VISIBLE) {
					vintage_gallery.setVisibility(View.GONE);
				}

				if (overlay_gallery.getVisibility() == View.VISIBLE) {

					overlay_gallery.setVisibility(View.GONE);
				}
				if (orientation_gallery.getVisibility() == View.VISIBLE) {
					orientation_gallery.setVisibility(View.GONE);
					if (orientation_bitmap != null && !orientation_bitmap.isRecycled()) {
						orientation_bitmap.recycle();
						orientation_bitmap = null;
						System.gc();
					}
				}

				if (border_gallery.getVisibility() == View.VISIBLE) {
					seek_layout.setVisibility(View.GONE);
					border_gallery.setVisibility(View.GONE);
					if (border_bitmap != null && !border_bitmap.isRecycled()) {
						border_bitmap.recycle();
						border_bitmap = null;
						System.gc();
					}
				}

				return false;
			} else {

				if (bool_showexit_dialog) {

					ExitDialog(getString(R.string.pic_exit_txt));
					mGPUImage.a(pic_result);
					// true reports the key as handled while the exit dialog is up.
					return true;
				} else {
					return false;

				}

			}

		}
		return false;

	}

	/**
	 * Reuses the reset dialog layout with different button text: Leave Editor finishes with
	 * RESULT_CANCELED and Keep Editing only closes the dialog.
	 */
	public void ExitDialog(String str) {
		final Dialog exit_dialog = new Dialog(this);
		exit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		exit_dialog.setContentView(R.layout.pic_reset_dialog);
		TextView dialog_text = (TextView) exit_dialog.findViewById(R.id.pic_reset_txt);
		dialog_text.setText(str);
		TextView yesbtn = (TextView) exit_dialog.findViewById(R.id.pic_dialog_yes);
		TextView nobtn = (TextView) exit_dialog.findViewById(R.id.pic_dialog_no);

		yesbtn.setText("Leave Editor");
		nobtn.setText("Keep Editing");
		yesbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				exit_dialog.dismiss();
				Intent goEdit = new Intent();
				// The caller gets no edited image. The done button returns code 9 with the saved
				// file's Uri.
				setResult(RESULT_CANCELED, goEdit);
				finish();
			}
		});
		nobtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exit_dialog.dismiss();
			}
		});
		exit_dialog.show();

	}

	/**
	 * Writes bmp as a JPEG at quality per to the external storage root as str + ".jpg", replacing
	 * any file of that name, then asks the media scanner to index it. sendimagepath is set before
	 * writing, so it names the target even if the write throws. Example: str "1334335678" targets
	 * root + "//" + "1334335678.jpg".
	 */
	public boolean saveBitmap(String str, int per, Bitmap bmp) {
		boolean result = true;
		String path = Environment.getExternalStorageDirectory().toString() + "//";
		FileOutputStream outputStream = null;
		File file = new File(path);
		file.mkdirs();
		try {
			sendimagepath = path + str + ".jpg";
			File file1 = new File(sendimagepath);
			if (!file1.exists()) {
				try {
					file1.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// An existing file is deleted and created again empty before the stream opens.
				file1.delete();
				try {
					file1.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			outputStream = new FileOutputStream(file1);
			BufferedOutputStream bos = new BufferedOutputStream(outputStream);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, per, bos);
				bos.flush();
			} catch (NullPointerException e) {

			} finally {
				// Closing the buffered stream also closes the FileOutputStream it wraps.
				bos.close();
			}
			// The scan runs asynchronously; the empty callback ignores its completion.
			MediaScannerConnection.scanFile(this, new String[] { file1.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Resolves the Intent's data Uri to a file path and accepts only the listed extensions, all
	 * lower case or all upper case, so a mixed-case name such as ".Jpg" is rejected. It then reads
	 * the EXIF rotation, computes the target size and decodes. Each failure shows a toast and
	 * calls finish().
	 */
	public void GetImage() {
		try {
			Intent i = getIntent();
			imageuri = i.getData();
			// The "picresolution" extra overrides the screen-based MaxResolution; when it is
			// absent the current value is kept.
			MaxResolution = i.getIntExtra("picresolution", MaxResolution);

			if (imageuri != null) {
				Imagepath = getRealPathFromURI(imageuri);

				if ((Imagepath != null && Imagepath.endsWith(".png")) || (Imagepath.endsWith(".jpg"))
						|| (Imagepath.endsWith(".jpeg")) || (Imagepath.endsWith(".bmp")) || (Imagepath.endsWith(".gif"))
						|| (Imagepath.endsWith(".PNG")) || (Imagepath.endsWith(".JPG")) || (Imagepath.endsWith(".JPEG"))
						|| (Imagepath.endsWith(".BMP")) || (Imagepath.endsWith(".GIF")))

				{
					// Order matters: getAspectRatio sets imagewidth and imageheight, which
					// getResizedOriginalBitmap reads.
					Orientation = getImageOrientation(Imagepath);
					getAspectRatio(Imagepath, MaxResolution);
					pic_result = getResizedOriginalBitmap(Imagepath, Orientation);

					if (pic_result == null) {
						Toast.makeText(getApplicationContext(), "Image format not supported.", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.a(pic_result);
					}
				} else {

					Toast.makeText(getApplicationContext(), "Image format not supported.", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Image format not supported.", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(), "Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show();
			finish();
		} catch (NullPointerException e) {
			Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
			finish();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Image format not supported", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	// Get original image.
	private Bitmap getResizedOriginalBitmap(String imagepath, float angle) {
		// A first pass reads only the bounds. The sample size doubles while half the width still
		// exceeds imagewidth, then the matrix scales to exactly imagewidth x imageheight and
		// rotates by angle. Example: a 4000x3000 file with a 1000x750 target halves once (2000 >
		// 1000; 1000 is not > 1000), so it samples at 2 and decodes 2000x1500; scale 0.5 gives
		// 1000x750, and angle 90 gives 750x1000.
		Options options = new Options();
		options.inJustDecodeBounds = true;
		Bitmap bmp = null;
		try (FileInputStream in = new FileInputStream(imagepath)) {
			BitmapFactory.decodeStream(in, null, options);

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return null;
		} catch (Exception e) {
			return bmp;
		}

		// A stream the decoder cannot parse leaves outWidth and outHeight at -1, which ends here
		// with null.
		if (options.outWidth <= 0 && options.outHeight <= 0) {
			return null;
		} else {

			int img_width = options.outWidth;
			int img_height = options.outHeight;
			int img_size = 1;
			int WIDTH = imagewidth;
			int HEIGHT = imageheight;
			while ((img_width / 2) > WIDTH) {
				img_width /= 2;
				img_height /= 2;
				img_size *= 2;
			}
			// The scale is measured against the size after sampling, so the sampled decode and the
			// matrix together land on the target.
			float scaleX = WIDTH / (float) img_width;
			float scaleY = HEIGHT / (float) img_height;

			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inSampleSize = img_size;
			// inScaled false keeps density scaling from changing the decoded size; ARGB_8888 gives
			// four bytes per pixel.
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap sourceBitmap = null;

			try (FileInputStream in = new FileInputStream(imagepath)) {
				sourceBitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, scaleY);
			matrix.postRotate(angle);

			Bitmap returnBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
					sourceBitmap.getHeight(), matrix, true);

			// The returned bitmap is a mutable ARGB_8888 copy of the transformed one.
			returnBitmap = returnBitmap.copy(Bitmap.Config.ARGB_8888, true);

			return returnBitmap;
		}
	}

	/**
	 * Reads the MediaStore DATA column from the first row of the query; when the resolver returns
	 * no cursor, the Uri's own path is used. The finally block closes the cursor after the value
	 * has been read.
	 */
	private String getRealPathFromURI(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		} else {
			try {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(ImageColumns.DATA);
				return cursor.getString(idx);
			} finally {
				cursor.close();
			}
		}
	}

	// get image orientation.
	private float getImageOrientation(String imagepath) {
		// Only ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180 and 270; normal, mirrored and
		// transposed values, a missing tag or an unreadable file all give 0.
		int orien = 0;
		float rotate = 0;
		try {
			orien = new ExifInterface(imagepath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orien == ExifInterface.ORIENTATION_ROTATE_90) {
				rotate = 90;
			} else if (orien == ExifInterface.ORIENTATION_ROTATE_180) {
				rotate = 180;
			} else if (orien == ExifInterface.ORIENTATION_ROTATE_270) {
				rotate = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	// Fits the image size into winsize keeping its aspect ratio
	private void getAspectRatio(String imagepath, float winsize) {
		// An image smaller than winsize on both sides keeps its size; otherwise the longer side
		// becomes winsize and the other side follows the ratio. Example: 4000x3000 with winsize
		// 1000 has ratio 1.333 and gives 1000x750; 3000x4000 gives 750x1000. A square at or above
		// winsize has ratio 1 and becomes winsize x winsize.
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagepath, options);
		float width = options.outWidth;
		float height = options.outHeight;
		float aspect_ratio = width / height;

		if (width < winsize && height < winsize) {
			imagewidth = (int) width;
			imageheight = (int) height;
		} else {
			if (aspect_ratio > 1) {
				width = winsize;
				height = winsize / aspect_ratio;
			} else {
				height = winsize;
				width = winsize * aspect_ratio;
			}
			imagewidth = (int) width;
			imageheight = (int) height;
		}
	}

	// On click Event Method for Main pic maker tools
	@Override
	public void onClick(View btn) {

		// Shows the effects panel
		if (btn.getId() == 1) {

			// Each tool branch follows the same steps: close any open tool with checkcropIV, reset
			// overlayid where a tool uses it, clear bool_showexit_dialog, then slide the gallery
			// in and swap the top bar with the matching Btnid.
			effapplied = false;
			checkcropIV();
			overlayid = -1;
			bool_showexit_dialog = false;
			Animationview(pic_btn_gallery, effect_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout, 1);
			// The effects scale is 0..100; the border width tool sets the max to 50 instead.
			seek.setMax(100);
		}
		// Shows the frames panel
		if (btn.getId() == 4) {
			effapplied = false;
			checkcropIV();
			overlayid = -1;
			bool_showexit_dialog = false;            
			Animationview(pic_btn_gallery, frame_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout, 4);

		}
		// to Reset the changes
		if (btn.getId() == 6) {
			effapplied = false;
			checkcropIV();
			// Only asks; the reset itself happens in the dialog's Reset button.
			PicMakerDialog("You are loosing your edited image.Do you want to reset?");
			bool_showexit_dialog = true;
		}
		if (btn.getId() == 2) {
			effapplied = false;
			// Crop needs pic_result larger than 20 px on both sides; this branch hides the other
			// galleries itself instead of calling checkcropIV.
			if (pic_result != null && pic_result.getHeight() > 20 && pic_result.getWidth() > 20) {

				if (effect_gallery.getVisibility() == View.VISIBLE) {
					effect_gallery.setVisibility(View.GONE);

				}
				if (vintage_gallery.getVisibility() == View.VISIBLE) {

					vintage_gallery.setVisibility(View.GONE);
				}
				if (frame_gallery.getVisibility() == View.VISIBLE) {
					frame_gallery.setVisibility(View.GONE);
				}
				if (border_gallery.getVisibility() == View.VISIBLE) {

					border_gallery.setVisibility(View.GONE);
				}

				if (overlay_gallery.getVisibility() == View.VISIBLE) {

					overlay_gallery.setVisibility(View.GONE);
				}
				if (orientation_gallery.getVisibility() == View.VISIBLE) {

					orientation_gallery.setVisibility(View.GONE);
				}

				bool_showexit_dialog = false;
				pic_imageview.setVisibility(View.GONE);
				// The crop view is loaded with the current pic_result and swapped in for the
				// normal image view.
				pic_cropImageView.setImageBitmap(pic_result);
				pic_cropImageView.setVisibility(View.VISIBLE);
				Animationview(pic_btn_gallery, crop_gallery);
				AnimationviewTop(pic_apply_layout, pic_donelayout, 2);
			} else {
				Toast.makeText(getApplicationContext(), "Minimum image size reached.", Toast.LENGTH_SHORT).show();
			}
		}

		else if (btn.getId() == 7) {
			effapplied = false;
			checkcropIV();
			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, border_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout, 7);

			// The previous border preview is recycled after the new one is shown.
			Bitmap bitmap = border_bitmap;

			if (pic_result != null) {
				// The preview uses the current width and colour; pic_result stays unchanged until
				// apply.
				border_bitmap = get_borders(pic_result, borderwidth, bordercolor);

				pic_imageview.setImageBitmap(border_bitmap);

			}
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}

		} else if (btn.getId() == R.id.pic_done_layout) {
			effapplied = false;
			// Done operation
			saveBitmap("1334335678", 100, pic_result);
			File f = new File(sendimagepath);
			if (f.exists()) {
				Uri image_uri = Uri.fromFile(f);
				Intent intent = new Intent();
				intent.setData(image_uri);
				setResult(9, intent);
				finish();
			}
		}

		if (btn.getId() == 8) {
			effapplied = false;
			checkcropIV();
			if (pic_result != null) {

				// Rotations and flips work on this copy; pic_result is replaced only on apply.
				orientation_bitmap = pic_result.copy(Bitmap.Config.ARGB_8888, true);

				bool_showexit_dialog = false;
				Animationview(pic_btn_gallery, orientation_gallery);
				AnimationviewTop(pic_apply_layout, pic_donelayout, 8);

			}
		}

		else if (btn.getId() == R.id.pic_apply_layout) {

			// Apply checks each gallery in turn, commits whichever is open into pic_result, hides
			// it, and then restores the main strip.
			if (crop_gallery.getVisibility() == View.VISIBLE) {

				Bitmap bitmap = null;
				try {
					bitmap = pic_cropImageView.getCroppedImage();
					if (bitmap != null) {
						// The crop result is copied into a fresh mutable bitmap, and the cropped
						// bitmap itself is recycled below once the view shows the copy.
						pic_result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
					}

				} catch (OutOfMemoryError e) {
					Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
				} catch (NullPointerException e) {
					Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {

				}
				crop_gallery.setVisibility(View.GONE);
				pic_cropImageView.setVisibility(View.GONE);
				pic_cropImageView.setImageResource(0);
				pic_imageview.setVisibility(View.VISIBLE);
				if (pic_result != null) {
					pic_imageview.setImageBitmap(pic_result);
					mGPUImage.a(pic_result);
				}

				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}

			}
			if (effect_gallery.getVisibility() == View.VISIBLE) {
				// The GPU output is committed only if a thumbnail was tapped since the panel
				// opened.
				if (effapplied) {

					getappliedimageGPU();
				}
				effect_gallery.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);

			}

			if (border_gallery.getVisibility() == View.VISIBLE) {
				border_gallery.setVisibility(View.GONE);
				seek_layout.setVisibility(View.GONE);
				try {
					if (border_bitmap != null) {
						// The preview is copied into pic_result, and the preview itself is
						// recycled afterwards.
						pic_result = border_bitmap.copy(Bitmap.Config.ARGB_8888, true);
						pic_imageview.setImageBitmap(pic_result);
						mGPUImage.a(pic_result);
					}
				} catch (OutOfMemoryError e) {
				} catch (Exception e) {
				}

				if (border_bitmap != null && !border_bitmap.isRecycled()) {
					border_bitmap.recycle();
					border_bitmap = null;
					System.gc();
				}
			}

			if (vintage_gallery.getVisibility() == View.VISIBLE) {

				// overlayid -1 means no image was picked since this gallery opened, so there is
				// nothing to commit.
				if (overlayid != -1 && effapplied) {
					getappliedimageGPU();

				}
				vintage_gallery.setVisibility(View.GONE);
			}

			if (overlay_gallery.getVisibility() == View.VISIBLE) {
				if (overlayid != -1 && effapplied) {
					getappliedimageGPU();

				}
				overlay_gallery.setVisibility(View.GONE);
			}
			if (frame_gallery.getVisibility() == View.VISIBLE) {
				if (overlayid != -1 && effapplied) {
					getappliedimageGPU();

				}
				frame_gallery.setVisibility(View.GONE);
			}
			if (orientation_gallery.getVisibility() == View.VISIBLE) {

				orientation_gallery.setVisibility(View.GONE);
				try {
					if (orientation_bitmap != null) {
						// The copy keeps the preview's bitmap config.
						pic_result = orientation_bitmap.copy(orientation_bitmap.getConfig(), true);

					}

				} catch (OutOfMemoryError e) {

				}

				pic_imageview.setImageBitmap(pic_result);
				mGPUImage.a(pic_result);
				if (orientation_bitmap != null && !orientation_bitmap.isRecycled()) {
					orientation_bitmap.recycle();
					orientation_bitmap = null;
					System.gc();
				}
			}

			// Returns to the main strip and lets back open the exit dialog again.
			AnimationviewTop(pic_donelayout, pic_apply_layout, 9);
			pic_btn_gallery.startAnimation(anim_bottom_show);
			pic_btn_gallery.setVisibility(View.VISIBLE);
			bool_showexit_dialog = true;
		}

		if (btn.getId() == 3) {
			checkcropIV();
			overlayid = -1;
			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, vintage_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout, 3);

		}
		if (btn.getId() == 5) {
			checkcropIV();
			overlayid = -1;
			bool_showexit_dialog = false;

			Animationview(pic_btn_gallery, overlay_gallery);
			AnimationviewTop(pic_apply_layout, pic_donelayout, 5);

		}

	}

	// For get original resolution image again to GPUimage for applying another effects
	private void getappliedimageGPU() {
		// The old bitmap is held so that it can be recycled after the new one has been shown.
		Bitmap imageBitmap_ori = pic_result;
		try {
			pic_result = mGPUImage.c();

		} catch (OutOfMemoryError e) {

		} catch (Exception e) {
		}
		if (pic_result != null) {
			pic_imageview.setImageBitmap(pic_result);
			mGPUImage.a(pic_result);
		}
		// When reading the GPU output fails, pic_result still holds the original, so it is kept.
		if (imageBitmap_ori != null && imageBitmap_ori != pic_result && !imageBitmap_ori.isRecycled()) {
			imageBitmap_ori.recycle();
			System.gc();
		}

	}

	/**
	 * Hides whichever tool is open, including the crop view, before another tool opens. It changes
	 * visibility only, so it neither shows pic_result again nor recycles scratch bitmaps, and it
	 * leaves seek_layout alone.
	 */
	private void checkcropIV() {
		if (pic_cropImageView.getVisibility() == View.VISIBLE) {
			pic_cropImageView.setVisibility(View.GONE);
			pic_imageview.setVisibility(View.VISIBLE);

		}
		if (orientation_gallery.getVisibility() == View.VISIBLE) {
			orientation_gallery.setVisibility(View.GONE);

		}

		if (crop_gallery.getVisibility() == View.VISIBLE) {
			crop_gallery.setVisibility(View.GONE);

		}

		if (effect_gallery.getVisibility() == View.VISIBLE) {
			effect_gallery.setVisibility(View.GONE);

		}

		if (vintage_gallery.getVisibility() == View.VISIBLE) {
			vintage_gallery.setVisibility(View.GONE);

		}
		if (frame_gallery.getVisibility() == View.VISIBLE) {
			frame_gallery.setVisibility(View.GONE);
		}
		if (border_gallery.getVisibility() == View.VISIBLE) {

			border_gallery.setVisibility(View.GONE);
		}

		if (overlay_gallery.getVisibility() == View.VISIBLE) {

			overlay_gallery.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns img rotated by angle degrees; for ±90 the width and height swap. Example: 1000x750
	 * turned by 90 becomes 750x1000.
	 */
	public Bitmap rotateImage(Bitmap img, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}

	/**
	 * Value 1 mirrors top to bottom (y scaled by -1), 2 mirrors left to right (x scaled by -1),
	 * and any other value returns null; flipY passes 1 and flipx passes 2.
	 */
	public Bitmap flipImage(Bitmap img, int value) {
		Matrix matrix = new Matrix();
		switch (value) {
		case 1:
			matrix.preScale(1.0f, -1.0f);
			break;

		case 2:
			matrix.preScale(-1.0f, 1.0f);
			break;

		default:
			return null;
		}
		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		this.effapplied = false;

		// overlayBmp is a static field of GPUImageFilterTools, so it is released here so that it
		// does not outlive the activity.
		if (GPUImageFilterTools.overlayBmp != null && !GPUImageFilterTools.overlayBmp.isRecycled()) {
			GPUImageFilterTools.overlayBmp.recycle();
			GPUImageFilterTools.overlayBmp = null;
			System.gc();
		}

		if (pic_result != null && !pic_result.isRecycled()) {
			pic_result.recycle();
			pic_result = null;
			System.gc();
		}

		if (orientation_bitmap != null && !orientation_bitmap.isRecycled()) {
			orientation_bitmap.recycle();
			orientation_bitmap = null;
			System.gc();
		}

		if (border_bitmap != null && !border_bitmap.isRecycled()) {
			border_bitmap.recycle();
			border_bitmap = null;
			System.gc();

		}

		Bitmap b;
		int popbitmap = effects_images_small.size();
		// The thumbnails are recycled in place; the list still holds the recycled bitmaps.
		for (int i = 0; i < popbitmap; i++) {
			b = effects_images_small.get(i);
			if (b != null && !b.isRecycled()) {
				b.recycle();
				System.gc();
			}
		}

		// The animations are unset when onCreate left early on a device without OpenGL ES 2.0.
		if (animhidebtn != null) {
			animhidebtn.cancel();
			animsgallerybtn.cancel();
			animshowbtnup.cancel();
			animshowbtndown.cancel();
			anim_bottom_show.cancel();
			anim_btnapply.cancel();
		}

		// Detaches drawable callbacks and removes every child view, starting from the root layout.
		unbindDrawables(findViewById(R.id.mainlayout));
	}

	/**
	 * Works depth first: clears this view's background callback, recurses into each child, then
	 * removes the children. The loop finishes before removeAllViews, so the child count does not
	 * change during the loop.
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
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Installs the filter into mGPUImage and builds a FilterAdjuster for it. A null filter is
	 * taken only while mFilter is still null; after that, a null argument leaves the current
	 * filter and adjuster in place.
	 */
	public void switchFilterTo(final m filter) {
		if (mFilter == null || filter != null) {
			mFilter = filter;
			mGPUImage.a(mFilter);
			mFilterAdjuster = new FilterAdjuster(mFilter);
		}
	}

	/**
	 * pos 0 opens the colour dialog. pos 1 sets up the width seek bar (max 50, progress from
	 * borderwidth), and does so only when the bar is hidden, so a second tap leaves it as it is.
	 */
	private void BorderFunction(int pos) {
		switch (pos) {
		case 0:
			colorpicker();
			break;
		case 1:
			if (seek_layout.getVisibility() != View.VISIBLE) {
				seek_layout.setVisibility(View.VISIBLE);
				seek.setVisibility(View.VISIBLE);
				seek.setMax(50);
				seek.setProgress(borderwidth);
			}

			break;
		}
	}

	/**
	 * Fills a new bitmap the size of bmp with bordercolor, then copies only the part of bmp inset
	 * by borderwidth on every side into the same rectangle. The border therefore covers the outer
	 * pixels rather than enlarging the image. Example: 1000x750 with width 8 copies rect
	 * (8,8)-(992,742), and the output stays 1000x750.
	 */
	protected Bitmap get_borders(Bitmap bmp, int borderwidth, int bordercolor) {
		int imageWidth = bmp.getWidth();
		int imageheight = bmp.getHeight();
		final Bitmap frame_bitmap = Bitmap.createBitmap(imageWidth, imageheight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(frame_bitmap);
		final Paint paint = new Paint();

		final Rect rect = new Rect(borderwidth, borderwidth, imageWidth - borderwidth, imageheight - borderwidth);
		paint.setAntiAlias(true);
		canvas.drawColor(bordercolor);
		canvas.drawBitmap(bmp, rect, rect, paint);

		return frame_bitmap;
	}

	public void colorpicker() {
		// Builds a colour dialog seeded with bordercolor and then calls d() on it; the callback's
		// onOk stores the chosen colour and rebuilds border_bitmap from pic_result.
		yuku.ambilwarna.a_2 colorpicker = new yuku.ambilwarna.a_2(this, bordercolor,
				new yuku.ambilwarna.a_2.a_3() {

					public void onOk(yuku.ambilwarna.a_2 dialog, int color) {
						bordercolor = color;

						try {
							if (pic_result != null) {
								border_bitmap = get_borders(pic_result, borderwidth, bordercolor);
								pic_imageview.setImageBitmap(border_bitmap);
							}
						} catch (Exception e) {
							Toast.makeText(getApplicationContext(), "Image not Supported", Toast.LENGTH_SHORT).show();
						}

					}

					public void onCancel(yuku.ambilwarna.a_2 dialog) {
						// cancel was selected by the user
					}
				});
		colorpicker.d();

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

	/**
	 * Inflates one panel with four buttons. The rotations replace orientation_bitmap directly. The
	 * flips start an animation, swap the bitmap when it starts and show it when it ends. Every
	 * button relies on orientation_bitmap having been copied when the tool opened.
	 */
	private void setIcon_orientation() {
		LayoutInflater inflater = getLayoutInflater();
		View labelView = inflater.inflate(R.layout.pic_orientation_layout, null);

		final ImageButton flip_x = (ImageButton) labelView.findViewById(R.id.flip_x);
		final ImageButton flip_y = (ImageButton) labelView.findViewById(R.id.flip_y);
		final ImageButton rotate_left = (ImageButton) labelView.findViewById(R.id.rotate_left);
		final ImageButton rotate_right = (ImageButton) labelView.findViewById(R.id.rotate_right);

		orientation_gallery.addView(labelView);

		rotate_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				effapplied = false;
				// -90 turns the opposite way to the +90 of rotate_right.
				orientation_bitmap = rotateImage(orientation_bitmap, -90);
				pic_imageview.setImageBitmap(orientation_bitmap);

			}
		});
		rotate_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (orientation_bitmap != null) {
					orientation_bitmap = rotateImage(orientation_bitmap, 90);
					pic_imageview.setImageBitmap(orientation_bitmap);
				}

			}
		});

		flip_x.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flipx();
			}
		});
		flip_y.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flipY();
			}
		});

	}

	@Override
	public void onProgressChanged(SeekBar sk, int progress, boolean arg2) {

		if (border_gallery.getVisibility() == View.VISIBLE) {
			borderwidth = progress + 2;

		} else {
			if (mFilterAdjuster != null) {
				mFilterAdjuster.adjust(progress);
			}

			mGPUImage.a();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		if (border_gallery.getVisibility() == View.VISIBLE) {
			Bitmap bmp = border_bitmap;
			border_bitmap = get_borders(pic_result, borderwidth, bordercolor);
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
				System.gc();
			}
			pic_imageview.setImageBitmap(border_bitmap);
		} else if (effect_gallery.getVisibility() == View.VISIBLE) {
			try {
				Bitmap bmp = mGPUImage.b(pic_result);
				pic_imageview.setImageBitmap(bmp);
			} catch (OutOfMemoryError e) {

			} catch (NullPointerException e) {
				pic_imageview.setImageBitmap(pic_result);

			} catch (Exception e) {

			}
		}

	}

	/**
	 * Starts FlipAnimationX on the Firstimage view and mirrors orientation_bitmap left to right
	 * (flipImage value 2) when the animation starts; the mirrored bitmap reaches pic_imageview
	 * only when the animation ends.
	 */
	private void flipx() {
		View left = findViewById(R.id.Firstimage);
		View right = findViewById(R.id.iv_imagemaker);

		final FlipAnimationX flip_anim = new FlipAnimationX(right, right);
		left.startAnimation(flip_anim);
		flip_anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				if (orientation_bitmap != null) {
					orientation_bitmap = flipImage(orientation_bitmap, 2);

				}

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				pic_imageview.setImageBitmap(orientation_bitmap);

			}
		});
	}

	/**
	 * Same as flipx, but uses FlipAnimationY and flipImage value 1, which mirrors top to bottom.
	 */
	private void flipY() {
		View left = findViewById(R.id.Firstimage);
		View right = findViewById(R.id.iv_imagemaker);

		final FlipAnimationY flip_anim = new FlipAnimationY(right, right);
		left.startAnimation(flip_anim);
		flip_anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				if (orientation_bitmap != null) {
					orientation_bitmap = flipImage(orientation_bitmap, 1);

				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				pic_imageview.setImageBitmap(orientation_bitmap);

			}
		});

	}
}
