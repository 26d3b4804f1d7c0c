// Stand-in for the Facebook Audience Network AdChoices icon: the app's own plain code, an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
	public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
		super(context);
	}
}
