package com.evnonex.Thousandpluseffects.colorsplash;

import android.app.Activity;

public class DrawActivity extends Activity {
}
