// Stand-in for a GPU image filter of the app's (see m): the app's own plain code, no GL; it keeps
// its settings, pixels pass unchanged.
package jp.co.cyberagent.android.gpuimage;

public class t extends m {
	public float value;
	public float[] values;

	public t(float value, float[] values) {
		this.value = value;
		this.values = values;
	}

	/** Sets the main value (the first float of the constructor). */
	public void a(float value) {
		this.value = value;
	}
}
