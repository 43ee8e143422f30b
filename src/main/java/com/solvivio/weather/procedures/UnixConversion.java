/*
 * Formats a Unix timestamp in seconds as a zero-padded time "HH:mm" or day "dd/MM" in the given
 * time zone.
 */
package com.solvivio.weather.procedures;

import java.util.Calendar;
import java.util.TimeZone;

public class UnixConversion {

	public static String getHour(long  unixSecond, TimeZone timezone) {

		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(unixSecond * 1000L);
		// Setting the zone after the instant keeps the same moment, and the field reads below then
		// use that zone's wall clock.
		date.setTimeZone(timezone);
		String hour = String.valueOf(date.get(Calendar.HOUR_OF_DAY));
		if (Integer.parseInt(hour) < 10)
			hour = "0" + hour;
		String minute = String.valueOf(date.get(Calendar.MINUTE));
		if (Integer.parseInt(minute) < 10)
			minute = "0" + minute;
		return (hour + ":" + minute);
	}
	
	public static String getDay(long  unixSecond, TimeZone timezone) {

		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(unixSecond * 1000L);
		date.setTimeZone(timezone);
		
		String day = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
		if (Integer.parseInt(day) < 10)
			day = "0" + day;
		// MONTH is zero-based, so March reads 2 and is printed as "03".
		String month = String.valueOf((date.get(Calendar.MONTH)+1));
		if (Integer.parseInt(month) < 10)
			month = "0" + month;
		return (day + "/" + month);	
	}
	
}
