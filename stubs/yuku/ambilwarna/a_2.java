// Stand-in for the colour picker dialog the app calls yuku.ambilwarna.a_2: hands on to the served
// AmbilWarna dialog (com.github.yukuku:ambilwarna 2.0.1), AmbilWarnaDialog.
package yuku.ambilwarna;

import android.content.Context;

public class a_2 {
	private final AmbilWarnaDialog dialog;

	public a_2(Context context, int color, final a_3 listener) {
		dialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog d, int picked) {
				listener.onOk(a_2.this, picked);
			}

			@Override
			public void onCancel(AmbilWarnaDialog d) {
				listener.onCancel(a_2.this);
			}
		});
	}

	/** Shows the dialog. */
	public void d() {
		dialog.show();
	}

	/** The wrapped AmbilWarna dialog. */
	public AmbilWarnaDialog getAmbilWarnaDialog() {
		return dialog;
	}

	public interface a_3 {
		void onOk(a_2 dialog, int color);

		void onCancel(a_2 dialog);
	}
}
