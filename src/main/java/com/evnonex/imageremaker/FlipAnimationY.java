package com.evnonex.imageremaker;

import android.view.View;
import android.view.animation.Animation;

public class FlipAnimationY extends Animation {
	public FlipAnimationY(View fromView, View toView) {
	}
}
