/*
 * This is the start screen. At creation it opens a UDP receiver, sends the search text to the
 * saved search address, and turns each "MAC,name" answer into a saved entry and a TCP connection.
 * After each connection it sets the command address and asks for zone types. The answers come back
 * through onCmdReturn and update the zones shared in Wifi104Application. The devices list backs
 * the adapter, so each change to it is followed by refresh(). selectDevice carries the chosen row
 * from a row tap to onActivityResult.
 */
package com.soldanix.flightlights;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.base.util.UtilFile;
import com.soldanix.base.util.UtilSystem;
import com.soldanix.bean.Device;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.data.base.SharedPreferencesData;
import com.soldanix.flightlights.adapter.DeviceListAdapter;
import com.soldanix.flightlights.adapter.DeviceListAdapter.OnItemBtnClickListener;
import com.soldanix.flightlights.cmd.Cmd;
import com.soldanix.socket.DatagramSocketConnector;
import com.soldanix.socket.DatagramSocketConnector.ReceiveListener;
import com.soldanix.socket.OnCmdReturnListener;
import com.soldanix.socket.SocketManager;
import com.soldanix.socket.SocketManager.SocketManagerDisconnectListener;

import java.io.FileNotFoundException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the saved devices, finds devices on the network with a search datagram
 * (each answer, "MAC,name", is a device), connects to them and asks their zone types.
 */
public class DeviceListActivity extends BaseActivity implements OnItemBtnClickListener,
		ReceiveListener, SocketManagerDisconnectListener, OnCmdReturnListener {

	/**
	 * These exact bytes are sent as the search datagram, and the receiver expects devices to
	 * answer them.
	 */
	public static final String SEARCH = "FLIGHTLIGHTS_SEARCH";

	// 设置：搜索地址，默认为广播地址
	public static final String SETTINGS = "settings";
	public static final String SEARCH_ADDRESS = "search_address";

	// 本机UDP端口；设备的UDP与TCP端口
	public static final int LOCAL_PORT = 48898;
	public static final int DEVICE_PORT = 48899;
	/**
	 * After a search answer, the device is reached over TCP on this port.
	 */
	public static final int TCP_PORT = 8899;

	/**
	 * These request codes let onActivityResult tell the Wi-Fi password, camera and photo results
	 * apart.
	 */
	private static final int REQUEST_NET = 300;
	private static final int REQUEST_CAMERA = 301;
	private static final int REQUEST_PHOTO = 302;

	/**
	 * The adapter holds this same list, so any change to it must be followed by refresh().
	 */
	private List<Device> devices = new ArrayList<Device>();
	private DeviceListAdapter adapter;
	private SharedPreferencesData sharedPreferencesData;
	private SocketManager socketManager;
	private Device selectDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		sharedPreferencesData = SharedPreferencesData.instance(this);
		adapter = new DeviceListAdapter(this, devices);
		adapter.setOnItemBtnClickListener(this);
		((ListView) findViewById(R.id.device_list)).setAdapter(adapter);
		findViewById(R.id.device_edit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.setEditable(!adapter.getEditable());
			}
		});

		// 在主线程上建立，回复在主线程上通知
		socketManager = SocketManager.instance();
		socketManager.setSocketManagerDisconnectListener(this);
		// 11 is the function of the zone-type reply. Its frames come to onCmdReturn until
		// onDestroy removes the listener.
		socketManager.addCmdListener(11, this);

		// With no saved setting, the search is broadcast to the whole local network.
		final String address = getSharedPreferences(SETTINGS, MODE_PRIVATE).getString(
				SEARCH_ADDRESS, "255.255.255.255");
		// Android does not allow network calls on the main thread, so the socket work runs on its
		// own thread.
		new Thread() {
			public void run() {
				try {
					DatagramSocketConnector connector = DatagramSocketConnector.instance(LOCAL_PORT);
					connector.setReceiveListener(DeviceListActivity.this);
					// Receiving starts before the search is sent, so an answer that comes back
					// quickly is not missed.
					connector.startReceive();
					connector.send(SEARCH.getBytes(), address, DEVICE_PORT);
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This rebuilds picture paths each time the screen returns, so a picture taken or chosen
		// while away is shown.
		refresh();
	}

	@Override
	protected void onDestroy() {
		socketManager.removeCmdListener(this);
		super.onDestroy();
	}

	/**
	 * Each device's picture path is recomputed from its MAC before the list redraws.
	 */
	private void refresh() {
		for (Device device : devices) {
			device.setImg(getPicturePath(device.getMac()));
		}
		adapter.notifyDataSetChanged();
	}

	// 设备图片以MAC命名
	private String getPicturePath(String mac) {
		// Example: MAC "AABBCCDDEEFF" gives <app external files dir>/AABBCCDDEEFF.jpg. The camera
		// and the photo copy write to this path, and the list reads from it.
		return getExternalFilesDir(null) + "/" + mac + ".jpg";
	}

	/**
	 * A device's answer to the search, on the receiving thread: it is saved, connected and shown.
	 */
	@Override
	public void afterReceive(final String ip, String message) {
		// The message must hold at least "MAC,name". Any text after a second comma is ignored.
		String[] answer = message.split(",");
		final String mac = answer[0];
		final String name = answer[1];
		sharedPreferencesData.addMac(mac);
		sharedPreferencesData.setIp(ip, mac);
		sharedPreferencesData.setSsid(name, mac);
		// The connection is made here on the receiving thread, so its result is known before the
		// UI is updated.
		final boolean connected = socketManager.connect(ip, TCP_PORT);
		runOnUiThread(new Runnable() {
			public void run() {
				Device device = null;
				// The device is matched by MAC, so a repeated answer updates the existing row
				// instead of adding a second one.
				for (Device d : devices) {
					if (d.getMac().equals(mac)) {
						device = d;
					}
				}
				if (device == null) {
					device = new Device();
					device.setMac(mac);
					devices.add(device);
				}
				device.setIp(ip);
				device.setName(name);
				device.setAddress(mac);
				device.setConnect(connected ? 1 : 0);
				refresh();
			}
		});
		// Cmd keeps a single static address. It must be set before queryZoneType builds its frame,
		// and it stays at the last connected device's MAC.
		if (connected) {
			Cmd.setAddress(mac);
			Manager.getInstance(this).queryZoneType(ip);
		}
	}

	@Override
	public void disconnect(final String ip) {
		runOnUiThread(new Runnable() {
			public void run() {
				for (Device device : devices) {
					// The device is matched by IP because that is all the disconnect callback
					// gives.
					if (ip.equals(device.getIp())) {
						device.setConnect(0);
					}
				}
				refresh();
			}
		});
	}

	/**
	 * The answer to Manager.queryZoneType: data unit i*2 is zone i's device type code.
	 */
	@Override
	public void onCmdReturn(byte[] result, String ip) {
		Wifi104Application application = (Wifi104Application) getApplication();
		for (Device device : devices) {
			if (ip.equals(device.getIp())) {
				// getLightData builds the zone list from saved status the first time a MAC is
				// seen, then returns that same shared object.
				List<Zone> zones = application.getLightData(device.getMac()).getZones();
				for (int i = 0; i < zones.size(); i++) {
					// Example: with HEAD_LENGTH 10, zone 3's code is read from byte 16. Code 8 is
					// stored as 5, which MainActivity shows as RGBW; other codes are kept as they
					// are.
					int type = result[Cmd.HEAD_LENGTH + i * 2];
					zones.get(i).setType(type == 8 ? 5 : type);
				}
			}
		}
		refresh();
	}

	@Override
	public void onItemDelClick(View v, int position) {
		// The row is removed from the list and its MAC from saved preferences in one step.
		sharedPreferencesData.removeMac(devices.remove(position).getMac());
		refresh();
	}

	@Override
	public void onItemZoneClick(View v, int position) {
		Intent intent = new Intent(this, ZoneSetActivity.class);
		// The whole Device is passed because it is Serializable. Its IP is also passed on its own.
		intent.putExtra(ZoneSetActivity.DEVICE, devices.get(position));
		intent.putExtra(ZoneSetActivity.IP, devices.get(position).getIp());
		startActivity(intent);
	}

	@Override
	public void onItemGridClick(View v, int position) {
		// The row is remembered here because onActivityResult receives no position.
		selectDevice = devices.get(position);
		UtilSystem.selectPhoto(this, REQUEST_PHOTO);
	}

	@Override
	public void onItemCameraClick(View v, int position) {
		selectDevice = devices.get(position);
		// The camera is told to write straight to the picture path, so its result needs no copy.
		UtilSystem.selectCamera(this, getPicturePath(selectDevice.getMac()), REQUEST_CAMERA);
	}

	@Override
	public void onItemNetClick(View v, int position) {
		selectDevice = devices.get(position);
		startActivityForResult(new Intent(this, WifiPasswordActivity.class), REQUEST_NET);
	}

	/**
	 * The camera writes the picture file itself; a chosen photo is copied there. onResume then
	 * shows it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled request returns here and leaves selectDevice unused.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_NET) {
			// 当前网络的SSID与密码，一条文本发给设备
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			// Android reports the SSID in double quotes, and the regex strips one quote from each
			// end. Example: "\"Home\"" becomes Home.
			String ssid = wifiManager.getConnectionInfo().getSSID().replaceAll("^\"|\"$", "");
			// The text is sent as "SSID,password"; for example "Home,secret".
			final byte[] text = (ssid + "," + data.getStringExtra(WifiPasswordActivity.SSID_PW)).getBytes();
			final String ip = selectDevice.getIp();
			new Thread() {
				public void run() {
					try {
						DatagramSocketConnector.instance(LOCAL_PORT).send(text, ip, DEVICE_PORT);
					} catch (SocketException e) {
						e.printStackTrace();
					}
					// This runs after the datagram on the same thread, so the network settings go
					// out first.
					Manager.getInstance(DeviceListActivity.this).connetCurrentNet(ip);
				}
			}.start();
		} else if (requestCode == REQUEST_PHOTO) {
			try {
				// The chosen photo's content is copied to the device's picture path, and onResume
				// then shows it.
				UtilFile.saveFile(getContentResolver().openInputStream(data.getData()),
						getPicturePath(selectDevice.getMac()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
