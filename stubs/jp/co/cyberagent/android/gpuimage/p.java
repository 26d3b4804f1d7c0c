// Stand-in for a GPU image filter of the app's (see m): the app's own plain code, no GL and no
// settings; pixels pass unchanged.
package jp.co.cyberagent.android.gpuimage;

public class p extends m {
}
