// Stand-in for a GPU image filter of the app's (see m): the app's own plain code, no GL; it keeps
// its settings, pixels pass unchanged.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class ah extends m {
	public PointF center;
	public float[] values;
	public float value;
	public float value2;

	public ah(PointF center, float[] values, float value, float value2) {
		this.center = center;
		this.values = values;
		this.value = value;
		this.value2 = value2;
	}

	/** Sets the main value (the first float of the constructor). */
	public void a(float value) {
		this.value = value;
	}
}
