/*
 * Lists every picture path the media store reports into a multi-pick GalleryAdapter, then shows it
 * in a grid. A tap flips the tapped item's isSeleted flag. okClick reads the flags back through
 * the same adapter, so the selection lives only in the CustomGallery objects that adapter holds.
 */
package com.evnonex.Thousandpluseffects.collage;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.a.a.b.e;
import com.a.a.b.f;
import com.evnonex.Thousandpluseffects.R;

import java.util.ArrayList;

/**
 * The multi-pick gallery ("evnonex.artstudio.ACTION_MULTIPLE_PICK"): the device's pictures in a
 * grid, a tap toggles one, OK returns RESULT_OK with the selected paths in "all_path".
 */
public class CustomGalleryActivity extends Activity {
	GalleryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage_gallery);
		e imageLoader = e.a();
		// Sets the loader up when no caller has; a second set-up is ignored by the loader.
		imageLoader.a(new f.a_2(this).a());
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader,
				getResources().getDisplayMetrics().widthPixels);
		adapter.setMultiplePick(true);
		// The media query runs on the calling thread, before the grid is attached.
		adapter.addAll(getGalleryPhotos());
		GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
		gridGallery.setAdapter(adapter);
		gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomGallery item = (CustomGallery) adapter.getItem(position);
				// The flag is the only selection state; notifyDataSetChanged redraws the cells so
				// each mark shows or hides.
				item.isSeleted = !item.isSeleted;
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void okClick(View view) {
		ArrayList<String> paths = new ArrayList<String>();
		// Paths come out in grid order (newest first), not tap order: tapping the third cell and
		// then the first returns first, third. With nothing selected the array is empty, but the
		// result is still RESULT_OK.
		for (int i = 0; i < adapter.getCount(); i++) {
			CustomGallery item = (CustomGallery) adapter.getItem(i);
			if (item.isSeleted) {
				paths.add(item.sdcardPath);
			}
		}
		setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[paths.size()])));
		finish();
	}

	/** Newest first. */
	private ArrayList<CustomGallery> getGalleryPhotos() {
		ArrayList<CustomGallery> photos = new ArrayList<CustomGallery>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media._ID + " DESC");
		// A null cursor leaves the list, and so the grid, empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(0);
				photos.add(item);
			}
			cursor.close();
		}
		return photos;
	}
}
