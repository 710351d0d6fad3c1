/*
 * Exercises the static helpers UtilMath, UtilFile and UtilSystem, and the selection state of
 * ColorEditAdapter, under Robolectric. Android services, activity starts and alarms therefore land
 * in Robolectric shadows rather than on a device. Each test calls a helper directly, then checks
 * either its return value or what the shadows recorded: started intents, scheduled alarms, or
 * vibration time.
 */
package com.soldanix.base.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.soldanix.Support;
import com.soldanix.flightlights.adapter.ColorEditAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void utilMathBitsUnsignedBytesAndPowersAndLogOfNull() {
		// checkBit lists bit 0 first: 0x85 is 1000 0101, so read from the lowest bit it gives
		// 1,0,1,0,0,0,0,1.
		assertArrayEquals(new int[] { 1, 0, 1, 0, 0, 0, 0, 1 }, UtilMath.checkBit((byte) 0x85));
		// getInt is the inverse: element i counts as bit i, so 1 + 4 + 128 = 133 = 0x85.
		assertEquals(0x85, UtilMath.getInt(new int[] { 1, 0, 1, 0, 0, 0, 0, 1 }));
		// An element other than 1 adds nothing: {1, 2} gives 1, not 1 + 2·2.
		assertEquals(1, UtilMath.getInt(new int[] { 1, 2 }));
		// The byte is read unsigned, so 0xFF gives 255 rather than -1.
		assertEquals(255, UtilMath.getInt((byte) 0xFF));
		// fact(base, exp) is a power: 2^10 = 1024, and 7^0 gives 1.
		assertEquals(1024, UtilMath.fact(2, 10));
		assertEquals(1, UtilMath.fact(7, 0));
		// Only checks that a null second argument does not throw.
		DebugLog.log("log", null, 1);
	}

	@Test
	public void utilFileSavesCreatesAndReads() throws Exception {
		// A fresh temporary directory per run keeps the folder-exists check below from depending
		// on earlier runs.
		String dir = Files.createTempDirectory("util").toString();
		String path = dir + "/a/b.jpg";
		// createFolder returns true only when it creates the folder; the same call on the existing
		// folder returns false.
		assertTrue(UtilFile.createFolder(dir + "/a"));
		assertFalse(UtilFile.createFolder(dir + "/a"));
		assertTrue(UtilFile.saveFile(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), path));
		// A second save to the same path overwrites rather than appends, so reading back gives
		// only {4}.
		assertTrue(UtilFile.saveFile(new ByteArrayInputStream(new byte[] { 4 }), path));
		assertArrayEquals(new byte[] { 4 }, UtilFile.convertFileToByte(path));
		// A null stream makes saveFile return false instead of throwing.
		assertFalse(UtilFile.saveFile(null, path));
		// A missing file reads as an empty array, not null or an exception.
		assertArrayEquals(new byte[0], UtilFile.convertFileToByte(dir + "/missing"));
	}

	@Test
	public void utilSystemNumbersIntentsAlarmsAndScreen() {
		// Eleven-digit numbers starting 138 and 185 pass; the prefixes 154 and 181, and a
		// ten-digit number, are rejected.
		assertTrue(UtilSystem.isPhoneNum("13812345678") && UtilSystem.isPhoneNum("18512345678"));
		assertFalse(UtilSystem.isPhoneNum("15412345678") || UtilSystem.isPhoneNum("1381234567") || UtilSystem.isPhoneNum("18112345678"));
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Needed before selectCamera(activity, 2), whose expected output URI lies under the media
		// store's external images URI.
		Support.MediaProvider.install();
		UtilSystem.selectPhoto(activity, 1);
		UtilSystem.selectCamera(activity, 2);
		UtilSystem.selectCamera(activity, "/sdcard/p.jpg", 3);
		UtilSystem.sendSmsForResult(activity, null, "hi", 4);
		List<String> started = new ArrayList<String>();
		// Drains the started-for-result queue. It yields the newest start first, so the list runs
		// from request 4 back to 1.
		for (IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			started.add(i.requestCode + " " + i.intent.getAction() + " " + i.intent.getType() + " " + i.intent.getData()
					+ " " + i.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) + " " + i.intent.getStringExtra("sms_body"));
		}
		// Each entry reads: code, action, type, data, EXTRA_OUTPUT, sms_body, with missing parts
		// printed as null. A null number gives the bare data smsto:.
		assertEquals(Arrays.asList("4 android.intent.action.SENDTO null smsto: null hi",
				"3 android.media.action.IMAGE_CAPTURE null null file:///sdcard/p.jpg null",
				"2 android.media.action.IMAGE_CAPTURE null null " + MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1 null",
				"1 android.intent.action.GET_CONTENT image/* null null null"), started);
		UtilSystem.sendSms(activity, "123", null);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("smsto:123"), sms.getData());
		// A null body is sent as an empty sms_body extra, not omitted.
		assertEquals("", sms.getStringExtra("sms_body"));

		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		UtilSystem.setAlarmWithBrocast(activity, new Intent("a"), 1000);
		UtilSystem.setAlarmWithService(activity, 7, new Intent("b"), 2000);
		// The broadcast alarm and the service alarm are both scheduled, two in all.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		// Cancelling with the same id 7 and an Intent of the same action removes only the service
		// alarm, so the one set with 1000 is next.
		UtilSystem.cancelAlarmWithService(activity, 7, new Intent("b"));
		assertEquals(1000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

		UtilSystem.vibrate(activity, 300);
		assertEquals(300, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(UtilSystem.isPackageAvilible(activity, activity.getPackageName()));
		assertFalse(UtilSystem.isPackageAvilible(activity, "no.such.app"));
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// The first value scales 100 by screen width over 720; the second is height·3/2, from the
		// 2 and 3 passed. For example, a 480-wide screen gives 480·100/720 = 66 after integer
		// division.
		assertArrayEquals(new int[] { width * 100 / 720, height * 3 / 2 }, UtilSystem.getMatchSize(activity, 720, 2, 100, 3));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), UtilSystem.getSDPath());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void colorEditAdapterSelectMarksOneAndDisSelectKeepsTheSelection() throws Exception {
		// A mutable copy, because the adapter writes the colours it is given back into this list.
		List<Integer> colors = new ArrayList<Integer>(Arrays.asList(1, 2, 3));
		ColorEditAdapter adapter = new ColorEditAdapter(Robolectric.setupActivity(Activity.class), colors);
		// The flags are private, so they are read once by reflection. The assertions rely on the
		// adapter updating this same list in place.
		List<Boolean> selected = (List<Boolean>) Support.field(ColorEditAdapter.class, "isSelected").get(adapter);
		adapter.select(0, 10);
		adapter.select(2, 30);
		adapter.disSelect(1, 20);
		// select marks only its own position and clears the previous one, so after 0 then 2 only 2
		// is true. disSelect leaves the flags alone but still stores its colour at index 1.
		assertEquals(Arrays.asList(false, false, true), selected);
		assertEquals(Arrays.asList(10, 20, 30), colors);
	}
}
