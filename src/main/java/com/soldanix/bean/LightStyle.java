/*
 * Plain mutable holder that a caller fills before passing it on; no field is checked or limited
 * here.
 */
package com.soldanix.bean;

/**
 * The values that Manager's style commands send.
 */
public class LightStyle {

	/**
	 * All five values start at 0 until they are set.
	 */
	private int combination, type, speed, bright, whiteBright;

	public int getCombination() {
		return combination;
	}

	public void setCombination(int combination) {
		this.combination = combination;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	public int getWhiteBright() {
		return whiteBright;
	}

	public void setWhiteBright(int whiteBright) {
		this.whiteBright = whiteBright;
	}
}
