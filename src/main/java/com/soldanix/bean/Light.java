/*
 * Serializable state of one light: a name plus the settings for each kind it can show, an ARGB
 * color for RGB, two white channels for color temperature, one white level for dimming, and mode,
 * speed, brightness and a DIYLight preset for dynamic effects. The init methods build and return a
 * fresh Light rather than changing the one they are called on, so any instance can act as a
 * factory. Fields the chosen kind does not set keep their defaults.
 */
package com.soldanix.bean;

import com.soldanix.flightlights.R;

import java.io.Serializable;

public class Light implements Serializable {

	private static final long serialVersionUID = -2114194930835030373L;

	private String name;

	/**
	 * Alpha 0xff with red, green and blue all zero; setEmpty restores this value.
	 */
	private int color = 0xff << 24;

	private int bright = 0;

	private int ctW, ctWW;

	private int dimW;

	private int mode;

	private int speed;

	/**
	 * Brightness for dynamic effects; bright is what initDimLight fills.
	 */
	private int brt;

	private boolean isEmpty = false;

	private DIYLight diyLight;

	private boolean isDynamic;

	public Light initEmptyLight() {
		Light light = new Light();
		light.setColor(0xff << 24);
		light.setEmpty(true);
		return light;
	}

	public Light initRGBLight(int color) {
		Light light = new Light();
		light.setColor(color);
		light.setDynamic(false);
		return light;
	}

	public Light initCTLight(int w, int ww) {
		Light light = new Light();
		light.setCtW(w);
		light.setCtWW(ww);
		light.setDynamic(false);
		return light;
	}

	public Light initDimLight(int w) {
		Light light = new Light();
		light.setDimW(w);
		// A dim light stores its level both as dimW and as bright.
		light.setBright(w);
		light.setDynamic(false);
		return light;
	}

	public Light initDynamicLight(int mode, int speed, int bright, int diyMode) {
		Light light = new Light();
		light.setMode(mode);
		light.setSpeed(speed);
		light.setBrt(bright);
		light.setDynamic(true);
		// diyMode becomes the preset's mode, so each dynamic light gets its own fresh ten-slot
		// DIYLight.
		light.setDiyLight(new DIYLight(diyMode));
		return light;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getCtW() {
		return ctW;
	}

	public void setCtW(int ctW) {
		this.ctW = ctW;
	}

	public int getCtWW() {
		return ctWW;
	}

	public void setCtWW(int ctWW) {
		this.ctWW = ctWW;
	}

	public int getDimW() {
		return dimW;
	}

	public void setDimW(int dimW) {
		this.dimW = dimW;
	}

	public boolean isDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	public int getDynamicBitmapResId() {
		// Every light returns the same drawable, whatever its kind or mode.
		return R.drawable.box2;
	}

	public void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
		// Any call, true or false, also resets color to opaque black, so setColor must come after
		// setEmpty to keep a color.
		this.color = 0xff << 24;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getBrt() {
		return brt;
	}

	public void setBrt(int brt) {
		this.brt = brt;
	}

	public DIYLight getDiyLight() {
		return diyLight;
	}

	public void setDiyLight(DIYLight diyLight) {
		this.diyLight = diyLight;
	}

}
