package com.soldanix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the application keeps of one device (by MAC): its 12 zones and its groups.
 */
public class LightData {

	/**
	 * Both lists start empty. Wifi104Application adds one zone per stored status entry, and the
	 * screens change these same list objects.
	 */
	private List<Zone> zones = new ArrayList<Zone>();

	private List<Group> groups = new ArrayList<Group>();

	public List<Zone> getZones() {
		return zones;
	}

	public void setZones(List<Zone> zones) {
		this.zones = zones;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}
}
