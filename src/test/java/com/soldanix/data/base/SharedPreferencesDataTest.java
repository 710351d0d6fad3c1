/*
 * Checks how SharedPreferencesData stores per-device data in Android shared preferences, and what
 * it returns when nothing was stored. restarted() drops the singleton with Support.reset and
 * builds a fresh one, so any value seen through it must come from storage rather than memory. Some
 * tests write preference files directly, showing which file and key a getter reads.
 */
package com.soldanix.data.base;

import static org.junit.Assert.*;

import android.content.Context;

import com.soldanix.Support;
import com.soldanix.bean.Group;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesDataTest {

	Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		Support.reset();
	}

	/** A new instance, as after a restart, that reads only what was stored. */
	SharedPreferencesData restarted() throws Exception {
		Support.reset();
		return SharedPreferencesData.instance(context);
	}

	@Test
	public void macSetIsStoredAndTheLastRemovedLeavesItEmpty() throws Exception {
		SharedPreferencesData data = SharedPreferencesData.instance(context);
		assertTrue(data.getMacSet().isEmpty());
		data.addMac("A1");
		// Each call goes through a fresh instance, so B2 joins the stored A1 rather than a cached
		// set.
		restarted().addMac("B2");
		// Copied into a TreeSet because the stored set has no fixed order.
		assertEquals("[A1, B2]", new TreeSet<String>(restarted().getMacSet()).toString());
		restarted().removeMac("A1");
		assertEquals("[B2]", restarted().getMacSet().toString());
		// Removing the last MAC leaves an empty set, not null.
		restarted().removeMac("B2");
		assertTrue(restarted().getMacSet().isEmpty());
	}

	@Test
	public void groupNamesGoToTheirIndexAndAnyOtherIndexToTheThird() {
		SharedPreferencesData data = SharedPreferencesData.instance(context);
		data.saveGroupName(0, "Hall", "M");
		data.saveGroupName(1, "Desk", "M");
		// Index 7 is outside 0–2 and lands in the third group.
		data.saveGroupName(7, "Roof", "M");
		List<Group> groups = data.getGroupList("M");
		assertEquals(Arrays.asList("Hall", "Desk", "Roof"), Arrays.asList(groups.get(0).getName(), groups.get(1).getName(), groups.get(2).getName()));
		// A MAC with nothing stored still gets groups, with empty names.
		assertEquals("", data.getGroupList("other").get(0).getName());
	}

	@Test
	public void deviceNameIpAndSsidAreKeptPerMac() {
		SharedPreferencesData data = SharedPreferencesData.instance(context);
		data.setDeviceName("Kitchen", "M1");
		data.setIp("10.0.0.5", "M1");
		data.setSsid("Ssid1", "M1");
		data.setIp("10.0.0.6", "M2");
		assertEquals("Kitchen 10.0.0.5 Ssid1", data.getDeviceName("M1") + " " + data.getIp("M1") + " " + data.getSsid("M1"));
		// Unset name and SSID come back as null. The IP is kept per MAC, so M2 sees only its own.
		assertEquals("null 10.0.0.6 null", data.getDeviceName("M2") + " " + data.getIp("M2") + " " + data.getSsid("M2"));
	}

	@Test
	public void zoneStatusIsOnUnlessSwitchedOff() {
		SharedPreferencesData data = SharedPreferencesData.instance(context);
		// Writes straight into the ZONE_M file. One false under ZONE_STATUS_3 turns zone 3 off,
		// and every unset key reads as on.
		context.getSharedPreferences("ZONE_M", 0).edit().putBoolean("ZONE_STATUS_3", false).commit();
		assertArrayEquals(new int[] { 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1 }, data.getZoneStaus("M"));
		// A MAC with no file gives twelve 1s, summing to 12.
		assertEquals(12, Arrays.stream(data.getZoneStaus("N")).sum());
	}

	@Test
	public void loopStyleSpeedAndBrightnessDefaults() {
		SharedPreferencesData d = SharedPreferencesData.instance(context);
		// Loop flags default to true at any index.
		assertTrue(d.getRgbStyleLoop(0) && d.getRgbwStyleLoop(1) && d.getRgbDiyLoop(2) && d.getRgbwDiyLoop(3));
		// Style defaults are 1, and 2 for the DIY styles.
		assertArrayEquals(new int[] { 1, 1, 2, 2 }, new int[] { d.getRgbStyle(0), d.getRgbwStyle(0), d.getRgbDiyStyle(0), d.getRgbwDiyStyle(0) });
		assertArrayEquals(new int[] { 4, 4, 4, 4 }, new int[] { d.getRgbDefSpeed(0), d.getRgbwDefSpeed(0), d.getRgbCusSpeed(0), d.getRgbwCusSpeed(0) });
		assertArrayEquals(new int[] { 255, 255, 255, 255 }, new int[] { d.getRgbDefBright(0), d.getRgbwDefBright(0), d.getRgbCusBright(0), d.getRgbwCusBright(0) });
		// Speeds live in MODE_SPEED and loop flags in LOOP_STATUS, keyed by prefix and index.
		// Setting index 2's speed leaves its brightness at the default 255.
		context.getSharedPreferences("MODE_SPEED", 0).edit().putInt("cusRgbw_2", 6).commit();
		context.getSharedPreferences("LOOP_STATUS", 0).edit().putBoolean("rgbDiy_1", false).commit();
		assertEquals(6, d.getRgbwCusSpeed(2));
		assertEquals(255, d.getRgbwCusBright(2));
		assertFalse(d.getRgbDiyLoop(1));
	}
}
