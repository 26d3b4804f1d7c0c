/*
 * Holds one grid item's image path and a selection flag.
 */
package com.evnonex.Thousandpluseffects.collage;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSeleted = false;
}
