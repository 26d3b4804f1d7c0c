// Stand-in for the Facebook Audience Network native ad: the app's own plain code. No network, it
// never fills: loadAd reports a "No fill" error to the listener and no ad content ever exists.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
	private AdListener listener;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onError(this, new AdError(1001, "No fill"));
		}
	}

	public void unregisterView() {
	}

	public void registerViewForInteraction(View view) {
	}

	public void setOnTouchListener(View.OnTouchListener touchListener) {
	}

	public String getAdCallToAction() {
		return null;
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdBody() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	public Image getAdCoverImage() {
		return null;
	}

	/** Nothing is downloaded: there is no ad image and no network. */
	public static void downloadAndDisplayImage(Image image, ImageView view) {
	}

	public static class Image {
		private final int width;
		private final int height;

		public Image(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
