// Stand-in for the GPU image filter base class the app calls jp.co.cyberagent.android.gpuimage.m:
// the app's own plain code, no GL; a filter only keeps its settings.
package jp.co.cyberagent.android.gpuimage;

public class m {
	public m() {
	}
}
