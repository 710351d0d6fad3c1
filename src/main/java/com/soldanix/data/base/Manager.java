/*
 * Turns lighting requests into command frames and sends each one to a device address through the
 * shared SocketManager. Every sender follows the same steps: build a Cmd from two numbers, set its
 * zone target, fill numbered data units, then pass cmd.getCmd() and the ip to socketManager.send.
 * The first Cmd number is 4 in every RGB variant and 8 in every RGBW variant, while the second one
 * differs between colour, effect, custom, loop and device-wide commands. All methods return void,
 * and the only fields are the singleton and the socket reference.
 */
package com.soldanix.data.base;

import android.content.Context;

import com.soldanix.base.util.DebugLog;
import com.soldanix.bean.Group;
import com.soldanix.bean.LightColor;
import com.soldanix.bean.LightDIY;
import com.soldanix.bean.LightStyle;
import com.soldanix.bean.Zone;
import com.soldanix.flightlights.cmd.Cmd;
import com.soldanix.flightlights.cmd.UtilCmd;
import com.soldanix.socket.SocketManager;

import java.util.ArrayList;
import java.util.List;

public class Manager {

	/**
	 * Filled once by getInstance; the constructor is public, so other instances can still be
	 * created directly.
	 */
	private static Manager manager;

	private SocketManager socketManager;

	/**
	 * The Context argument is not used; each instance reuses the object returned by
	 * SocketManager.instance().
	 */
	public Manager(Context context) {
		socketManager = SocketManager.instance();
	}

	/**
	 * Creates the instance only on the first call, so the context passed on later calls has no
	 * effect.
	 */
	public static Manager getInstance(Context context) {
		if (manager == null) {
			manager = new Manager(context);
		}
		return manager;
	}

	/*
	 *  ----------------调光灯色命令----------------
	 */

	// DIM单色 命令
	public void setColorDIM(int[] zones, LightColor lightColor, String ip) {

		// Only unit 0 carries a value, the W channel; units 1 to 4 are written as 0 explicitly.
		Cmd cmd = new Cmd(1, 1);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightColor.getW());
		cmd.setDataUnit(1, 0);
		cmd.setDataUnit(2, 0);
		cmd.setDataUnit(3, 0);
		cmd.setDataUnit(4, 0);
		socketManager.send(cmd.getCmd(), ip);
	}

	// CT1色温 命令
	public void setColorCT1(int[] zones, LightColor lightColor, String ip) {

		// Unit 0 takes nw, unit 1 ww and unit 4 brightness, with units 2 and 3 sent as 0;
		// setColorCT2 adds cw in unit 2.
		Cmd cmd = new Cmd(2, 1);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightColor.getNw());
		cmd.setDataUnit(1, lightColor.getWw());
		cmd.setDataUnit(2, 0);
		cmd.setDataUnit(3, 0);
		cmd.setDataUnit(4, lightColor.getBright());
		socketManager.send(cmd.getCmd(), ip);
	}

	// CT2色温 命令
	public void setColorCT2(int[] zones, LightColor lightColor, String ip) {

		Cmd cmd = new Cmd(3, 1);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightColor.getNw());
		cmd.setDataUnit(1, lightColor.getWw());
		cmd.setDataUnit(2, lightColor.getCw());
		cmd.setDataUnit(3, 0);
		cmd.setDataUnit(4, lightColor.getBright());
		socketManager.send(cmd.getCmd(), ip);
	}

	// 调节RGB 命令
	public void setColorRGB(int[] zones, LightColor lightColor, String ip) {

		// Units 0 to 2 carry r, g and b and unit 4 brightness; unit 3 is 0 here, whereas
		// setColorRGBW puts the W channel there.
		Cmd cmd = new Cmd(4, 1);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightColor.getR());
		cmd.setDataUnit(1, lightColor.getG());
		cmd.setDataUnit(2, lightColor.getB());
		cmd.setDataUnit(3, 0);
		cmd.setDataUnit(4, lightColor.getBright());
		socketManager.send(cmd.getCmd(), ip);
	}

	// 调节RGBW 命令
	public void setColorRGBW(int[] zones, LightColor lightColor, String ip) {

		Cmd cmd = new Cmd(8, 1);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightColor.getR());
		cmd.setDataUnit(1, lightColor.getG());
		cmd.setDataUnit(2, lightColor.getB());
		cmd.setDataUnit(3, lightColor.getW());
		cmd.setDataUnit(4, lightColor.getBright());
		socketManager.send(cmd.getCmd(), ip);
	}

	/*
	 *  ----------------灯效及自定义命令----------------
	 */

	public void setStyleRGB(int[] zones, LightStyle lightStyle, String ip) {
		// Unit 0 holds the combination, unit 1 the effect type, unit 2 the speed, unit 3 the
		// brightness and unit 4 is zero in the RGB variant.
		Cmd cmd = new Cmd(4, 2);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightStyle.getCombination());

		// Only types 1 to 4 are copied into unit 1; any other type leaves unit 1 unwritten.
		if (lightStyle.getType() == 1) { // 4种灯效
			cmd.setDataUnit(1, 1);
		} else if (lightStyle.getType() == 2) {
			cmd.setDataUnit(1, 2);
		} else if (lightStyle.getType() == 3) {
			cmd.setDataUnit(1, 3);
		} else if (lightStyle.getType() == 4) {
			cmd.setDataUnit(1, 4);
		}

		// Example: a stored speed of 3 is sent as 4.
		cmd.setDataUnit(2, (lightStyle.getSpeed() + 1)); // 速度，从1到8,0-7
		cmd.setDataUnit(3, lightStyle.getBright());
		cmd.setDataUnit(4, 0);
		socketManager.send(cmd.getCmd(), ip);

	}

	public void setStyleRGBW(int[] zones, LightStyle lightStyle, String ip) {
		Cmd cmd = new Cmd(8, 2);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightStyle.getCombination());

		if (lightStyle.getType() == 1) { // 4种灯效
			cmd.setDataUnit(1, 1);
		} else if (lightStyle.getType() == 2) {
			cmd.setDataUnit(1, 2);
		} else if (lightStyle.getType() == 3) {
			cmd.setDataUnit(1, 3);
		} else if (lightStyle.getType() == 4) {
			cmd.setDataUnit(1, 4);
		}

		cmd.setDataUnit(2, (lightStyle.getSpeed() + 1)); // 速度，从1到8,0-7
		cmd.setDataUnit(3, lightStyle.getBright());
		// Besides the first Cmd argument, the RGBW variant differs only in sending whiteBright in
		// unit 4.
		cmd.setDataUnit(4, lightStyle.getWhiteBright());
		socketManager.send(cmd.getCmd(), ip);

	}

	public void setDiyRGB(int[] zones, LightDIY lightDIY, String ip) {
		Cmd cmd = new Cmd(4, 3);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightDIY.getCombination());

		if (lightDIY.getType() == 1) { // 4种灯效
			cmd.setDataUnit(1, 1);
		} else if (lightDIY.getType() == 2) {
			cmd.setDataUnit(1, 2);
		} else if (lightDIY.getType() == 3) {
			cmd.setDataUnit(1, 3);
		} else if (lightDIY.getType() == 4) {
			cmd.setDataUnit(1, 4);
		}

		cmd.setDataUnit(2, (lightDIY.getSpeed() + 1)); // 速度，从1到8,0-7
		cmd.setDataUnit(3, lightDIY.getBright());
		cmd.setDataUnit(4, 0);

		// Colour i occupies units 4i+5 to 4i+8, but the RGB variant writes only the first three,
		// so colour 2 fills units 13, 14 and 15 and leaves unit 16 unwritten.
		for (int i = 0; i < lightDIY.getRgbColors().size(); i++) {
			LightDIY.rgbColor rgb = lightDIY.getRgbColors().get(i);
			cmd.setDataUnit(i * 4 + 5, rgb.getR());
			cmd.setDataUnit(i * 4 + 5 + 1, rgb.getG());
			cmd.setDataUnit(i * 4 + 5 + 2, rgb.getB());
		}
		// Slots from the list size up to 8 are zeroed in all four units, so a list of at most
		// eight colours yields units 5 through 36.
		for (int i = lightDIY.getRgbColors().size(); i < 8; i++) {
			cmd.setDataUnit(i * 4 + 5, 0);
			cmd.setDataUnit(i * 4 + 5 + 1, 0);
			cmd.setDataUnit(i * 4 + 5 + 2, 0);
			cmd.setDataUnit(i * 4 + 5 + 3, 0);
		}

		socketManager.send(cmd.getCmd(), ip);

	}

	public void setDiyRGBW(int[] zones, LightDIY lightDIY, String ip) {
		Cmd cmd = new Cmd(8, 3);
		cmd.setZone(zones);

		cmd.setDataUnit(0, lightDIY.getCombination());

		if (lightDIY.getType() == 1) { // 4种灯效
			cmd.setDataUnit(1, 1);
		} else if (lightDIY.getType() == 2) {
			cmd.setDataUnit(1, 2);
		} else if (lightDIY.getType() == 3) {
			cmd.setDataUnit(1, 3);
		} else if (lightDIY.getType() == 4) {
			cmd.setDataUnit(1, 4);
		}

		cmd.setDataUnit(2, (lightDIY.getSpeed() + 1)); // 速度，从1到8,0-7
		cmd.setDataUnit(3, lightDIY.getBright());
		cmd.setDataUnit(4, lightDIY.getWhiteBright());

		// The logged string lists type+1, speed+1, brightness and white brightness, then each
		// colour's four channels; it does not change the frame.
		String rgb = "" + (lightDIY.getType() + 1) + " "
				+ (lightDIY.getSpeed() + 1) + " " + lightDIY.getBright() + " "
				+ lightDIY.getWhiteBright();

		for (int i = 0; i < lightDIY.getRgbwColors().size(); i++) {
			LightDIY.rgbwColor rgbw = lightDIY.getRgbwColors().get(i);
			cmd.setDataUnit(i * 4 + 5, rgbw.getR());
			cmd.setDataUnit(i * 4 + 5 + 1, rgbw.getG());
			cmd.setDataUnit(i * 4 + 5 + 2, rgbw.getB());
			cmd.setDataUnit(i * 4 + 5 + 3, rgbw.getW());
			rgb += " " + rgbw.getR() + " " + rgbw.getG() + " " + rgbw.getB() + " "
					+ rgbw.getW();
		}
		for (int i = lightDIY.getRgbwColors().size(); i < 8; i++) {
			cmd.setDataUnit(i * 4 + 5, 0);
			cmd.setDataUnit(i * 4 + 5 + 1, 0);
			cmd.setDataUnit(i * 4 + 5 + 2, 0);
			cmd.setDataUnit(i * 4 + 5 + 3, 0);
		}
		DebugLog.log("rgb: " + rgb);
		socketManager.send(cmd.getCmd(), ip);

	}

	/**
	 * Saving and sending a scene build the same device-wide frame and differ only in the action
	 * value in unit 0.
	 */
	public void saveScene(int index, String ip) {

		Cmd cmd = new Cmd(15, 4);
		cmd.setZone(255, 255);

		cmd.setDataUnit(0, 1); // 1：保存
		cmd.setDataUnit(1, index); // 序号

		socketManager.send(cmd.getCmd(), ip);
	}

	public void sendScene(int index, String ip) {

		Cmd cmd = new Cmd(15, 4);
		cmd.setZone(255, 255);

		cmd.setDataUnit(0, 2); // 2：发送
		cmd.setDataUnit(1, index); // 序号

		socketManager.send(cmd.getCmd(), ip);
	}

	public void setPartitionStatus(int[] status, String ip) {

		Cmd cmd = new Cmd(15, 8);
		cmd.setZone(255, 255);
		// The whole status array is converted by UtilCmd.getZoneStatusData and handed to the
		// single-argument setDataUnit overload.
		cmd.setDataUnit(UtilCmd.getZoneStatusData(status));

		socketManager.send(cmd.getCmd(), ip);
	}

	public void setDeviceTypeGroup(List<Zone> zones, List<Group> groups,
			String ip) {

		// Each zone uses two units: its type code at 2i and its group setting at 2i+1. Example:
		// the zone at index 3 that belongs to groups 0 and 2 writes its type to unit 6 and
		// getGroupSettingData({0, 2}) to unit 7.
		Cmd cmd = new Cmd(15, 10);
		cmd.setZone(255, 255);
		for (int i = 0; i < zones.size(); i++) {
			Zone zone = zones.get(i);

			// 分区类型转换为设备类型码，类型5对应8，其余不变
			int type = zone.getType();
			// Only type 5 changes, to 8; types 0 to 4 and any other value are sent unchanged.
			switch (type) {
			case 0:
				type = 0;
				break;
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 3:
				type = 3;
				break;
			case 4:
				type = 4;
				break;
			case 5:
				type = 8;
				break;
			default:
				break;
			}
			cmd.setDataUnit(i * 2, type);

			// Group numbers are positions in the groups list, so reordering that list changes the
			// groups a zone is reported in.
			List<Integer> cg = new ArrayList<Integer>();
			for (int j = 0; j < groups.size(); j++) {
				if (groups.get(j).containZone(zone)) {
					cg.add(j);
				}
			}
			int[] gs = new int[cg.size()];
			for (int k = 0; k < cg.size(); k++) {
				gs[k] = cg.get(k);
			}
			cmd.setDataUnit(i * 2 + 1, UtilCmd.getGroupSettingData(gs));
		}

		socketManager.send(cmd.getCmd(), ip);
	}

	public void queryZoneStatus(String ip) {

		// Query commands set no data units, only the command numbers and the zone target.
		Cmd cmd = new Cmd(15, 9);
		cmd.setZone(255, 255);

		socketManager.send(cmd.getCmd(), ip);
	}

	public void queryZoneType(String ip) {

		Cmd cmd = new Cmd(15, 11);
		cmd.setZone(255, 255);

		socketManager.send(cmd.getCmd(), ip);
	}

	public void disConnetCurrentNet(String ip) {

		// Connect and disconnect send the same command numbers and differ only in unit 1, which is
		// 1 here and 2 in connetCurrentNet; unit 0 is not set.
		Cmd cmd = new Cmd(15, 17);
		cmd.setZone(255, 255);
		cmd.setDataUnit(1, 1);

		socketManager.send(cmd.getCmd(), ip);
	}

	public void connetCurrentNet(String ip) {

		Cmd cmd = new Cmd(15, 17);
		cmd.setZone(255, 255);
		cmd.setDataUnit(1, 2);

		socketManager.send(cmd.getCmd(), ip);
	}

	/**
	 * Loop-play takes one zone number; unit 0 carries type and units 1 and 2 the two mode values.
	 * The Diy variants build the same frames as their non-Diy counterparts.
	 */
	public void loopPlayRgbw(int zone, int type, int modeZone1, int modeZone2, String ip) {
		Cmd cmd = new Cmd(8, 14);
		cmd.setZone(zone);
		cmd.setDataUnit(0, type);
		cmd.setDataUnit(1, modeZone1);
		cmd.setDataUnit(2, modeZone2);

		socketManager.send(cmd.getCmd(), ip);
	}

	public void loopPlayRgb(int zone, int type, int modeZone1, int modeZone2, String ip) {
		Cmd cmd = new Cmd(4, 14);
		cmd.setZone(zone);
		cmd.setDataUnit(0, type);
		cmd.setDataUnit(1, modeZone1);
		cmd.setDataUnit(2, modeZone2);

		socketManager.send(cmd.getCmd(), ip);
	}

	public void loopPlayDiyRgbw(int zone, int type, int modeZone1, int modeZone2, String ip) {
		Cmd cmd = new Cmd(8, 14);
		cmd.setZone(zone);
		cmd.setDataUnit(0, type);
		cmd.setDataUnit(1, modeZone1);
		cmd.setDataUnit(2, modeZone2);

		socketManager.send(cmd.getCmd(), ip);
	}

	public void loopPlayDiyRgb(int zone, int type, int modeZone1, int modeZone2, String ip) {
		Cmd cmd = new Cmd(4, 14);
		cmd.setZone(zone);
		cmd.setDataUnit(0, type);
		cmd.setDataUnit(1, modeZone1);
		cmd.setDataUnit(2, modeZone2);

		socketManager.send(cmd.getCmd(), ip);
	}
}
