/*
 * Lets the user pick gallery images, shows them in a grid, lets each image be deleted after a
 * confirmation, and sends the remaining unique paths on to CollageActivity. onCreate sets padding
 * from the screen width, sets up the image loader and adapter, and may replay a pick result from
 * the launching intent. Picked paths arrive in onActivityResult, are filtered by extension into
 * supported_images, and the grid is rebuilt from that list, so list positions and adapter
 * positions line up. Tapping a cell opens a dialog that removes the same position from both.
 */
package com.evnonex.Thousandpluseffects.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.a.a.a.b.a.c;
import com.a.a.b.a.d;
import com.a.a.b.c_2;
import com.a.a.b.e;
import com.a.a.b.f;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnonex.Thousandpluseffects.Global;
import com.evnonex.Thousandpluseffects.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CollageActivityMain extends Activity {
	public ViewSwitcher viewSwitcher;
	/**
	 * Debounce flag: a grid tap sets it and it is cleared 1000 ms later, so only one delete dialog
	 * can open per second.
	 */
	private boolean isClicked = false;
	GalleryAdapter adapter;
	Handler handler;
	GridView gridGallery;
	e imageLoader;
	int width;

	/*
	 * ## CUSTOM TOAST METHOD
	 */
	private void customToast(String message) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.designtoast,
				(ViewGroup) findViewById(R.id.toastcustom));
		TextView textTo = (TextView) layout.findViewById(R.id.texttoast);
		textTo.setText(message);
		Toast t = new Toast(getBaseContext());
		t.setView(layout);
		t.setDuration(Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/*
	 * ############################# top margin value for the screen width
	 * ############################
	 */
	private int getmargintop(int width) {

		// Maps the width in pixels to a margin band: for example, 400 falls in the 320–480 band
		// and gives 8, while 1080 gives 18.
		int getmargintopvalue;
		if (width <= 240) // small
		{
			getmargintopvalue = 4;
		} else if (width > 240 && width <= 320) // medium
		{
			getmargintopvalue = 4;
		} else if (width > 320 && width <= 480) // large
		{
			getmargintopvalue = 8;
		} else if (width > 480 && width <= 720) // xlarge
		{
			getmargintopvalue = 14;
		} else if (width > 720) // xxxlarge
		{
			getmargintopvalue = 18;
		} else if (width == 800) // xxxxlarge
		{
			getmargintopvalue = 20;
		} else {
			getmargintopvalue = 0;
		}
		return getmargintopvalue;
	}

	
	private void init() {		
		handler = new Handler();
		gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setFastScrollEnabled(true);
	
		// imageLoader is passed as it stands, so initImageLoader has to run before this method.
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader, width);
		adapter.setMultiplePick(false);
		gridGallery.setAdapter(adapter);
	
		// Starts on child 1; onActivityResult switches to child 0 once images are loaded.
		viewSwitcher.setDisplayedChild(1);
	}
	/**
	 * Accepted image paths in pick order, without duplicates; index r here is item r in the grid
	 * adapter.
	 */
	ArrayList<String> supported_images;
	private void initImageLoader() {
		c_2 options = new c_2.a_2().a()
				.a(d.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565).b();
		f config = new f.a_2(this)
				.a(options).a(new c()).a();
		imageLoader = e.a();
		imageLoader.a(config);
	}
	String[] select_images = null;
	List<String> uniqueList = null;

	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage_activitymain);
		DisplayMetrics scrn = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(scrn);
		// The width in pixels sets the padding band and is also passed to the adapter.
		width = scrn.widthPixels;
	
		supported_images = new ArrayList<String>();
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
		setmargintop1(width);

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		initImageLoader();
		init();
		if(Global.RESULT_LOAD_IMAGE==21){
			// When Global.RESULT_LOAD_IMAGE is 21, the launching intent goes through the
			// pick-result path as if a pick with request code 200 had returned RESULT_OK. Its
			// "all_path" extra then fills the grid before the empty check below.
			onActivityResult(200, RESULT_OK, getIntent());
		}
		// True when nothing was replayed from the intent, or when the replay accepted no paths.
		if (supported_images.size() == 0) {
			customToast("Please Add Images.");
		}
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						if (isClicked == false) {
							isClicked = true;
							// Posted on the tapped cell, so the flag clears one second after the
							// tap.
							arg1.postDelayed(new Runnable() {
								public void run() {
									isClicked = false;
								}
							}, 1000);
							CollageDialog("Confirm","Do you want to Delete this Image?","Delete","No",position);
						}
					}
				});


	}
	/*
	 * ############change padding of viewswitcher
	 * ######################################
	 */
	private void setmargintop1(int width) {
		if (width <= 240) // small
		{
			// Padding grows with the width: for example, 600 px gives 30 on top and bottom, and
			// above 720 it is 60 on top and 0 below.
			viewSwitcher.setPadding(0, 5, 0, 5);
		} else if (width > 240 && width <= 320) // medium
		{
			viewSwitcher.setPadding(0, 10, 0, 10);
		} else if (width > 320 && width <= 480) // large
		{
			viewSwitcher.setPadding(0, 20, 0, 20);
		} else if (width > 480 && width <= 720) // xlarge
		{
			viewSwitcher.setPadding(0, 30, 0, 30);
		} else if (width > 720) // xxlarge
		{
			viewSwitcher.setPadding(0, 60, 0, 0);
		}
	}

	private void unbindDrawables(View view) {
		// Children are walked before removeAllViews, so every nested background loses its callback
		// too.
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
	public void onDestroy() {
		super.onDestroy();
		try {
			// Drops drawable callbacks and child views under the root layout once the activity is
			// destroyed.
			unbindDrawables(findViewById(R.id.collage_main_layout));
			System.gc();
		} catch (Exception e) {

		}
	}

	 

		/**
		 * The yes button removes item position from the adapter and from supported_images
		 * together, which keeps their indexes aligned; the no button only dismisses the dialog.
		 */
		public void CollageDialog(String title, String msg, String dialog_bt_yes, String dialog_bt_no, int position) {
			final Dialog picmaker_dialog = new Dialog(this);
			picmaker_dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			picmaker_dialog.setContentView(R.layout.pic_reset_dialog);

			TextView text_content = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_txt);
			TextView text_header = (TextView) picmaker_dialog.findViewById(R.id.pic_reset_confirm);

			text_content.setText(msg);
			text_header.setText(title);

			TextView yes = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_yes);
			TextView no = (TextView) picmaker_dialog.findViewById(R.id.pic_dialog_no);
			yes.setText(dialog_bt_yes);
			no.setText(dialog_bt_no);

			yes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					adapter.removeElement(position);
					adapter.notifyDataSetChanged();
					supported_images.remove(position);
					picmaker_dialog.dismiss();
				}
			});
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					picmaker_dialog.dismiss();
				}
			});
			picmaker_dialog.show();
		}

	
	public void collage_click1(View view) {
		// Stays 0 when the tag is missing or is not an integer, so the switch ignores the click.
		int view_id = 0;
		try{
		view_id = Integer.parseInt(view.getTag().toString());
		}
		catch(Exception ex){
		} 
		switch (view_id) {
		case 1:
			// Request code 200 is the one onActivityResult checks for.
			startActivityForResult(new Intent("evnonex.artstudio.ACTION_MULTIPLE_PICK"), 200);
			break;

			case 2:
			imagesCollection();
			 break;

			 
	}
	}
	
    void imagesCollection(){
   	 if (supported_images.size() != 0) {
			// LinkedHashSet removes duplicates and keeps first-seen order: for example, [a, b, a]
			// becomes [a, b].
			LinkedHashSet<String> hashSet = new LinkedHashSet<String>(supported_images);
			uniqueList = new ArrayList<String>(hashSet);
			Intent intent = new Intent(CollageActivityMain.this,
	            	CollageActivity.class);
			intent.putStringArrayListExtra("items_to_parse",(ArrayList<String>) uniqueList);
			startActivity(intent);
			uniqueList.clear();
		} else {
			Toast.makeText(getApplicationContext(),
					"please select images from gallery",
					Toast.LENGTH_SHORT).show();
		}
   }
	@Override
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);
		if (requestcode == 200 && resultcode == RESULT_OK) {
			// Paths come from the picker, or from the launching intent when onCreate replays it.
			select_images = data.getStringArrayExtra("all_path");

			ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
			dataT.clear();
			try{
			for (String string : select_images) {
				
				if (string != null){

					// The suffix match is case-sensitive: only all-lowercase or all-uppercase
					// forms pass, so a name ending in .Jpg is skipped.
					if (string.endsWith(".png") || string.endsWith(".jpeg") || string.endsWith(".jpg")
							|| string.endsWith(".PNG")
							|| string.endsWith(".JPG")
							|| string.endsWith(".JPEG") 
							|| string.endsWith(".gif")	
							|| string.endsWith(".GIF") 
							|| string.endsWith(".bmp") 
							|| string.endsWith(".BMP"))
					{
						supported_images.add(string);
				    	 // Rebuilding through a LinkedHashSet after each add drops a path picked
				    	 // twice and keeps earlier picks, so repeated picks accumulate.
				    	 LinkedHashSet<String> hashSet = new LinkedHashSet<String>(supported_images);
				    	 supported_images = new ArrayList<String>(hashSet);
					        
					}
				}

			}
			// The whole grid is rebuilt from supported_images, not just the new picks, so adapter
			// position r holds path r.
			for (int r = 0; r < supported_images.size(); r++) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = supported_images.get(r);
				dataT.add(item);
			}
			viewSwitcher.setDisplayedChild(0);
			customToast("Tap on image to delete.");
			// Clearing first stops earlier items from appearing twice after addAll.
			adapter.clear();
			adapter.addAll(dataT);
		}
		catch (java.lang.OutOfMemoryError e) {
		} catch (Exception e) {
		}
		}

	}

	
}
