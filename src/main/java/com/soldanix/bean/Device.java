/*
 * Serializable so one controller's record can be put whole into an Intent extra and sent to
 * another screen, as the device list does when it opens zone settings. It holds plain mutable
 * fields with getters and setters and does no checks of its own.
 */
package com.soldanix.bean;

import java.io.Serializable;

/**
 * A light controller in the device list. connect is 0 when not connected; address is what
 * Cmd.setAddress takes (the MAC); img is the path of the device's picture file.
 */
public class Device implements Serializable {

	/**
	 * Fixed so that a serialized Device can still be read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 4427381063951562911L;

	private String mac;

	private String ip;

	private String name;

	private int connect;

	/**
	 * Plain flag with no logic here; it starts false.
	 */
	private boolean showList;

	private String address;

	private String img;

	/**
	 * The setter is named setZoneStatus while the getter is getZonesStatus, so a search for one
	 * name misses the other.
	 */
	private int[] zonesStatus;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public boolean isShowList() {
		return showList;
	}

	public void setShowList(boolean showList) {
		this.showList = showList;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int[] getZonesStatus() {
		return zonesStatus;
	}

	public void setZoneStatus(int[] zonesStatus) {
		this.zonesStatus = zonesStatus;
	}

	@Override
	public String toString() {
		// Prints only mac, ip, name and connect; showList, address, img and zonesStatus are left
		// out.
		return "Device [mac=" + mac + ", ip=" + ip + ", name=" + name
				+ ", connect=" + connect + "]";
	}
}
