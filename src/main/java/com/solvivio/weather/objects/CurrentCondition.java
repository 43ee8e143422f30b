/*
 * Holds one current-weather answer as plain fields, with setters and, for the fields the screens
 * read, getters. getName and getCountry together form the "name,country" key that names the weekly
 * and intra-day journals. getTemp holds the raw value, which TemperatureConversion turns into the
 * chosen unit's text when it is shown, as LocationsActivity does.
 */
package com.solvivio.weather.objects;

/**
 * Current weather of one place, as the service's current-weather answer or its journal gives it.
 */
public class CurrentCondition {

	private double lon;
	private double lat;
	/**
	 * Country code that follows the comma in keys such as "Rome,IT".
	 */
	private String country;
	/**
	 * Sunrise and sunset are kept as the long values the answer gives.
	 */
	private long sunrise;
	private long sunset;
	private int weatherId;
	private String mainCondition;
	private String mainConditionDescription;
	/**
	 * Icon code appended to defaultDrawableLocation to find a drawable; a code with no matching
	 * drawable gives resource 0.
	 */
	private String icon;
	private String base;
	/**
	 * Raw value; the tests expect the shown text to equal temperatureConversion of the journal's
	 * main.temp with "C°".
	 */
	private double temp;
	private double tempMin;
	private double tempMax;
	/**
	 * An int here, shown with " hPa" under the default units.
	 */
	private int pressure;
	private int humidity;
	private double speed;
	private double deg;
	private int clouds;
	private long date;
	private int id;
	/**
	 * Place name as the answer gives it; in the tests a search for "London" comes back as "London"
	 * with country "GB".
	 */
	private String name;
	private String code;

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public long getSunrise() {
		return sunrise;
	}

	public void setSunrise(long sunrise) {
		this.sunrise = sunrise;
	}

	public long getSunset() {
		return sunset;
	}

	public void setSunset(long sunset) {
		this.sunset = sunset;
	}

	public void setWeatherId(int weatherId) {
		this.weatherId = weatherId;
	}

	public void setMainCondition(String mainCondition) {
		this.mainCondition = mainCondition;
	}

	public String getMainConditionDescription() {
		return mainConditionDescription;
	}

	public void setMainConditionDescription(String mainConditionDescription) {
		this.mainConditionDescription = mainConditionDescription;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public double getTemp() {
		return temp;
	}

	public void setTemp(double temp) {
		this.temp = temp;
	}

	public double getTempMin() {
		return tempMin;
	}

	public void setTempMin(double tempMin) {
		this.tempMin = tempMin;
	}

	public double getTempMax() {
		return tempMax;
	}

	public void setTempMax(double tempMax) {
		this.tempMax = tempMax;
	}

	public int getPressure() {
		return pressure;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getDeg() {
		return deg;
	}

	public void setDeg(double deg) {
		this.deg = deg;
	}

	public void setClouds(int clouds) {
		this.clouds = clouds;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
