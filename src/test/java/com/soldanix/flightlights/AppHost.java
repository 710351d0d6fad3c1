package com.soldanix.flightlights;

import static com.soldanix.Support.await;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.soldanix.Support;
import com.soldanix.Support.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the host of the README's start command. Runs the stand-in device of stubs/ and the
 * app's device list in Robolectric, searching 127.0.0.1, and prints what the list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		StandIn device = new StandIn("AABBCCDDEEFF", "Living room", true);
		DeviceListActivity activity = DeviceListActivityTest.launch().get();
		// Waits until the device has printed the zone type frame (function 11) and the list has a
		// row.
		await(() -> device.frame(11) != null && DeviceListActivityTest.row(activity, 0) != null);
		// Lets answers that come just after that frame reach the main looper before the list is
		// printed.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.device_list);
		System.out.println("The device list shows " + list.getAdapter().getCount() + " device(s):");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println("  " + DeviceListActivityTest.text(activity, i, R.id.deviceItem_name)
					+ "  " + DeviceListActivityTest.text(activity, i, R.id.deviceItem_address)
					+ "  " + DeviceListActivityTest.text(activity, i, R.id.deviceItem_connectTo));
			System.out.println("  zones: " + DeviceListActivityTest.zones(activity, i));
		}
		// Stops the device process and drops the singletons, as the tests' tearDown does.
		device.stop();
		Support.reset();
	}
}
