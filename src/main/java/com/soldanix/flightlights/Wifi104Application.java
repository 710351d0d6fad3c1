package com.soldanix.flightlights;

import android.app.Application;

import com.soldanix.bean.LightData;
import com.soldanix.bean.Zone;
import com.soldanix.data.base.SharedPreferencesData;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one LightData per device MAC for the life of the app, so the screens share the zones and
 * groups that they edit.
 */
public class Wifi104Application extends Application {

	/**
	 * A MAC's data is read from SharedPreferencesData only the first time it is asked for; later
	 * calls return the same object. The HashMap is not synchronised, so calls belong on one
	 * thread.
	 */
	private Map<String, LightData> lightDatas = new HashMap<String, LightData>();

	// 当前操作的设备
	private String current;

	public LightData getLightData(String mac) {
		LightData lightData = lightDatas.get(mac);
		if (lightData == null) {
			SharedPreferencesData data = SharedPreferencesData.instance(this);
			lightData = new LightData();
			int[] status = data.getZoneStaus(mac);
			// There is one zone per stored status entry, numbered from 1; for example, index 0 is
			// "Zone 1".
			for (int i = 0; i < status.length; i++) {
				Zone zone = new Zone();
				zone.setIndex(i);
				zone.setName("Zone " + (i + 1));
				zone.setExist(status[i] == 1);
				lightData.getZones().add(zone);
			}
			lightData.setGroups(data.getGroupList(mac));
			lightDatas.put(mac, lightData);
		}
		return lightData;
	}

	public void setCurrent(String mac) {
		current = mac;
	}
}
