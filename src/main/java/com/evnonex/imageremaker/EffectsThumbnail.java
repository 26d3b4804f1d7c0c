package com.evnonex.imageremaker;

import android.graphics.Bitmap;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.m;

public class EffectsThumbnail {
	static void createGalleryImageList(Bitmap thumbnail, m filter, ArrayList<Bitmap> list) {
	}
}
