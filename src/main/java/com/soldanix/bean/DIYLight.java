/*
 * Serializable preset for a dynamic light: a mode, gradual (0) or jump (1), and a list that starts
 * with ten RGBColor entries of alpha 0xff and zero red, green and blue. setColor replaces one
 * slot, reset sets gradual mode and blackens each existing slot in place, and getColor returns
 * null past the end.
 */
package com.soldanix.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DIYLight implements Serializable{

	private static final long serialVersionUID = -776879538209891475L;

	public static final int MODE_GRADUAL = 0;

	public static final int MODE_JUMP = 1;

	private int mode;

	private List<RGBColor> colors;

	public DIYLight(int mode) {
		this.mode = mode;
		colors = new ArrayList<RGBColor>();
		for (int i = 0; i < 10; i++) {
			colors.add(new RGBColor(
					(0xff << 24) | (0 << 16) | (0 << 8) | 0));
		}
	}

	public void setColor(int position, RGBColor color) {
		// List.set throws for a position outside 0 to size-1; it never adds a slot.
		colors.set(position, color);
	}

	public List<RGBColor> getColors() {
		return colors;
	}

	public void setColors(List<RGBColor> colors) {
		this.colors = colors;
	}

	public void reset() {
		mode = MODE_GRADUAL;
		for (RGBColor rgb : colors)
			rgb.setColor((0xff << 24) | (0 << 16) | (0 << 8) | 0);
	}

	public RGBColor getColor(int index) {
		return index < colors.size() ? colors.get(index) : null;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

}
