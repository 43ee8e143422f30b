package com.solvivio.weather;

import android.app.IntentService;
import android.content.Intent;

/**
 * Fetches live the weather of the one place that a search screen shows.
 */
public class GettingSampleWeatherData extends IntentService {

	public GettingSampleWeatherData() {
		super("GettingSampleWeatherData");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Reuses the shared fetch, so a searched place gets the same journals as a saved one.
		GettingWeatherData.fetch(this, intent.getStringExtra("location"), intent.getStringExtra("key"));
	}
}
