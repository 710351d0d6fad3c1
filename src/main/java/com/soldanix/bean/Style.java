/*
 * Immutable name and index pair; the constructor appends the number to the name and stores it
 * zero-based, e.g. ("Mode", 3) gives "Mode3" and 2.
 */
package com.soldanix.bean;

public class Style {
	private String name;
	private int index;
	
	public Style(String name, int index) {
		this.name = name+index;
		this.index = (index - 1);
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}

}
