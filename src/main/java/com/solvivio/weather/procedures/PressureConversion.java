/*
 * Converts a pressure given in hectopascals into the unit named by pressureClass and returns the
 * number followed by that unit string.
 */
package com.solvivio.weather.procedures;

public class PressureConversion {

	public static String pressureConversion(double pressure, String pressureClass) {
		float pressureConverted;

		// Units match by exact, case-sensitive comparison, and a null pressureClass throws
		// NullPointerException. Any unknown string reaches the last branch, so the value stays in
		// hPa but is printed with the given label.
		if (pressureClass.equals("atm"))
			pressureConverted = (float) (pressure * 0.000986923266716);

		// "bar"
		else if (pressureClass.equals("b"))
			pressureConverted = (float) (pressure * 0.001);

		// "kgf/cm2"
		else if (pressureClass.equals("kgf/cm2"))
			pressureConverted = (float) (pressure * 0.001019716212978);

		// "kgf/m2"
		else if (pressureClass.equals("kgf/m2"))
			pressureConverted = (float) (pressure * 10.19716212978);

		// "kPa"
		else if (pressureClass.equals("kPa"))
			pressureConverted = (float) (pressure * 0.1);

		// "mmHg"
		else if (pressureClass.equals("mmHg"))
			pressureConverted = (float) (pressure * 0.7500616827042);

		// "Pa"
		else if (pressureClass.equals("Pa"))
			pressureConverted = (float) (pressure * 100);

		// "psf"
		else if (pressureClass.equals("psf"))
			pressureConverted = (float) (pressure * 2.088545632547);

		// "psi"
		else if (pressureClass.equals("psi"))
			pressureConverted = (float) (pressure * 0.014503789114910);

		// "hPa"
		else
			pressureConverted = (float) pressure;

		// Example: 1013.25 with "kPa" gives the float 101.325, printed as "101.325 kPa".
		return (pressureConverted + " " + pressureClass);

	}
}
