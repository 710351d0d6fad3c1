package com.soldanix.bean;

import java.util.ArrayList;
import java.util.List;

public class Group {
	/**Record to meet the conditions of all the lights*/
	private List<Zone> zones=new ArrayList<Zone>();
	private String name;
	private boolean isUsing;

	public List<Zone> getZones() {
		return zones;
	}
	
	public void addZone(Zone zone) {
		// A zone with the same index is replaced in place, keeping its position in the list.
		for(int i=0;i<zones.size();i++){//replace the original light
			if(zones.get(i).getIndex()==zone.getIndex()){
				zones.add(i, zone);
				zones.remove(i+1);
				return;
			}
		}
		zones.add(zone);//add if there is no the light
	}

	public void removeZone(Zone zone){
		int index = zone.getIndex();
		for(Zone z:zones){
			if(z.getIndex()==index){
				// Removing inside the for-each loop is allowed only because of the break right
				// after it.
				zones.remove(z);
				break;
			}
		}
	}
	
	/**
	 * remove all light
	 */
	public void removeAllZone() {
		zones.removeAll(zones);
	}
	
	/**@return the name*/
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	public boolean isUsing() {
		// A group with fewer than two zones always reports not in use, whatever was set.
		return size() >= 2 ? isUsing : false;
	}
	public void setUsing(boolean isUsing) {
		this.isUsing = isUsing;
	}
	
	/**
	 * Determine that the type of all the lamps have been contained in the control pane
	 */
	public boolean containType(int type) {
		// Only the first zone's type is compared, and an empty group accepts any type.
		return zones.size()>0 ? (type == zones.get(0).getType()) : true;
	}

	/**
	 * Determine whether the lights contained in the control panel
	 */
	public boolean containZone(Zone zone) {
		int index = zone.getIndex();
		boolean flag=false;
		for(Zone z:zones){
			if(z.getIndex() == index){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public int size(){
		return zones.size();
	}

}
