/*
 * Holds one forecast day, or through IntraDayForecast one three-hourly step, as plain fields with
 * setters and getters. Each entry repeats its place's name, country and coordinates, so an array
 * of entries carries the place without a separate header. Temperatures stay as received and become
 * display text only through TemperatureConversion, as IntraDayPrediction does with each step's
 * getTemp.
 */
package com.solvivio.weather.objects;

/**
 * One day of the daily forecast, with the place it belongs to.
 */
public class WeeklyForecast {

	private double lon;
	private double lat;
	private String country;
	private String name;
	/**
	 * Time of the entry as a long; intra-day steps also carry their time as text in their hour
	 * field.
	 */
	private long date;
	/**
	 * For an intra-day step this is the step's main.temp, which the tests convert with "C°" and
	 * expect to see in the row.
	 */
	private double temp;
	private double tempMin;
	private double tempMax;
	private double tempEve;
	private double tempNight;
	private double tempMorning;
	/**
	 * A double here, unlike the int pressure of CurrentCondition.
	 */
	private double pressure;
	private int humidity;
	private int weatherId;
	private String condition;
	private String conditionDescription;
	/**
	 * Icon code looked up as defaultDrawableLocation plus this code; IntraDayPrediction gets 0
	 * when no drawable matches.
	 */
	private String icon;
	private double speed;
	private double deg;
	private int clouds;

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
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

	public void setTempEve(double tempEve) {
		this.tempEve = tempEve;
	}

	public void setTempNight(double tempNight) {
		this.tempNight = tempNight;
	}

	public void setTempMorning(double tempMorning) {
		this.tempMorning = tempMorning;
	}

	public double getPressure() {
		return pressure;
	}

	public void setPressure(double pressure) {
		this.pressure = pressure;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	public int getWeatherId() {
		return weatherId;
	}

	public void setWeatherId(int weatherId) {
		this.weatherId = weatherId;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getConditionDescription() {
		return conditionDescription;
	}

	public void setConditionDescription(String conditionDescription) {
		this.conditionDescription = conditionDescription;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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

	public int getClouds() {
		return clouds;
	}

	public void setClouds(int clouds) {
		this.clouds = clouds;
	}
}
