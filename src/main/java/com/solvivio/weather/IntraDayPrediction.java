/*
 * Builds the hourly list for the place in the "location" extra, with one row per forecast step.
 * Each row has the step's condition icon, its time and its temperature in the unit MainActivity
 * holds.
 */
package com.solvivio.weather;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.solvivio.weather.objects.Hours;
import com.solvivio.weather.objects.IntraDayAdapter;
import com.solvivio.weather.objects.IntraDayForecast;
import com.solvivio.weather.procedures.JSONWeatherTask;
import com.solvivio.weather.procedures.TemperatureConversion;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the three-hourly forecast of the "location" extra, read from its journal.
 */
public class IntraDayPrediction extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intraday);
		try {
			// The screens pass false here, while the fetching services pass true for the same
			// call.
			IntraDayForecast[] intraDay = new JSONWeatherTask().getIntraDayWeatherData(this,
					getIntent().getStringExtra("location"), MainActivity.globalProperties.getProperty("key"), false);
			List<Hours> listHours = new ArrayList<Hours>();
			for (IntraDayForecast step : intraDay) {
				String iconUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + step.getIcon();
				// getIdentifier with a null type needs the full name that defaultDrawableLocation
				// plus the icon code make, and it gives 0 when no such drawable exists.
				listHours.add(new Hours(getResources().getIdentifier(iconUri, null, getPackageName()), step.getHour(),
						TemperatureConversion.temperatureConversion(step.getTemp(), MainActivity.defaultTemperatureClass)));
			}
			((ListView) findViewById(R.id.listHours)).setAdapter(new IntraDayAdapter(this, listHours));
		} catch (Exception ex) {
			// Any failure, a missing journal included, leaves the list with no adapter, so it
			// shows no rows.
			ex.printStackTrace();
		}
	}
}
