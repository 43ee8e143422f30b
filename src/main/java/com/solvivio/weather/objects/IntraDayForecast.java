package com.solvivio.weather.objects;

/**
 * One step of the three-hourly forecast: the fields of a forecast day and the step's time text.
 */
public class IntraDayForecast extends WeeklyForecast {

	/**
	 * Shown as is as the row's time, taken from the step's dt_txt.
	 */
	private String hour;

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}
}
