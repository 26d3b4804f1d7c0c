// Stand-in for a GPU image filter of the app's (see m): the app's own plain code, no GL; it keeps
// its settings, pixels pass unchanged.
package jp.co.cyberagent.android.gpuimage;

public class y extends m {
	public float value;
	public float value2;
	public float value3;

	public y(float value, float value2, float value3) {
		this.value = value;
		this.value2 = value2;
		this.value3 = value3;
	}

	/** Sets the main value (the first float of the constructor). */
	public void a(float value) {
		this.value = value;
	}
}
