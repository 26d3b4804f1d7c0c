package com.evnonex.imageremaker;

import android.view.View;
import android.view.animation.Animation;

public class FlipAnimationX extends Animation {
	public FlipAnimationX(View fromView, View toView) {
	}
}
