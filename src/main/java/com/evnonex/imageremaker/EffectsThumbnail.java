package com.evnonex.imageremaker;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.a_2;
import jp.co.cyberagent.android.gpuimage.m;

/** Makes the effects panel's thumbnails. */
public class EffectsThumbnail {
	/** Adds to list one filtered copy of thumbnail per effect id 0..23, in that order. */
	static void createGalleryImageList(Bitmap thumbnail, m filter, final ArrayList<Bitmap> list) {
		final List<m> filters = new LinkedList<m>();
		for (int id = 0; id < 24; id++) {
			GPUImageFilterTools.Applyeffects(id, null, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
				@Override
				public void onGpuImageFilterChosenListener(m chosen) {
					filters.add(chosen);
				}
			});
		}
		a_2.a(thumbnail, filters, new a_2.d<Bitmap>() {
			@Override
			public void response(Bitmap item) {
				list.add(item);
			}
		});
	}
}
