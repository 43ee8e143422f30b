package com.solvivio.weather.objects;

/**
 * One row of the saved places list: condition icon, "name,country" and temperature text.
 */
public class Location {

	private int drawableId;
	private String location;
	private String temperature;

	/**
	 * A drawableId of 0 and an empty temperature mean the place had no journal when the list was
	 * built.
	 */
	public Location(int drawableId, String location, String temperature) {
		this.drawableId = drawableId;
		this.location = location;
		this.temperature = temperature;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public String getLocation() {
		return location;
	}

	public String getTemperature() {
		return temperature;
	}
}
