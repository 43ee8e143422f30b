package com.solvivio.weather.objects;

/**
 * The place that the service finds nearest to a pair of coordinates.
 */
public class DataFromGPS {

	private double lat;
	private double lon;
	private String name;
	private String country;

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * name and country are joined as "name,country" and opened like a typed search.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
