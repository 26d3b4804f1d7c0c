// Stand-in for the image scale types the app calls com.a.a.b.a.d: each maps by name to the served
// Universal Image Loader's ImageScaleType.
package com.a.a.b.a;

public enum d {
	EXACTLY_STRETCHED
}
