package com.soldanix.bean;

import java.io.Serializable;

/**
 * One colour slot of a DIYLight, as an ARGB int.
 */
public class RGBColor implements Serializable {

	private static final long serialVersionUID = -3086129254430632475L;

	private int color;

	/**
	 * color is packed as android.graphics.Color packs it, and the alpha is kept as given.
	 */
	public RGBColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
