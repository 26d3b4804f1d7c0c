/*
 * Forces the view's height to equal its measured width, so it always renders as a square whose
 * side follows the width its parent allows.
 */
package com.evnonex.Thousandpluseffects.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * @category a class to set ImageView square in collage.
 *
 */

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width comes from the normal ImageView measurement just above; reusing it as the
		// height makes a 300-pixel-wide cell 300 pixels tall whatever the image's aspect ratio.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); // this
																		// is
																		// what
																		// does
																		// the
																		// trick
	}
}
