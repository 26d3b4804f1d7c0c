// Stand-in for the image scale types the app calls com.a.a.b.a.d: each maps by name to the served
// Universal Image Loader's ImageScaleType.
package com.a.a.b.a;

public enum d {
	NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
