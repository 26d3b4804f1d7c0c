package com.evnonex.Thousandpluseffects.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.a.a.b.e;
import com.evnonex.Thousandpluseffects.R;

import java.util.ArrayList;

/**
 * Grid cells of CustomGallery items, each file shown in a SquareImageView through the image
 * loader. In multi-pick mode a selected item is covered by a mark.
 */
public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private e imageLoader;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	private boolean isActionMultiplePick;

	/** The cells are square by themselves, so width (the screen's) needs no use here. */
	public GalleryAdapter(Context context, e imageLoader, int width) {
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		isActionMultiplePick = isMultiplePick;
	}

	public void removeElement(int position) {
		data.remove(position);
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public void addAll(ArrayList<CustomGallery> files) {
		data.addAll(files);
		notifyDataSetChanged();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collage_gallery_item, parent, false);
		}
		CustomGallery item = data.get(position);
		convertView.findViewById(R.id.imgQueueMultiSelected).setVisibility(
				isActionMultiplePick && item.isSeleted ? View.VISIBLE : View.GONE);
		imageLoader.a(item.sdcardPath, (ImageView) convertView.findViewById(R.id.imgQueue));
		return convertView;
	}
}
