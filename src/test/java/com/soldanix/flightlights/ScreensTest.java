package com.soldanix.flightlights;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void wifiPasswordReturnsTheTypedTextOnOkAndNothingOnCancel() {
		WifiPasswordActivity ok = Robolectric.setupActivity(WifiPasswordActivity.class);
		((EditText) ok.findViewById(R.id.wifi_pwd)).setText("pa55word");
		ok.findViewById(R.id.wifipwd_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
		assertEquals("pa55word", shadowOf(ok).getResultIntent().getStringExtra(WifiPasswordActivity.SSID_PW));

		WifiPasswordActivity cancel = Robolectric.setupActivity(WifiPasswordActivity.class);
		cancel.findViewById(R.id.wifipwd_cancel).performClick();
		assertTrue(cancel.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
		assertNull(shadowOf(cancel).getResultIntent());
	}

	@Test
	public void zoneTypeReturnsEachTypeNameAndNoResultOnCancel() {
		int[] buttons = { R.id.select_type_dim, R.id.select_type_ct1, R.id.select_type_ct2, R.id.select_type_rgb, R.id.select_type_rgbw };
		String[] names = { "DIM", "CT1", "CT2", "RGB", "RGBW" };
		for (int i = 0; i < buttons.length; i++) {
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
