package com.evnonex.Thousandpluseffects.collage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.a.b.e;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	public GalleryAdapter(Context context, e imageLoader, int width) {
	}
	public void setMultiplePick(boolean isMultiplePick) {
	}
	public void removeElement(int position) {
	}
	public void clear() {
	}
	public void addAll(ArrayList<CustomGallery> files) {
	}
	public int getCount() {
		return 0;
	}
	public Object getItem(int position) {
		return null;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
