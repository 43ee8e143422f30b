/*
 * Converts a speed given in metres per second into the unit named by speedClass and returns the
 * float followed by that unit string; an unknown unit leaves the value unchanged. Example: 10 with
 * "km/h" gives "36.0 km/h".
 */
package com.solvivio.weather.procedures;

public class SpeedConversion {

	public static String speedConversion(double speed, String speedClass) {
		float speedConverted;

		// "m/min"
		if (speedClass.equals("m/min"))
			speedConverted = (float) (speed * 60);

		// "km/s"
		else if (speedClass.equals("km/s"))
			speedConverted = (float) (speed * 0.001);

		// "km/min"
		else if (speedClass.equals("km/min"))
			speedConverted = (float) (speed * 0.06);

		// "km/h"
		else if (speedClass.equals("km/h"))
			speedConverted = (float) (speed * 3.6);

		// "mph"
		else if (speedClass.equals("mph"))
			speedConverted = (float) (speed * 2.236936292054);

		else
			speedConverted = (float) speed;

		return (speedConverted + " " + speedClass);

	}
}
