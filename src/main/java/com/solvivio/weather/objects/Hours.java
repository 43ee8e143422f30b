package com.solvivio.weather.objects;

/**
 * One row of the hourly forecast list: condition icon, time and temperature text.
 */
public class Hours {

	private int drawableId;
	private String hour;
	private String temperature;

	/**
	 * drawableId is an already resolved resource id. It is 0 when the icon name was not found.
	 */
	public Hours(int drawableId, String hour, String temperature) {
		this.drawableId = drawableId;
		this.hour = hour;
		this.temperature = temperature;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public String getHour() {
		return hour;
	}

	public String getTemperature() {
		return temperature;
	}
}
