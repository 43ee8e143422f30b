/*
 * Checks the unit and time helpers against fixed inputs and expected strings: temperatures from
 * Kelvin, pressures from hectopascals, speeds from metres per second, wind degrees to compass
 * sectors, and Unix seconds to hour and day text in a given time zone.
 */
package com.solvivio.weather.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

	@Test
	public void temperatureFromKelvin() {
		// 300.5 K is 27.35 °C, yet the expected text is 27.0, so the result is held to whole
		// degrees; 272.0 K gives -1.15, expected as -1.0.
		assertEquals("27.0 C°", TemperatureConversion.temperatureConversion(300.5, "C°"));
		assertEquals("-1.0 C°", TemperatureConversion.temperatureConversion(272.0, "C°"));
		// 27.35 °C times 9/5 plus 32 is 81.23, again expected as 81.0.
		assertEquals("81.0 F°", TemperatureConversion.temperatureConversion(300.5, "F°"));
		assertEquals("300.5 K", TemperatureConversion.temperatureConversion(300.5, "K"));
		assertEquals("300.5 R", TemperatureConversion.temperatureConversion(300.5, "R"));
	}

	@Test
	public void pressureFromHectopascal() {
		// Only a prefix is fixed per unit, so later digits may vary; for example 1013 hPa over
		// 1013.25 is 0.99975 atm, which starts with 0.9997.
		String[][] expected = {{"atm", "0.9997"}, {"b", "1.013"}, {"kgf/cm2", "1.0329"}, {"kgf/m2", "10329.7"},
				{"kPa", "101.3"}, {"mmHg", "759.81"}, {"Pa", "101300.0"}, {"psf", "2115.69"}, {"psi", "14.692"},
				{"hPa", "1013.0"}, {"Torr", "1013.0"}};
		for (String[] unit : expected) {
			String converted = PressureConversion.pressureConversion(1013, unit[0]);
			assertTrue(converted, converted.startsWith(unit[1]) && converted.endsWith(" " + unit[0]));
		}
	}

	@Test
	public void speedFromMetresPerSecond() {
		// From 10 m/s: times 60 gives 600 m/min, over 1000 gives 0.01 km/s, times 3.6 gives 36
		// km/h.
		assertEquals("10.0 m/s", SpeedConversion.speedConversion(10, "m/s"));
		assertEquals("600.0 m/min", SpeedConversion.speedConversion(10, "m/min"));
		assertEquals("0.01 km/s", SpeedConversion.speedConversion(10, "km/s"));
		assertEquals("0.6 km/min", SpeedConversion.speedConversion(10, "km/min"));
		assertEquals("36.0 km/h", SpeedConversion.speedConversion(10, "km/h"));
		assertEquals("22.369364 mph", SpeedConversion.speedConversion(10, "mph"));
		assertEquals("10.0 knots", SpeedConversion.speedConversion(10, "knots"));
	}

	@Test
	public void windSectorsAtTheirBorders() {
		Context context = RuntimeEnvironment.getApplication();
		// Sixteen sectors of 22.5 degrees are centred on the points, so N ends at 11.25; each pair
		// shows a border value staying in the lower sector and the next hundredth moving on,
		// wrapping to N past 348.75.
		assertEquals("Wind direction:  N", DegreesConversion.degreesConversion(context, 11.25));
		assertEquals("Wind direction:  NNE", DegreesConversion.degreesConversion(context, 11.26));
		assertEquals("Wind direction:  SE", DegreesConversion.degreesConversion(context, 146.25));
		assertEquals("Wind direction:  SSE", DegreesConversion.degreesConversion(context, 146.26));
		assertEquals("Wind direction:  SSE", DegreesConversion.degreesConversion(context, 168.75));
		assertEquals("Wind direction:  NNW", DegreesConversion.degreesConversion(context, 348.75));
		assertEquals("Wind direction:  N", DegreesConversion.degreesConversion(context, 348.76));
		assertEquals("Wind direction:  N", DegreesConversion.degreesConversion(context, 0));
		// NaN leaves only the label and its trailing space.
		assertEquals("Wind direction: ", DegreesConversion.degreesConversion(context, Double.NaN));
	}

	@Test
	public void hoursAndDaysArePadded() {
		TimeZone utc = TimeZone.getTimeZone("UTC");
		// 2026-03-04 05:06 UTC
		long early = 1772600760L;
		// Hours and days are zero-padded to two digits, with the day written before the month.
		assertEquals("05:06", UnixConversion.getHour(early, utc));
		assertEquals("04/03", UnixConversion.getDay(early, utc));
		assertEquals("14:06", UnixConversion.getHour(early, TimeZone.getTimeZone("GMT+09:00")));
		// 2026-11-25 23:45 UTC
		assertEquals("23:45", UnixConversion.getHour(1795650300L, utc));
		assertEquals("25/11", UnixConversion.getDay(1795650300L, utc));
	}
}
