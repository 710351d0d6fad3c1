/*
 * Lists the zones of one device, found by the MAC of the DEVICE extra, and lets the user switch
 * each zone on or off and pick its light type. The Zone objects come from the application's light
 * data for that MAC and are edited in place, and toggles are also saved to per-device preferences.
 * Type picks go through ZoneTypeActivity and come back in onActivityResult. Leaving sends the
 * zones and groups to Manager with the IP extra.
 */
package com.soldanix.flightlights;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldanix.base.ui.BaseActivity;
import com.soldanix.base.util.DebugLog;
import com.soldanix.bean.Device;
import com.soldanix.bean.Group;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.Manager;
import com.soldanix.flightlights.adapter.ZoneSetAdapter;
import com.soldanix.flightlights.adapter.ZoneSetAdapter.OnToggleChangedListener;
import com.soldanix.flightlights.adapter.ZoneSetAdapter.OnTypeClickListener;

import java.util.List;

public class ZoneSetActivity extends BaseActivity implements OnClickListener {

	public static final String ZONESET = "zoneset";

	public static final String DEVICE = "device";

	public static final String IP = "ip";

	private static final int REQUEST_TYPE = 100;

	private Wifi104Application application;
	private Device device;
	private String ip;
	private ZoneSetAdapter zoneSetAdapter;
	private ListView zonesView;
	private List<Zone> zones;

	/**
	 * Row whose type button was tapped last; onActivityResult applies the picked type to this
	 * zone, so it must be set before the picker starts.
	 */
	private int selectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zone_set);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		DebugLog.log("屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels);

		Intent intent = getIntent();
		device = (Device) intent.getSerializableExtra(DEVICE);
		ip = intent.getStringExtra(IP);

		findViewById(R.id.zone_back).setOnClickListener(this);

		application = (Wifi104Application) getApplication();

		// The adapter gets this same list, so changes made to zones here are what the rows show
		// after notifyDataSetChanged.
		zones = application.getLightData(device.getMac()).getZones();
		for (int i = 0; i < zones.size(); i++) {
			DebugLog.log("zone" + i + ":" + zones.get(i).getType());
		}

		zonesView = (ListView) findViewById(R.id.zoneSet_list);
		zoneSetAdapter = new ZoneSetAdapter(this, zones, device.getMac(),
				application);
		zoneSetAdapter.setOnTypeClickListener(typeClickListener);
		zoneSetAdapter.setOnToggleChangedListener(onToggleChangedListener);
		zonesView.setAdapter(zoneSetAdapter);
		setListViewHeightBasedOnChildren(zonesView);
	}

	private OnTypeClickListener typeClickListener = new OnTypeClickListener() {
		@Override
		public void onTypeClick(int position) {
			selectType(position);
		}
	};

	private OnToggleChangedListener onToggleChangedListener = new OnToggleChangedListener() {
		@Override
		public void onToggleChanged(int position, boolean isChecked) {
			// The preferences file is per device (ZONE_ plus the MAC) and the key uses the row
			// position, e.g. row 2 of a device writes ZONE_STATUS_2.
			SharedPreferences sp = getSharedPreferences("ZONE_"
					+ device.getMac(), Context.MODE_PRIVATE);
			if (isChecked) {
				zones.get(position).setExist(true);
				sp.edit().putBoolean("ZONE_STATUS_" + position, true).commit();
			} else {
				zones.get(position).setExist(false);
				sp.edit().putBoolean("ZONE_STATUS_" + position, false).commit();
			}
		}
	};

	public void selectType(int i) {
		selectIndex = i;
		Intent intent = new Intent(ZoneSetActivity.this,
				ZoneTypeActivity.class);
		startActivityForResult(intent, REQUEST_TYPE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no OK result and leaves the zone untouched.
		if (requestCode == REQUEST_TYPE && resultCode == RESULT_OK) {
			String type = data.getExtras().getString(ZoneTypeActivity.TYPE);
			Zone zone = zones.get(selectIndex);
			int oldType = zone.getType();
			// Type codes: DIM 1, CT1 2, CT2 3, RGB 4, RGBW 5; any other string keeps the old type,
			// so neither block below runs.
			if ("DIM".equals(type)) {
				zone.setType(1);
			} else if ("CT1".equals(type)) {
				zone.setType(2);
			} else if ("CT2".equals(type)) {
				zone.setType(3);
			} else if ("RGB".equals(type)) {
				zone.setType(4);
			} else if ("RGBW".equals(type)) {
				zone.setType(5);
			}

			if (oldType != zone.getType()) {
				List<Group> groups = application.getLightData(device.getMac())
						.getGroups();
				// removeAll drops every zone of this device from each group, not only the changed
				// one, and every group is marked unused.
				for (Group group : groups) {
					group.getZones().removeAll(zones);
					group.setUsing(false);
				}
			}

			if (zone.getType() != oldType) {
				zone.setPoint(null);// 如果区域类型发生改变，则颜色表和色温表回到初始状态
				zone.setProgress(255);// 初始调光值为最大255
				zone.setWhite(255);// 初始白光值为最大255
			}
			zoneSetAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zone_back:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Both the back view and the system back button come here, so either way out sends the update
	 * to Manager before closing.
	 */
	private void back() {
		Manager.getInstance(application).setDeviceTypeGroup(zones,
				application.getLightData(device.getMac()).getGroups(), ip);
		finish();
	}

	/**
	 * Sizes the list to show all rows at once: each row is built and measured, the heights are
	 * summed, the dividers between rows are added, plus 50 pixels. Example: 4 rows of 100 px with
	 * 2 px dividers give 400 + 2*3 + 50 = 456.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ZoneSetAdapter listAdapter = (ZoneSetAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter
						.getCount() - 1)) + 50;
		// 列表项过程中的间隔时间，乘以间隔的项数等于列表的间隔，+50为了多加一点
		listView.setLayoutParams(params);
	}
}
