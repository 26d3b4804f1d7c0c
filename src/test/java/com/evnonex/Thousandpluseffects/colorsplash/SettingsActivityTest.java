/*
 * Drives the brush settings screen through Robolectric and checks the static fields it writes.
 * Opening keeps brushsize but clears currentmask, the seek bar and the two radio buttons then set
 * them, and save closes the screen.
 */
package com.evnonex.Thousandpluseffects.colorsplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.evnonex.Thousandpluseffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	@Test
	public void seekAndRadiosSetTheBrush() {
		// Both statics get non-default values before the screen is built, so the asserts after
		// setup show what opening does to each.
		SettingsActivity.brushsize = 50;
		SettingsActivity.currentmask = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent())
				.setup().get();
		// Opening shows the brush as it is and starts from no mask.
		assertEquals(50, SettingsActivity.brushsize);
		assertNull(SettingsActivity.currentmask);

		((SeekBar) settings.findViewById(R.id.seek)).setProgress(20);
		// Progress 20 is expected to give a brush size of 22.
		assertEquals(22, SettingsActivity.brushsize);
		((RadioButton) settings.findViewById(R.id.radioblur)).performClick();
		assertTrue(SettingsActivity.currentmask instanceof BlurMaskFilter);
		((RadioButton) settings.findViewById(R.id.radionormal)).performClick();
		assertNull(SettingsActivity.currentmask);

		settings.findViewById(R.id.save).performClick();
		assertTrue(settings.isFinishing());
	}
}
