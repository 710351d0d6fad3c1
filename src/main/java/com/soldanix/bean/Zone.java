package com.soldanix.bean;

/**
 * One of a device's 12 zones. type: 0 not set (shown as RGBW), 1 DIM, 2 CT1, 3 CT2, 4 RGB,
 * 5 RGBW. point is the colour or colour-temperature choice of the light control screen, null at
 * its start; progress is the brightness and white the white level, 0 to 255.
 */
public class Zone {

	private int index;

	/**
	 * MainActivity indexes its ROWS table, which has 6 rows, with this value, and both screens
	 * index the zone_types array with it.
	 */
	private int type;

	private String name;

	/**
	 * Wifi104Application sets this from the stored status, where only 1 means the zone exists.
	 */
	private boolean exist = true;

	/**
	 * MainActivity treats null as white and stores Color.rgb values, which have alpha 255.
	 */
	private Integer point;

	private int progress = 255;

	private int white = 255;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isExist() {
		return exist;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}
}
