package com.solvivio.weather;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.solvivio.weather.objects.CurrentCondition;
import com.solvivio.weather.procedures.JSONWeatherTask;

import java.io.IOException;

/**
 * Fetches live the current, weekly and intra-day weather of every saved place, so that the
 * journals the screens read hold the latest answers.
 */
public class GettingWeatherData extends IntentService {

	public GettingWeatherData() {
		super("GettingWeatherData");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The list is walked in order. A missing "locations" extra is null, and the loop throws
		// before any place is fetched.
		for (String location : intent.getStringArrayListExtra("locations")) {
			fetch(this, location, intent.getStringExtra("key"));
		}
	}

	/**
	 * The weekly and intra-day journals are named after the "name,country" that the current answer
	 * returns, which is how the screens ask for them.
	 */
	static void fetch(Context context, String location, String key) {
		JSONWeatherTask task = new JSONWeatherTask();
		try {
			CurrentCondition current = task.getSimpleWeatherData(context, location, key, true);
			// The names come from the answer, not the query. A search for "London" is stored as
			// "London,GB", the name the screens ask for.
			String place = current.getName() + "," + current.getCountry();
			task.getWeeklyWeatherData(context, place, key, true);
			task.getIntraDayWeatherData(context, place, key, true);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
