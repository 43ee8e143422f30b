/*
 * Formats a Kelvin temperature in the unit named by tempClass, followed by that label.
 */
package com.solvivio.weather.procedures;

public class TemperatureConversion {

	public static String temperatureConversion(double temperature, String tempClass) {

		// Celsius and Fahrenheit results are cut to whole numbers but stored as a double, so 300 K
		// prints as "26.0 C°" or "80.0 F°"; Kelvin keeps its fraction.
		double temperatureConverted;

		// "ºC"
		if (tempClass.equals("C°"))
			temperatureConverted = (int) (temperature - 273.15);
		// "ºF"
		else if (tempClass.equals("F°"))
			temperatureConverted = (int) ((temperature * 1.8) - 459.67);
		// "K"
		else
			temperatureConverted = temperature;

		return (temperatureConverted + " " + tempClass);
	}
}
