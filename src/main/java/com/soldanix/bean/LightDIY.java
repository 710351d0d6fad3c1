/*
 * Serializable settings record for a custom light effect: speed, overall and white brightness,
 * type, combination, several on/off flags, and one list of RGB colors and one of RGBW colors. The
 * nested rgbColor and rgbwColor classes hold plain integer channels, and rgbwColor adds a white
 * channel to the inherited red, green and blue. getRgbColor and getRgbwColor hand out a new zeroed
 * instance on each call. Both lists stay null until a setter supplies them, and the setters store
 * the given list itself.
 */
package com.soldanix.bean;

import java.io.Serializable;
import java.util.List;

public class LightDIY implements Serializable {

	private static final long serialVersionUID = 3959301922504367542L;

	private int speed;

	private int bright;

	private int type;

	private boolean status;

	private int whiteBright;

	private boolean isFlag;

	private boolean loop;

	/**
	 * Null until setRgbColors is called; the getter returns the stored list, so edits through it
	 * change this object.
	 */
	private List<rgbColor> rgbColors;

	private List<rgbwColor> rgbwColors;

	private int combination;

	public rgbColor getRgbColor() {
		// A new object on every call; nothing is added to rgbColors.
		return new rgbColor();
	}

	public rgbwColor getRgbwColor() {
		return new rgbwColor();
	}

	/**
	 * Static, so it can be created without a LightDIY and serialized on its own.
	 */
	public static class rgbColor implements Serializable {

		private static final long serialVersionUID = 6034527673386812380L;
		/**
		 * Package-private fields, so code in this package can read them without the getters.
		 */
		int r, g, b;

		public int getR() {
			return r;
		}

		public void setR(int r) {
			this.r = r;
		}

		public int getG() {
			return g;
		}

		public void setG(int g) {
			this.g = g;
		}

		public int getB() {
			return b;
		}

		public void setB(int b) {
			this.b = b;
		}

	}

	/**
	 * Inherits r, g and b, so an rgbwColor can go wherever an rgbColor is expected.
	 */
	public static class rgbwColor extends rgbColor implements Serializable {

		private static final long serialVersionUID = -8990669395193842529L;
		int w;

		public int getW() {
			return w;
		}

		public void setW(int w) {
			this.w = w;
		}

	}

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

	public List<rgbColor> getRgbColors() {
		return rgbColors;
	}

	public void setRgbColors(List<rgbColor> colors) {
		this.rgbColors = colors;
	}

	public List<rgbwColor> getRgbwColors() {
		return rgbwColors;
	}

	public void setRgbwColors(List<rgbwColor> rgbwcColors) {
		this.rgbwColors = rgbwcColors;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean isFlag() {
		return isFlag;
	}

	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}

}
