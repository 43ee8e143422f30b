/*
 * Turns a wind bearing in degrees into a localized label: a wind-direction prefix followed by one
 * of sixteen compass-sector strings, read from the app resources through the given Context.
 */
package com.solvivio.weather.procedures;

import android.content.Context;

import com.solvivio.weather.R;

public class DegreesConversion {
	
	public static String degreesConversion(Context context, double degrees){
		// The prefix already ends with a space, and each sector string below is appended after one
		// more space.
		String windDirection=context.getResources().getString(R.string.windDirection)+" ";
		
		// Each sector spans 22.5 degrees centred on a multiple of 22.5, with an exclusive lower
		// bound and an inclusive upper bound. Sector 0 wraps around north, so it also takes every
		// negative value and anything above 348.75, including values past 360. Example: 100 falls
		// in (78.75, 101.25] and gets degrees4.
		if(degrees>348.75 || degrees<=11.25){
			windDirection+=" "+context.getResources().getString(R.string.degrees0);
		}else if (degrees>11.25 && degrees<=33.75){
			windDirection+=" "+context.getResources().getString(R.string.degrees1);
		}else if (degrees>33.75 && degrees<=56.25){
			windDirection+=" "+context.getResources().getString(R.string.degrees2);
		}else if (degrees>56.25 &&  degrees<=78.75){
			windDirection+=" "+context.getResources().getString(R.string.degrees3);
		}else if (degrees>78.75 && degrees<=101.25){
			windDirection+=" "+context.getResources().getString(R.string.degrees4);
		}else if (degrees>101.25 && degrees<=123.75) {
			windDirection+=" "+context.getResources().getString(R.string.degrees5);
		}else if (degrees>123.75 && degrees<=146.25) {
			windDirection+=" "+context.getResources().getString(R.string.degrees6);
		}else if (degrees>146.25 && degrees<=168.75){
			windDirection+=" "+context.getResources().getString(R.string.degrees7);
		}else if (degrees>168.75 && degrees<=191.25){
			windDirection+=" "+context.getResources().getString(R.string.degrees8);
		}else if (degrees>191.25 && degrees<=213.75){
			windDirection+=" "+context.getResources().getString(R.string.degrees9);
		}else if (degrees>213.75 && degrees<=236.25){
			windDirection+=" "+context.getResources().getString(R.string.degrees10);
		}else if (degrees>236.25 && degrees<=258.75){
			windDirection+=" "+context.getResources().getString(R.string.degrees11);
		}else if (degrees>258.75 && degrees<=281.25){
			windDirection+=" "+context.getResources().getString(R.string.degrees12);
		}else if (degrees>281.25 && degrees<=303.75){
			windDirection+=" "+context.getResources().getString(R.string.degrees13);
		}else if (degrees>303.75 && degrees<=326.25){
			windDirection+=" "+context.getResources().getString(R.string.degrees14);
		}else if (degrees>326.25 && degrees<=348.75){
			windDirection+=" "+context.getResources().getString(R.string.degrees15);
		}
		
		// NaN fails every comparison, so it returns just the prefix.
		return windDirection;
	}
	

}
