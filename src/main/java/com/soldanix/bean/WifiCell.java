/*
 * Serializable record of one Wi-Fi scan entry, kept as strings: channel, SSID, BSSID, security,
 * mode and other scan fields, plus whether it is the current network. getSecurity and
 * getSecurityType read the raw security string by substring tests, giving an authentication name
 * and a cipher name. getIsLock is true when the cipher name is NONE.
 */
package com.soldanix.bean;

import java.io.Serializable;

public class WifiCell implements Serializable{

	private static final long serialVersionUID = 3495486885409516748L;

	private String ch;

	private String ssid;

	private String bssid;

	private String security;

	private String mode;

	private String extch;

	private String nt;

	private String wps;

	private String dpid;

	private boolean isCurrentNet;

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public boolean getIsLock() {

		// True when no cipher marker is found in the security string.
		return getSecurityType().equals("NONE");

	}

	public String getSecurity() {
		// A null security string throws NullPointerException here. "WPA2PSK" does not contain
		// "WPAPSK", so it reaches the second test, while "WPAPSK/AES" gives WPAPSK.
		if (security.contains("WPAPSK")) {
			return "WPAPSK";
		} else if (security.contains("WPA2PSK")) {
			return "WPA2PSK";
		} else if (security.contains("NONE")) {
			return "OPEN";
		} else {
			return "SHARED";
		}
	}

	public String getSecurityType() {
		// WEP-H and WEP-A are tested before WEP because both contain "WEP"; e.g. "WPA2PSK/TKIPAES"
		// gives TKIP and "WEP-A" gives WEP-A.
		if (security.contains("/TKIPAES")) {
			return "TKIP";
		} else if (security.contains("/AES")) {
			return "AES";
		} else if (security.contains("WEP-H")) {
			return "WEP-H";
		} else if (security.contains("WEP-A")) {
			return "WEP-A";
		} else if (security.contains("WEP")) {
			return "WEP";
		} else {
			return "NONE";
		}
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getExtch() {
		return extch;
	}

	public void setExtch(String extch) {
		this.extch = extch;
	}

	public String getNt() {
		return nt;
	}

	public void setNt(String nt) {
		this.nt = nt;
	}

	public String getWps() {
		return wps;
	}

	public void setWps(String wps) {
		this.wps = wps;
	}

	public String getDpid() {
		return dpid;
	}

	public void setDpid(String dpid) {
		this.dpid = dpid;
	}

	public boolean isCurrentNet() {
		return isCurrentNet;
	}

	public void setCurrentNet(boolean isCurrentNet) {
		this.isCurrentNet = isCurrentNet;
	}
}
