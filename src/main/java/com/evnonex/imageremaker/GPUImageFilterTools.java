package com.evnonex.imageremaker;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.m;

public class GPUImageFilterTools {
	public static Bitmap overlayBmp;

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(m filter);
	}

	public static void Applyeffects(int id, Context context, OnGpuImageFilterChosenListener listener) {
	}

	public static class FilterAdjuster {
		public FilterAdjuster(m filter) {
		}

		public void adjust(int percentage) {
		}
	}
}
