// Stand-in for the Google Mobile Ads listener: the app's own plain code. The stand-in ads never
// load or show, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
