/*
 * Stores app data in Android SharedPreferences: the list of known device MACs, per-device group
 * names, name, IP and SSID, per-device zone flags, and loop, style, speed and brightness settings
 * indexed by number. The MAC list is kept as one comma-joined string and mirrored in the macSet
 * field, which getMacSet fills and addMac and removeMac rewrite. Per-device values go in files
 * named from the MAC, so each device has its own keys. Every writer commits synchronously, and
 * every reader returns a fixed default when a key is absent.
 */
package com.soldanix.data.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldanix.bean.Group;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedPreferencesData {

	/**
	 * Created lazily on the first call to instance.
	 */
	private static SharedPreferencesData sharedPreferencesData;

	// 上下文
	private Context context;

	// 存储MAC地址用到的变量
	private String SET_NAME = "set";
	private final String PREFERENCES_SET_NAME = "pref_light_data_Set";

	/**
	 * getMacSet only adds to this set and never clears it, so entries stay in memory between
	 * calls.
	 */
	private Set<String> macSet = new HashSet<String>();

	private SharedPreferencesData(Context context) {
		// Keeping the application context means the singleton does not hold on to an Activity
		// passed in by a caller.
		this.context = context.getApplicationContext();
	}

	public static SharedPreferencesData instance(Context context) {
		if (sharedPreferencesData == null)
			sharedPreferencesData = new SharedPreferencesData(context);
		return sharedPreferencesData;
	}

	// 获取MAC地址set集合
	public Set<String> getMacSet() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_SET_NAME, Context.MODE_PRIVATE);
		String macs = sharedPreferences.getString(SET_NAME, null);
		// MAC地址为字符串，用","分隔
		if (macs != null) {
			// Example: a stored value "a,b" adds "a" and "b". The returned set is the macSet field
			// itself, so changes a caller makes to it show up in later writes.
			String[] macArr = macs.split(",");
			for (int i = 0; i < macArr.length; i++) {
				macSet.add(macArr[i]);
			}
			return macSet;
		} else {
			// With nothing stored, a new empty set is returned and macSet is left as it was.
			return new HashSet<String>();
		}

	}

	// 添加MAC地址
	public void addMac(String mac) {
		if (mac != null) {
			// 先读入已存储的MAC地址，以免覆盖
			getMacSet();
			macSet.add(mac);
			// 将Set集合，写成字符串
			String names = "";
			for (String savedMac : macSet) {
				names += "," + savedMac;
			}
			// Each entry is prefixed with a comma and substring(1) drops the leading one, e.g.
			// ",a,b" becomes "a,b"; the set holds at least mac here, so the string is never empty.
			// HashSet order means the stored order can differ from insertion order.
			names = names.substring(1);
			// 把字符串存在轻量级存储里
			SharedPreferences sharedPreferences = context
					.getSharedPreferences(PREFERENCES_SET_NAME,
							Context.MODE_PRIVATE);
			sharedPreferences.edit().putString(SET_NAME, names).commit();
		}
	}

	// 删除MAC地址
	public void removeMac(String mac) {
		getMacSet();
		macSet.remove(mac);
		// 将Set集合，写成字符串
		String names = "";
		for (String savedMac : macSet) {
			names += "," + savedMac;
		}
		// 集合为空时删除存储项
		names = names.isEmpty() ? null : names.substring(1);
		// 把字符创存在轻量级存储里
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCES_SET_NAME, Context.MODE_PRIVATE);
		// After the last MAC is removed names is null, and putString with null removes the key, so
		// getMacSet then returns an empty set.
		sharedPreferences.edit().putString(SET_NAME, names).commit();
	}

	// -----------------------------------------------

	public ArrayList<Group> getGroupList(String mac) {
		// Always returns three groups. Names come from keys group1 to group3 while in-use flags
		// use zero-based keys group_isUsing_0 to group_isUsing_2; a missing name reads as an empty
		// string and a missing flag as false.
		SharedPreferences groupPreferences = context.getSharedPreferences(
				"pref_" + mac, Context.MODE_PRIVATE);
		ArrayList<Group> groups = new ArrayList<Group>();
		for (int i = 0; i < 3; i++) {
			Group group = new Group();
			if (i == 0) {
				group.setName(groupPreferences.getString("group1", ""));
			} else if (i == 1) {
				group.setName(groupPreferences.getString("group2", ""));
			} else {
				group.setName(groupPreferences.getString("group3", ""));
			}

			boolean isUsing = groupPreferences.getBoolean(
					"group_isUsing_" + i, false);
			if (isUsing)
				group.setUsing(true);
			else
				group.setUsing(false);
			groups.add(group);
		}
		return groups;
	}

	/**
	 * gIndex 0 and 1 map to group1 and group2; any other value, including negative or larger ones,
	 * writes group3.
	 */
	public void saveGroupName(int gIndex, String name, String mac) {
		SharedPreferences groupPreferences = context.getSharedPreferences(
				"pref_" + mac, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = groupPreferences.edit();
		if (gIndex == 0)
			editor.putString("group1", name);
		else if (gIndex == 1)
			editor.putString("group2", name);
		else
			editor.putString("group3", name);
		editor.commit();
	}

	// 获取设备名称
	public String getDeviceName(String mac) {
		SharedPreferences groupPreferences = context.getSharedPreferences(
				"pref_" + mac, Context.MODE_PRIVATE);
		// Returns null when no name was saved; IP and SSID below use the same per-device file and
		// the same null default.
		return groupPreferences.getString("device_name", null);
	}

	public void setDeviceName(String deviceName, String mac) {
		SharedPreferences groupPreferences = context.getSharedPreferences(
				"pref_" + mac, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = groupPreferences.edit();
		editor.putString("device_name", deviceName);
		editor.commit();
	}

	// 获取设备的ip地址
	public String getIp(String mac) {
		SharedPreferences groupPreferences = context.getSharedPreferences(
				"pref_" + mac, Context.MODE_PRIVATE);
		return groupPreferences.getString("device_ip", null);
	}

	public void setIp(String deviceIp, String mac) {
		SharedPreferences groupPreferences = context.getSharedPreferences(
				"pref_" + mac, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = groupPreferences.edit();
		editor.putString("device_ip", deviceIp);
		editor.commit();
	}

	// 获取设备的ssid
	public String getSsid(String mac) {
		SharedPreferences groupPreferences = context.getSharedPreferences(
				"pref_" + mac, Context.MODE_PRIVATE);
		return groupPreferences.getString("device_ssid", null);
	}

	public void setSsid(String deviceSsid, String mac) {
		SharedPreferences groupPreferences = context.getSharedPreferences(
				"pref_" + mac, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = groupPreferences.edit();
		editor.putString("device_ssid", deviceSsid);
		editor.commit();
	}

	// 获取分区状态，默认为存在(1)
	public int[] getZoneStaus(String mac) {
		// Reads 12 flags from a separate file named ZONE_ plus the MAC and turns each boolean into
		// 1 or 0.
		int[] status = new int[12];
		SharedPreferences preferences = context.getSharedPreferences("ZONE_"
				+ mac, Context.MODE_PRIVATE);
		for (int i = 0; i < 12; i++) {
			boolean isExist = preferences.getBoolean("ZONE_STATUS_" + i, true);
			if (isExist) {
				status[i] = 1;
			} else {
				status[i] = 0;
			}
		}
		return status;
	}

	/**
	 * 获取循环模式状态信息，默认为开启模式(true)
	 */
	public boolean getRgbStyleLoop(int i) {
		// Loop flags live in one LOOP_STATUS file keyed by family prefix and index i, shared
		// across devices.
		SharedPreferences preferences = context.getSharedPreferences(
				"LOOP_STATUS", Context.MODE_PRIVATE);
		return preferences.getBoolean("rgbStyle_" + i, true);
	}

	public boolean getRgbwStyleLoop(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"LOOP_STATUS", Context.MODE_PRIVATE);
		return preferences.getBoolean("rgbwStyle_" + i, true);
	}

	public boolean getRgbDiyLoop(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"LOOP_STATUS", Context.MODE_PRIVATE);
		return preferences.getBoolean("rgbDiy_" + i, true);
	}

	public boolean getRgbwDiyLoop(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"LOOP_STATUS", Context.MODE_PRIVATE);
		return preferences.getBoolean("rgbwDiy_" + i, true);
	}

	/**
	 * Style, speed and brightness reuse the same key names, such as defRgb_i or cusRgbw_i, in
	 * three separate files, so the keys do not clash. Style defaults to 1 for def keys and 2 for
	 * cus keys.
	 */
	public int getRgbStyle(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_STYLE", Context.MODE_PRIVATE);
		return preferences.getInt("defRgb_" + i, 1);
	}

	public int getRgbwStyle(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_STYLE", Context.MODE_PRIVATE);
		return preferences.getInt("defRgbw_" + i, 1);
	}

	public int getRgbDiyStyle(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_STYLE", Context.MODE_PRIVATE);
		return preferences.getInt("cusRgb_" + i, 2);
	}

	public int getRgbwDiyStyle(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_STYLE", Context.MODE_PRIVATE);
		return preferences.getInt("cusRgbw_" + i, 2);
	}

	/**
	 * Every speed getter falls back to 4 when index i has no stored value.
	 */
	public int getRgbDefSpeed(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_SPEED", Context.MODE_PRIVATE);
		return preferences.getInt("defRgb_" + i, 4);
	}

	public int getRgbwDefSpeed(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_SPEED", Context.MODE_PRIVATE);
		return preferences.getInt("defRgbw_" + i, 4);
	}

	public int getRgbCusSpeed(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_SPEED", Context.MODE_PRIVATE);
		return preferences.getInt("cusRgb_" + i, 4);
	}

	public int getRgbwCusSpeed(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_SPEED", Context.MODE_PRIVATE);
		return preferences.getInt("cusRgbw_" + i, 4);
	}

	/**
	 * Every brightness getter falls back to 255 when index i has no stored value.
	 */
	public int getRgbDefBright(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_BRIGHT", Context.MODE_PRIVATE);
		return preferences.getInt("defRgb_" + i, 255);
	}

	public int getRgbwDefBright(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_BRIGHT", Context.MODE_PRIVATE);
		return preferences.getInt("defRgbw_" + i, 255);
	}

	public int getRgbCusBright(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_BRIGHT", Context.MODE_PRIVATE);
		return preferences.getInt("cusRgb_" + i, 255);
	}

	public int getRgbwCusBright(int i) {
		SharedPreferences preferences = context.getSharedPreferences(
				"MODE_BRIGHT", Context.MODE_PRIVATE);
		return preferences.getInt("cusRgbw_" + i, 255);
	}
}
