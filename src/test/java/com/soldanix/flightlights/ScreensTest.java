/*
 * Checks with Robolectric that the zone-type screen returns RESULT_OK with the matching type name
 * for each of its five type buttons, and that its cancel button finishes it with RESULT_CANCELED.
 */
package com.soldanix.flightlights;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void zoneTypeReturnsEachTypeNameAndNoResultOnCancel() {
		// The two arrays are parallel: the button at index i must yield the name at index i.
		int[] buttons = { R.id.select_type_dim, R.id.select_type_ct1, R.id.select_type_ct2, R.id.select_type_rgb, R.id.select_type_rgbw };
		String[] names = { "DIM", "CT1", "CT2", "RGB", "RGBW" };
		for (int i = 0; i < buttons.length; i++) {
			// Each button gets a fresh activity, so each result code and intent come from one
			// click only.
			ZoneTypeActivity activity = Robolectric.setupActivity(ZoneTypeActivity.class);
			activity.findViewById(buttons[i]).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
			assertEquals(names[i], shadowOf(activity).getResultIntent().getStringExtra(ZoneTypeActivity.TYPE));
		}
		ZoneTypeActivity cancel = Robolectric.setupActivity(ZoneTypeActivity.class);
		cancel.findViewById(R.id.select_type_cancel).performClick();
		assertTrue(cancel.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
	}
}
