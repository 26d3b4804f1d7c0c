/*
 * Dialog-style activity that sets the brush options kept in public static fields: brushsize from a
 * seek bar and currentmask from a radio group. A small MyView preview draws a circle whose radius
 * follows brushsize and is redrawn on every seek bar change. saveButton only finishes, since the
 * values are stored as the controls change.
 */
package com.evnonex.Thousandpluseffects.colorsplash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.evnonex.Thousandpluseffects.R;

/**
 * 
 * @category activity for brush set.
 *
 */

public class SettingsActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Kept at progress + 2, so the seek bar's minimum of 0 maps to a size of 2.
	 */
	public static int brushsize = 50;
	private SeekBar brushControl;
	LinearLayout image;
	MyView mv;
	private RadioGroup radioselect;
	public static MaskFilter currentmask;
	DrawActivity drawactivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		Display dis = getWindowManager().getDefaultDisplay();

		getWindow().setBackgroundDrawableResource(R.drawable.brushdialogbg);

		drawactivity = new DrawActivity();

		@SuppressWarnings("deprecation")
		int width = dis.getWidth();
		// Each opening starts with no mask until the blur option is checked.
		currentmask = null;
		brushControl = (SeekBar) findViewById(R.id.seek);
		mv = new MyView(this);
		image = (LinearLayout) findViewById(R.id.image);
		// 210x210 container; MyView centres its circle at (105, 105), the middle of this box.
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(210,
				210);
		parms.gravity = Gravity.CENTER;

		image.setLayoutParams(parms);
		image.addView(mv);

		LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(
				(int) (width / 1.4f), LinearLayout.LayoutParams.WRAP_CONTENT);

		brushControl.setLayoutParams(parms1);

		brushControl.setOnSeekBarChangeListener(this);
		// Subtracts the same offset onProgressChanged adds, so the bar opens at the current size,
		// e.g. 50 becomes progress 48; the listener is attached first, so any callback this
		// triggers stores the same value back.
		brushControl.setProgress(brushsize - 2);

		radioselect = (RadioGroup) findViewById(R.id.rediobrush);
		radioselect
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radio, int checked) {
						if (checked == R.id.radioblur) {
							// Blur radius of 20 pixels with NORMAL style.
							currentmask = new BlurMaskFilter(20,
									BlurMaskFilter.Blur.NORMAL);
						} else if (checked == R.id.radionormal) {
							currentmask = null;
						}
					}
				});

	}

	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
		brushsize = progress + 2;
		// Redraws the preview so its radius follows the new size at once.
		mv.invalidate();
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

	/**
	 * Preview view that draws only a circle of radius brushsize in the 210-pixel container.
	 */
	public class MyView extends View {
		Canvas pcanvas;

		Paint paint = new Paint();
		Bitmap bitmap;
		Bitmap bm;
		private Bitmap mBitmap;
		private Canvas mCanvas;
		private Path mPath;
		Context context;

		public MyView(Context c) {
			super(c);

			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			paint.setAlpha(0);
			// setColor replaces the alpha set just above, so the circle is drawn opaque white.
			paint.setColor(Color.parseColor("#FFFFFF"));
			paint.setAntiAlias(true);

		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			canvas.drawCircle(105, 105, brushsize, paint);
		}

	}

	/**
	 * Only closes the activity; brushsize and currentmask already hold the chosen values.
	 */
	public void saveButton(View v) {
		finish();
	}
}
