package com.soldanix.bean;

/**
 * The values that Manager's colour commands send: the white channels of the DIM and CT lights,
 * the colour channels of the RGB(W) lights, and the brightness.
 */
public class LightColor {

	/**
	 * All values are 0 until set. MainActivity fills r, g, b and nw, ww, cw from the same three
	 * channels of a zone's point, and for a DIM zone w holds the brightness.
	 */
	private int w, nw, ww, cw, r, g, b, bright;

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getNw() {
		return nw;
	}

	public void setNw(int nw) {
		this.nw = nw;
	}

	public int getWw() {
		return ww;
	}

	public void setWw(int ww) {
		this.ww = ww;
	}

	public int getCw() {
		return cw;
	}

	public void setCw(int cw) {
		this.cw = cw;
	}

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

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}
}
