package com.evnonex.Thousandpluseffects;

/**
 * The screen that started the current flow: 1 collage, 4 colour splash, 5 frames, 6 editor from
 * the home screen; 21 to 24 the share target's buttons.
 */
public class Global {
	public static int RESULT_LOAD_IMAGE;
}
