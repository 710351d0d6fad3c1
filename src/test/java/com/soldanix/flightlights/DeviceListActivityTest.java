/*
 * Drives DeviceListActivity end to end under Robolectric against a StandIn device on 127.0.0.1.
 * That device answers commands and exposes what it received through frame(function) and its text
 * lines. launch() stores the search address before the activity starts. startFound() waits until
 * command 11 is answered and the first row offers "Connect to". The row helpers read what the list
 * adapter renders. Tests open the row's popup or zones, run child activities by hand, and pass
 * their results back with receiveResult. They then check the device's frames, the stored
 * preferences and the redrawn rows.
 */
package com.soldanix.flightlights;

import static com.soldanix.Support.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soldanix.Support;
import com.soldanix.Support.StandIn;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.data.base.SharedPreferencesData;
import com.soldanix.socket.SocketManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	static final String MAC = "AABBCCDDEEFF";

	StandIn device;
	ActivityController<DeviceListActivity> controller;

	@After
	public void tearDown() throws Exception {
		// device stays null in tests that never call startFound.
		if (device != null) device.stop();
		Support.reset();
	}

	/** The device list, its search pointed at this machine. */
	static ActivityController<DeviceListActivity> launch() {
		// Written before setup, so the activity's first search already targets this machine.
		RuntimeEnvironment.getApplication().getSharedPreferences(DeviceListActivity.SETTINGS, Context.MODE_PRIVATE)
				.edit().putString(DeviceListActivity.SEARCH_ADDRESS, "127.0.0.1").commit();
		return Robolectric.buildActivity(DeviceListActivity.class).setup();
	}

	DeviceListActivity start() {
		controller = launch();
		return controller.get();
	}

	/** The device list once it shows the stand-in connected. */
	DeviceListActivity startFound() throws Exception {
		device = new StandIn(MAC, "Porch", false);
		boolean[] typesAnswered = { false };
		// Registered before the activity starts, so the answer to command 11 cannot arrive unseen;
		// the row text alone could be ready before the zone types.
		SocketManager.instance().addCmdListener(11, (result, ip) -> typesAnswered[0] = true);
		DeviceListActivity activity = start();
		await(() -> typesAnswered[0] && text(activity, 0, R.id.deviceItem_connectTo).startsWith("Connect to"));
		return activity;
	}

	static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.device_list);
		// Returns null past the end so callers can test for a missing row. getView without a
		// convertView builds a fresh row from the adapter's current data, not the one on screen.
		if (list.getAdapter().getCount() <= position) return null;
		return list.getAdapter().getView(position, null, list);
	}

	static String text(Activity activity, int position, int id) {
		// Throws a NullPointerException when the row does not exist.
		return ((TextView) row(activity, position).findViewById(id)).getText().toString();
	}

	/** The zones that a row lists, as "number name type". */
	static List<String> zones(Activity activity, int position) {
		// Each child of the row's zone container is one zone view.
		LinearLayout parent = (LinearLayout) row(activity, position).findViewById(R.id.lv_it_ll_parent);
		List<String> zones = new ArrayList<String>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			zones.add(((TextView) child.findViewById(R.id.num)).getText() + " " + ((TextView) child.findViewById(R.id.name)).getText()
					+ " " + ((TextView) child.findViewById(R.id.type)).getText());
		}
		return zones;
	}

	@Test
	public void savedDeviceIsListedDisconnectedWithZonesHidden() {
		SharedPreferencesData data = SharedPreferencesData.instance(RuntimeEnvironment.getApplication());
		// Only stored data here, with no device answering. The row shows the saved SSID as its
		// name, the MAC in colon form, and Disconnected.
		data.addMac(MAC);
		data.setIp("10.0.0.9", MAC);
		data.setSsid("Porch", MAC);
		DeviceListActivity activity = start();
		assertEquals("Porch", text(activity, 0, R.id.deviceItem_name));
		assertEquals("AA:BB:CC:DD:EE:FF", text(activity, 0, R.id.deviceItem_address));
		assertEquals("Disconnected", text(activity, 0, R.id.deviceItem_connectTo));
		// A disconnected row hides both its zone list and its show/hide control.
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.lv_it_ll_parent).getVisibility());
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.deviceItem_show_hide).getVisibility());
	}

	@Test
	public void standInIsFoundSavedAndConnected() throws Exception {
		// The MAC is already saved, and the found device must not add a second row for it.
		SharedPreferencesData.instance(RuntimeEnvironment.getApplication()).addMac(MAC);
		DeviceListActivity activity = startFound();
		assertNull(row(activity, 1));
		SharedPreferencesData data = SharedPreferencesData.instance(activity);
		assertEquals("[" + MAC + "] 127.0.0.1 Porch", data.getMacSet() + " " + data.getIp(MAC) + " " + data.getSsid(MAC));
		await(() -> device.frame(11) != null);
		// Zones appear only after the type frame: twelve of them, the first shown as RGBW.
		assertEquals(12, zones(activity, 0).size());
		assertEquals("1 Zone 1 RGBW", zones(activity, 0).get(0));
	}

	@Test
	public void lostConnectionListsTheDeviceDisconnected() throws Exception {
		DeviceListActivity activity = startFound();
		device.stop();
		Manager.getInstance(activity).queryZoneStatus("127.0.0.1");
		// With the device stopped, the next query fails, and that failure turns the row back to
		// Disconnected.
		await(() -> "Disconnected".equals(text(activity, 0, R.id.deviceItem_connectTo)));
	}

	@Test
	public void zoneTypeAnswerSetsTheZonesTypes() throws Exception {
		DeviceListActivity activity = startFound();
		List<Zone> types = new ArrayList<Zone>();
		// Types 0–5 repeat over the twelve zones.
		for (int i = 0; i < 12; i++) {
			Zone zone = new Zone();
			zone.setIndex(i);
			zone.setType(i % 6);
			types.add(zone);
		}
		Manager manager = Manager.getInstance(activity);
		manager.setDeviceTypeGroup(types, new ArrayList<>(), "127.0.0.1");
		// The types must reach the device as command 10 before query 11 reads them back into the
		// row.
		await(() -> device.frame(10) != null);
		manager.queryZoneType("127.0.0.1");
		await(() -> zones(activity, 0).get(1).equals("2 Zone 2 DIM"));
		// Strips the "n Zone n " prefix, leaving type names. Types 0 and 5 both show as RGBW.
		assertEquals("[RGBW, DIM, CT1, CT2, RGB, RGBW]", zones(activity, 0).subList(0, 6).toString().replaceAll("\\d+ Zone \\d+ ", ""));
	}

	/** The row as the list lays it out (a popup needs an anchor in the window). */
	static View shownRow(Activity activity) {
		// Idling the main looper lets the ListView lay out its children, so getChildAt returns a
		// view attached to the window, unlike row().
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) activity.findViewById(R.id.device_list)).getChildAt(0);
	}

	/** Opens the row's settings popup and taps its item (0 Network, 1 Zone, 2 camera). */
	static Intent popupItem(DeviceListActivity activity, int item) {
		shownRow(activity).findViewById(R.id.deviceItem_zone_set).performClick();
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.title_list);
		// performItemClick needs the item's view, and the position doubles as its id.
		items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void zoneSettingsAreSentAndShownInTheList() throws Exception {
		DeviceListActivity activity = startFound();
		Intent intent = popupItem(activity, 1);
		assertEquals("127.0.0.1", intent.getStringExtra(ZoneSetActivity.IP));
		ZoneSetActivity zoneSet = Robolectric.buildActivity(ZoneSetActivity.class, intent).setup().get();
		ListView list = (ListView) zoneSet.findViewById(R.id.zoneSet_list);
		// Tapping zone 0's type opens ZoneTypeActivity. Its result is delivered by hand with
		// receiveResult, as each screen here is built separately.
		list.getAdapter().getView(0, null, list).findViewById(R.id.zoneSet_item_type).performClick();
		Intent typeIntent = shadowOf(zoneSet).getNextStartedActivity();
		ZoneTypeActivity type = Robolectric.buildActivity(ZoneTypeActivity.class, typeIntent).setup().get();
		type.findViewById(R.id.select_type_ct1).performClick();
		shadowOf(zoneSet).receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
		((ToggleButton) list.getAdapter().getView(2, null, list).findViewById(R.id.zoneSet_item_toggle)).setChecked(false);
		// Back sends the settings to the device as command 10 and finishes the screen.
		zoneSet.findViewById(R.id.zone_back).performClick();
		assertTrue(zoneSet.isFinishing());
		await(() -> device.frame(10) != null);
		// Byte 10 carries zone 0's type code, with CT1 sent as 2.
		assertEquals(2, device.frame(10)[10]);
		assertEquals(0, device.frame(10)[12]);
		// Pausing and resuming reloads the list, and the zone switched off at position 2 drops
		// out. Eleven zones remain, and the third entry is now zone 4.
		controller.pause().resume();
		List<String> zones = zones(activity, 0);
		assertEquals("1 Zone 1 CT1", zones.get(0));
		assertEquals("4 Zone 4 RGBW", zones.get(2));
		assertEquals(11, zones.size());
	}

	@Test
	public void networkSendsSsidAndPasswordOnOkAndNothingOnCancel() throws Exception {
		DeviceListActivity activity = startFound();
		// Gives the wifi manager the current SSID Home, which the password screen sends together
		// with the password.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// Cancel runs first, then OK, each through a fresh popup and password screen.
		for (int button : new int[] { R.id.wifipwd_cancel, R.id.wifipwd_ok }) {
			Intent intent = popupItem(activity, 0);
			WifiPasswordActivity password = Robolectric.buildActivity(WifiPasswordActivity.class, intent).setup().get();
			((EditText) password.findViewById(R.id.wifi_pwd)).setText("secret");
			password.findViewById(button).performClick();
			shadowOf(activity).receiveResult(intent, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
		}
		await(() -> device.frame(17) != null && device.line("text: ") != null);
		// A single text line, "Home,secret", shows that cancel sent nothing.
		assertEquals("[text: Home,secret]", device.lines.stream().filter(l -> l.startsWith("text")).collect(Collectors.toList()).toString());
		// Byte 11 is 2, the connect code of command 17.
		assertEquals(2, device.frame(17)[11]);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void chosenPhotoBecomesTheRowsPicture() throws Exception {
		DeviceListActivity activity = startFound();
		Support.MediaProvider.install();
		Intent camera = popupItem(activity, 2);
		// The camera output file is named after the MAC.
		assertEquals(MAC + ".jpg", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
		// Tapping the zones grid starts the photo picker, whose intent is answered below.
		shownRow(activity).findViewById(R.id.deviceItem_zones).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		red.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/images/1");
		// The content resolver serves the red PNG for the URI the picker returns.
		shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		controller.pause().resume();
		View grid = row(activity, 0).findViewById(R.id.deviceItem_zones);
		// Measured and laid out by hand at 240×120 because the row from getView is detached; (120,
		// 40) lies inside that area.
		grid.measure(MeasureSpec.makeMeasureSpec(240, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY));
		grid.layout(0, 0, 240, 120);
		Bitmap shot = Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888);
		grid.draw(new Canvas(shot));
		assertEquals(Color.RED, shot.getPixel(120, 40));
	}

	@Test
	public void deleteInEditModeRemovesTheDeviceForGood() throws Exception {
		SharedPreferencesData.instance(RuntimeEnvironment.getApplication()).addMac(MAC);
		DeviceListActivity activity = start();
		View del = row(activity, 0).findViewById(R.id.deviceItem_del);
		// Delete stays hidden until the edit button switches on edit mode.
		assertEquals(View.GONE, del.getVisibility());
		activity.findViewById(R.id.device_edit).performClick();
		del = row(activity, 0).findViewById(R.id.deviceItem_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		del.performClick();
		assertNull(row(activity, 0));
		// Destroying the activity and resetting before a new start shows the MAC was removed from
		// storage, not just from the list.
		controller.destroy();
		Support.reset();
		assertNull(row(start(), 0));
	}

	/** Taps zone index of the found device and opens the light control screen it asks for. */
	MainActivity openZone(DeviceListActivity activity, int index, int type) {
		((Wifi104Application) activity.getApplication()).getLightData(MAC).getZones().get(index).setType(type);
		((LinearLayout) row(activity, 0).findViewById(R.id.lv_it_ll_parent)).getChildAt(index).performClick();
		IntentForResult intent = shadowOf(activity).getNextStartedActivityForResult();
		// Zones open MainActivity with request code 200.
		assertEquals(200, intent.requestCode);
		return Robolectric.buildActivity(MainActivity.class, intent.intent).setup().get();
	}

	static SeekBar seek(Activity activity, int id) {
		return (SeekBar) activity.findViewById(id);
	}

	@Test
	public void rgbZoneSendsTheRgbFrameAndKeepsItsValues() throws Exception {
		DeviceListActivity activity = startFound();
		// Type 4 is RGB, so the white bar is hidden.
		MainActivity main = openZone(activity, 0, 4);
		seek(main, R.id.main_seek1).setProgress(10);
		seek(main, R.id.main_seek2).setProgress(20);
		seek(main, R.id.main_seek3).setProgress(30);
		seek(main, R.id.main_bright).setProgress(40);
		assertEquals(View.GONE, seek(main, R.id.main_white).getVisibility());
		// Every bar change sends a frame. Waiting until byte 14 holds 40 skips the frames from the
		// first three bars.
		await(() -> device.frame(1) != null && device.frame(1)[14] == 40);
		byte[] frame = device.frame(1);
		// Bytes 3–6 are type 4, function 1, and the big-endian mask 0x0001 for zone 0.
		assertArrayEquals(new byte[] { 4, 1, 0, 1 }, Arrays.copyOfRange(frame, 3, 7));
		// Bytes 10–14 are r, g, b, w (0 for RGB) and brightness.
		assertArrayEquals(new byte[] { 10, 20, 30, 0, 40 }, Arrays.copyOfRange(frame, 10, 15));
		main.findViewById(R.id.main_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		// Reopening the zone shows the bar values it kept.
		main = openZone(activity, 0, 4);
		assertEquals(20, seek(main, R.id.main_seek2).getProgress());
		assertEquals(40, seek(main, R.id.main_bright).getProgress());
	}

	@Test
	public void dimZoneSendsTheDimFrame() throws Exception {
		DeviceListActivity activity = startFound();
		// Zone 9 as DIM hides the colour bars. Its mask is bit 9, 0x0200, which appears as bytes 2
		// then 0.
		MainActivity main = openZone(activity, 9, 1);
		assertEquals(View.GONE, seek(main, R.id.main_seek1).getVisibility());
		seek(main, R.id.main_bright).setProgress(100);
		// For DIM, byte 10 carries the brightness bar's value.
		await(() -> device.frame(1) != null && device.frame(1)[10] == 100);
		assertArrayEquals(new byte[] { 1, 1, 2, 0 }, Arrays.copyOfRange(device.frame(1), 3, 7));
	}
}
