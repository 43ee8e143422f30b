/*
 * Lists the saved places from the places file, each with the icon and temperature from its
 * current-weather journal, and opens LocationsSearchActivity for a tapped row, a typed city or the
 * place nearest the device. locationsList and the adapter rows are built together in onResume, so
 * a row's position indexes the same place in both. Rows open as already saved, with their position
 * and origin 1. Searches open unsaved, at position 0 with origin 2.
 */
package com.solvivio.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.solvivio.weather.objects.CurrentCondition;
import com.solvivio.weather.objects.DataFromGPS;
import com.solvivio.weather.objects.Location;
import com.solvivio.weather.objects.LocationsListAdapter;
import com.solvivio.weather.procedures.JSONWeatherTask;
import com.solvivio.weather.procedures.TemperatureConversion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The saved places, each with its condition icon and temperature from its journal. A row opens
 * the place; the menu searches a new one by name or by the device's position.
 */
public class LocationsActivity extends Activity {

	/**
	 * Place keys ("name,country") in file order, rebuilt on each resume; index n is adapter row n.
	 */
	private ArrayList<String> locationsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		((ListView) findViewById(R.id.listLocations)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks can only come after onResume has filled locationsList, so the position
				// maps to the same file line.
				openLocation(locationsList.get(position), position, true, 1);
			}
		});
	}

	/**
	 * The file is read again on every resume, so places added, made default or removed on another
	 * screen show at once. A place without a journal shows its name alone.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh list on each resume, so removed lines drop out instead of piling up.
		locationsList = new ArrayList<String>();
		List<Location> listLocations = new ArrayList<Location>();
		JSONWeatherTask task = new JSONWeatherTask();
		try {
			BufferedReader input = new BufferedReader(new InputStreamReader(
					openFileInput(MainActivity.globalProperties.getProperty("locationFileName"))));
			String line;
			while ((line = input.readLine()) != null) {
				// A line such as "Rome,IT!1" keeps only the part before the first '!'; the flag
				// after it marks the default place.
				String location = line.split("!")[0];
				locationsList.add(location);
				// These stay 0 and empty when the journal can't be read, so the row still shows
				// the name.
				int iconResource = 0;
				String temperature = "";
				try {
					CurrentCondition current = task.getSimpleWeatherData(this, location,
							MainActivity.globalProperties.getProperty("key"), false);
					String iconUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + current.getIcon();
					iconResource = getResources().getIdentifier(iconUri, null, getPackageName());
					temperature = TemperatureConversion.temperatureConversion(current.getTemp(), MainActivity.defaultTemperatureClass);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// The row is added even when the journal failed, so rows never fall out of step
				// with locationsList.
				listLocations.add(new Location(iconResource, location, temperature));
			}
			input.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		((ListView) findViewById(R.id.listLocations)).setAdapter(new LocationsListAdapter(this, listLocations));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_locations, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.search:
			searchDialog();
			return true;
		case R.id.gps_finder:
			gpsSearch();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void searchDialog() {
		final EditText city = new EditText(this);
		city.setHint(R.string.searchData);
		new AlertDialog.Builder(this)
		.setTitle(R.string.searchLabel)
		.setView(city)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The typed text goes as it is; the screen that opens shows the name the service
				// returns, for example "London,GB" for "London".
				openLocation(city.getText().toString(), 0, false, 2);
			}
		})
		.setNegativeButton(android.R.string.cancel, null)
		.show();
	}

	/**
	 * Looks up the place nearest to the device's last known position and opens it as a search.
	 */
	private void gpsSearch() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider's cached fix is read and no new one is asked for, so with no
		// earlier fix the toast shows and no screen opens.
		android.location.Location position = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (position == null) {
			Toast.makeText(this, R.string.gpsTrackingFailed, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			DataFromGPS place = new JSONWeatherTask().getLocationInformation(position.getLatitude(),
					position.getLongitude(), MainActivity.globalProperties.getProperty("key"));
			// The reverse lookup's name and country form the same "name,country" key as the file;
			// for 48.7, 2.5 the tests expect "Paris,FR".
			openLocation(place.getName() + "," + place.getCountry(), 0, false, 2);
		} catch (JSONException ex) {
			Toast.makeText(this, R.string.connectionFailed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Packs the four values that the opened screen receives as extras; position is the row index
	 * for a saved place and 0 for a search.
	 */
	private void openLocation(String location, int position, boolean alreadySave, int origin) {
		Intent intent = new Intent(this, LocationsSearchActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("location", location);
		intent.putExtra("alreadySave", alreadySave);
		intent.putExtra("origin", origin);
		startActivity(intent);
	}
}
