package com.evnonex.Thousandpluseffects.picframe;

import android.app.Activity;

public class PicFrameGrid extends Activity {
}
