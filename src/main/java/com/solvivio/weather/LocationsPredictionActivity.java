/*
 * Shows one location's weather. The current values arrive as intent extras, and a background task
 * fetches a weekly forecast for "name,country" whose days 1 to 6 fill six tappable slots. onCreate
 * copies the extras into fields once; every onResume clears the views and starts a new fetch, and
 * that task's onPostExecute draws both the current values and the slots. Menu actions save the
 * location, mark it as default or delete it by rewriting the locations file line by line as
 * "name,country!flag"; the last two also replace MainActivity.locations. Other menu actions clear
 * the forecast and open another screen. Tapping a day slot opens another instance of this screen
 * with that day's values.
 */
package com.solvivio.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivio.weather.objects.WeeklyForecast;
import com.solvivio.weather.procedures.DegreesConversion;
import com.solvivio.weather.procedures.JSONWeatherTask;
import com.solvivio.weather.procedures.PressureConversion;
import com.solvivio.weather.procedures.SpeedConversion;
import com.solvivio.weather.procedures.TemperatureConversion;
import com.solvivio.weather.procedures.UnixConversion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Display informations relative to a specified location
 */
public class LocationsPredictionActivity extends Activity {

	/**
	 * Holds the intent's extras only while extrasLoad copies them into the fields below; it is
	 * nulled right after.
	 */
	private Bundle extras;
	/**
	 * Current-condition values shown by onPostExecute; they come from the extras, not from the
	 * fetched forecast.
	 */
	private double tempEx, tempMinEx, tempMaxEx, speedEx, degEx, pressureEx;
	private String conditionDescriptionEx, iconEx, nameEx, countryEx;
	private Integer humidityEx;
	private Long sunriseEx, sunsetEx;
	/**
	 * False makes the menu offer the add action; true lets origin pick the menu.
	 */
	private Boolean alreadySave;
	/**
	 * position is this location's line index in the locations file, used by the default and delete
	 * actions. origin selects the menu when alreadySave is true, and only 0, 1 and 2 are acted on.
	 */
	private Integer position, origin;
	/**
	 * Filled and written back only by fileStoredWriter.
	 */
	private ArrayList<String> locationsList;
	/**
	 * Static, set by gettingPresentDayInformation before each fetch and read by onPostExecute for
	 * the wind-direction text.
	 */
	private static Context context;
	/**
	 * Each instance keeps its own location's days. It is filled on a background thread and read
	 * on the UI thread in onPostExecute.
	 */
	private WeeklyForecast[] weeklyForecast;
	/**
	 * Points at the same file that openFileOutput rewrites, since both use getFilesDir() and the
	 * "locationFileName" property.
	 */
	private File locationsFile;

	/**
	 * Extras are read once per instance here. If no extras bundle exists, extrasLoad throws on its
	 * first read; the exception is printed and the later fields keep their defaults.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		try {
			extrasLoad();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Runs each time the screen comes to the front, including on return from settings or intra-day
	 * screens, so the views are blanked and a new forecast is fetched each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			resetFields();
			gettingPresentDayInformation();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * alreadySave is unboxed here, so extrasLoad must have set it before the menu is built.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!alreadySave)
			getMenuInflater().inflate(R.menu.menu_location_search, menu);
		else {
			// Any origin other than 0, 1 or 2 inflates no menu, although true is still returned.
			switch (origin) {
			case 0:
				getMenuInflater().inflate(R.menu.menu_main, menu);
				// With origin 0, position is taken from MainActivity.defaultLocationPosition
				// instead of the extras, so the default and delete actions act on the default
				// location's line.
				position = MainActivity.defaultLocationPosition;
				break;
			case 1:
				getMenuInflater().inflate(R.menu.menu_location_view, menu);
				break;
			case 2:
				getMenuInflater().inflate(R.menu.menu_location_search, menu);
				break;
			}
		}
		return true;
	}

	/**
	 * Every branch wraps its work in try/catch and only prints failures; flag stays true for each
	 * handled id and comes from the superclass otherwise.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case R.id.addLocation:
			try {
				// finish runs only when the write succeeds, so a failed save (for example a
				// missing locations file) leaves this screen open.
				fileStoredWriter();
				finish();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.intraDayPrediction:
			try {
				Intent intraDayPrediction = new Intent(this,
						IntraDayPrediction.class);
				intraDayPrediction.putExtra("location", nameEx + ","
						+ countryEx);
				intraDayPrediction.putExtra("country", countryEx);
				intraDayPrediction.putExtra("alreadySave", alreadySave);
				intraDayPrediction.putExtra("origin", origin);
				intraDayPrediction.putExtra("sunrise", sunriseEx);
				intraDayPrediction.putExtra("sunset", sunsetEx);
				// The forecast is cleared before another screen is opened, and the array is
				// rebuilt by the next fetch.
				weeklyForecast = null;
				startActivity(intraDayPrediction);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.refresh:
			try {
				// Nulling the array first makes onDayClick ignore taps until the new fetch assigns
				// it again.
				weeklyForecast = null;
				gettingPresentDayInformation();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.menu_settings:
			try {
				weeklyForecast = null;
				Intent settingIntent = new Intent(this, SettingActivity.class);
				startActivity(settingIntent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.important:
			try {
				// The toast is shown only if the file rewrite did not throw.
				locationModify();
				Toast.makeText(this, R.string.defaultDefinition,
						Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.remove:
			try {
				// The dialog only asks; deletion happens in its positive button handler.
				deleteConfirmation();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case R.id.locations:
			try {
				weeklyForecast = null;
				Intent locationIntent = new Intent(this, LocationsActivity.class);
				startActivity(locationIntent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		default:
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	/**
	 * AsyncTask.execute must be called from the UI thread, which holds for both callers (onResume
	 * and the refresh menu item).
	 */
	private void gettingPresentDayInformation() throws IOException,
			JSONException {
		context = getApplicationContext();
		new GetSampleWeatherTask().execute(context);
	}

	/**
	 * Blanks the current-condition views and all six day slots so that nothing from an earlier
	 * fetch shows while the new one runs. Click listeners on the slots are not removed.
	 */
	private void resetFields() {
		TextView location = (TextView) findViewById(R.id.location);
		TextView actualCondition = (TextView) findViewById(R.id.condition);
		ImageView icon = (ImageView) findViewById(R.id.actualConditionImage);
		TextView temp = (TextView) findViewById(R.id.temperature);
		TextView tempMin = (TextView) findViewById(R.id.minTemp);
		TextView tempMax = (TextView) findViewById(R.id.maxTemp);
		TextView pressure = (TextView) findViewById(R.id.pressure);
		TextView moisture = (TextView) findViewById(R.id.moisture);
		TextView windSpeed = (TextView) findViewById(R.id.windSpeed);
		TextView windDirection = (TextView) findViewById(R.id.windDirection);
		TextView sunrise = (TextView) findViewById(R.id.sunrise);
		TextView sunset = (TextView) findViewById(R.id.sunset);
		location.setText("");
		actualCondition.setText("");
		icon.setImageDrawable(null);
		temp.setText("");
		tempMin.setText("");
		tempMax.setText("");
		pressure.setText("");
		moisture.setText("");
		windSpeed.setText("");
		windDirection.setText("");
		sunrise.setText("");
		sunset.setText("");
		TextView firstDay = (TextView) findViewById(R.id.firstDay);
		ImageView firstDayIcon = (ImageView) findViewById(R.id.firstDayImage);
		TextView firstDayTemp = (TextView) findViewById(R.id.firstDayTemp);
		TextView secondDay = (TextView) findViewById(R.id.secondDay);
		ImageView secondDayIcon = (ImageView) findViewById(R.id.secondDayImage);
		TextView secondDayTemp = (TextView) findViewById(R.id.secondDayTemp);
		TextView thirdDay = (TextView) findViewById(R.id.thirdDay);
		ImageView thirdDayIcon = (ImageView) findViewById(R.id.thirdDayImage);
		TextView thirdDayTemp = (TextView) findViewById(R.id.thirdDayTemp);
		TextView fourthDay = (TextView) findViewById(R.id.fourthDay);
		ImageView fourthDayIcon = (ImageView) findViewById(R.id.fourthDayImage);
		TextView fourthDayTemp = (TextView) findViewById(R.id.fourthDayTemp);
		TextView fifthDay = (TextView) findViewById(R.id.fifthDay);
		ImageView fifthDayIcon = (ImageView) findViewById(R.id.fifthDayImage);
		TextView fifthDayTemp = (TextView) findViewById(R.id.fifthDayTemp);
		TextView sixthDay = (TextView) findViewById(R.id.sixthDay);
		ImageView sixthDayIcon = (ImageView) findViewById(R.id.sixthDayImage);
		TextView sixthDayTemp = (TextView) findViewById(R.id.sixthDayTemp);
		firstDay.setText("");
		firstDayIcon.setImageDrawable(null);
		firstDayTemp.setText("");
		secondDay.setText("");
		secondDayIcon.setImageDrawable(null);
		secondDayTemp.setText("");
		thirdDay.setText("");
		thirdDayIcon.setImageDrawable(null);
		thirdDayTemp.setText("");
		fourthDay.setText("");
		fourthDayIcon.setImageDrawable(null);
		fourthDayTemp.setText("");
		fifthDay.setText("");
		fifthDayIcon.setImageDrawable(null);
		fifthDayTemp.setText("");
		sixthDay.setText("");
		sixthDayIcon.setImageDrawable(null);
		sixthDayTemp.setText("");
	}
	
	/**
	 * Missing numeric and boolean keys read as 0, 0.0, 0L or false under Bundle's defaults, and
	 * missing strings read as null.
	 */
	private void extrasLoad() {
		extras = getIntent().getExtras();
		tempEx = extras.getDouble("temp");
		tempMinEx = extras.getDouble("tempMin");
		tempMaxEx = extras.getDouble("tempMax");
		speedEx = extras.getDouble("speed");
		degEx = extras.getDouble("deg");
		pressureEx = extras.getDouble("pressure");
		conditionDescriptionEx = extras.getString("conditionDescription");
		iconEx = extras.getString("icon");
		nameEx = extras.getString("name");
		humidityEx = extras.getInt("humidity");
		sunriseEx = extras.getLong("sunrise");
		sunsetEx = extras.getLong("sunset");
		countryEx = extras.getString("country");
		alreadySave = extras.getBoolean("alreadySave");
		// Index of this location's line in the locations file. onCreateOptionsMenu may overwrite
		// it for origin 0.
		position = extras.getInt("position");
		origin = extras.getInt("origin");
		// The file name comes from MainActivity.globalProperties, so that must be loaded before
		// this screen starts.
		locationsFile = new File(this.getFilesDir(),
				MainActivity.globalProperties.getProperty("locationFileName"));
		extras = null;
	}
	
	/**
	 * Marks the line at index position as the default. The whole file is read into
	 * MainActivity.locations with every flag rewritten, then the file is overwritten. Example:
	 * lines "Rome,IT!1" and "Paris,FR!0" with position 1 become "Rome,IT!0" and "Paris,FR!1".
	 */
	private void locationModify() throws FileNotFoundException,IOException {
		MainActivity.locations = new ArrayList<String>();
		int i=0;
		String line;
		String[] fields;
		String def;
		BufferedReader input = new BufferedReader(new InputStreamReader(
				new FileInputStream(locationsFile)));
		// each line is "name,country!flag", where flag 1 marks the default location
		while (true) {
			line = input.readLine();
			if (line == null)
				break;
			else {
				// fields[0] is everything before the first "!", so the old flag is dropped and
				// replaced.
				fields = line.split("!");
				if(i==position) def = "!1";
				else def = "!0";
				i++;
				MainActivity.locations.add(fields[0]+def);
			}
		}
		input.close();
		// MODE_PRIVATE replaces the file's contents, so every line must be written back, not just
		// the changed one.
		FileOutputStream outputStream = openFileOutput(
				MainActivity.globalProperties
						.getProperty("locationFileName"),
				Context.MODE_PRIVATE);
		OutputStreamWriter osw = new OutputStreamWriter(outputStream);
		for (i = 0; i < MainActivity.locations.size(); i++) {
			osw.append(MainActivity.locations.get(i));
			osw.append('\n');
		}
		osw.flush();
		osw.close();
		outputStream.close();
	}
	
	/**
	 * Removes the line at index position, rewrites the file, keeps
	 * MainActivity.defaultLocationPosition pointing at the same or a neighbouring entry, then
	 * closes this screen.
	 */
	private void locationDelete() throws FileNotFoundException, IOException {
		int nextDefault, i=0;
		String line;
		String[] fields;
		// Example: three saved entries with default 2. Deleting index 2 gives nextDefault = 1.
		// With default 0, deleting index 0 gives nextDefault = 1.
		if(MainActivity.defaultLocationPosition == MainActivity.locations.size()-1){
			nextDefault=MainActivity.defaultLocationPosition-1;
		}
		else nextDefault=MainActivity.defaultLocationPosition+1;
		// The default moves to nextDefault only when the deleted line is the default itself.
		if(MainActivity.defaultLocationPosition == position)
			MainActivity.defaultLocationPosition = nextDefault;
		// The list is rebuilt from the file rather than edited, so it matches the new file
		// exactly.
		MainActivity.locations = new ArrayList<String>();
		BufferedReader input = new BufferedReader(new InputStreamReader(
				new FileInputStream(locationsFile)));
		while (true) {
			line = input.readLine();
			if (line == null)
				break;
			else {
				// i counts lines of the old file, and defaultLocationPosition is still in old
				// numbering here; the decrement after the loop must come after the flags are
				// written. Example: entries A, B, C with default 0 and position 0 give default 1,
				// then B!1 and C!0, then default 0.
				fields = line.split("!");
				if(i!=position){
					if(i==MainActivity.defaultLocationPosition) 
						MainActivity.locations.add(fields[0]+"!1");
					else MainActivity.locations.add(fields[0]+"!0");
				}
				i++;
			}
		}
		input.close();
		// The default's line moves up one place in the new file when the deleted line came before it.
		if(position < MainActivity.defaultLocationPosition)
			MainActivity.defaultLocationPosition--;
		// Same overwrite as in locationModify; the file then holds only the surviving lines.
		FileOutputStream outputStream = openFileOutput(
				MainActivity.globalProperties
						.getProperty("locationFileName"),
				Context.MODE_PRIVATE);
		OutputStreamWriter osw = new OutputStreamWriter(outputStream);
		for (i = 0; i < MainActivity.locations.size(); i++) {
			osw.append(MainActivity.locations.get(i));
			osw.append('\n');
		}
		osw.flush();
		osw.close();
		outputStream.close();
		finish();
	}
	
	/**
	 * The prompt ends with this location's name. The negative button does nothing and only
	 * dismisses the dialog.
	 */
	private void deleteConfirmation(){
		new AlertDialog.Builder(this)
		.setTitle(R.string.removeLocation)
		.setMessage(getResources().getString(R.string.removeLocationDialogText)+" "+nameEx+"?")
		.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						try {
							locationDelete();
						} catch (FileNotFoundException ex) {
							ex.printStackTrace();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						// Called after the write, although locationDelete has already called
						// finish; it clears the views and starts another fetch for this instance.
						onResume();
					}
				})
		.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}
	
	/**
	 * Adds this location as a new last line. The file is read in full and written back with the
	 * new entry appended; the file must already exist or the FileInputStream constructor throws.
	 */
	private void fileStoredWriter() throws FileNotFoundException, IOException {
		int defaultIndex = 0;
		String line;
		String addString;
		locationsList = new ArrayList<String>();
		BufferedReader input = new BufferedReader(new InputStreamReader(
				new FileInputStream(locationsFile)));
		while (true) {
			line = input.readLine();
			if (line == null)
				break;
			else {
				locationsList.add(line);
			}
		}
		// The first saved location is flagged as default. Example: an empty file gives
		// "Rome,IT!1", while a file with lines gives "Rome,IT!0".
		if (locationsList.isEmpty())
			defaultIndex = 1;
		input.close();
		addString = nameEx + "," + countryEx + "!" + defaultIndex;
		locationsList.add(addString);
		FileOutputStream outputStream = openFileOutput(
				MainActivity.globalProperties
						.getProperty("locationFileName"),
				Context.MODE_PRIVATE);
		OutputStreamWriter osw = new OutputStreamWriter(outputStream);
		for (int i = 0; i < locationsList.size(); i++) {
			osw.append(locationsList.get(i));
			osw.append('\n');
		}
		osw.flush();
		osw.close();
		outputStream.close();
	}

	/**
	 * Opens another instance of this activity for forecast day i, passing that day's values as its
	 * current conditions. Sunrise and sunset stay those of the current screen. A tap while the
	 * forecast is being fetched again opens nothing.
	 */
	private void onDayClick(int i) {
		if (weeklyForecast == null)
			return;
		// The new instance receives this screen's position, origin and alreadySave, so its menu
		// and file actions target the same saved line.
		Intent intent = new Intent(this, LocationsPredictionActivity.class);
		intent.putExtra("lon", weeklyForecast[i].getLon());
		intent.putExtra("lat", weeklyForecast[i].getLat());
		intent.putExtra("country", weeklyForecast[i].getCountry());
		intent.putExtra("name", weeklyForecast[i].getName());
		intent.putExtra("date", weeklyForecast[i].getDate());
		intent.putExtra("temp", weeklyForecast[i].getTemp());
		intent.putExtra("tempMin", weeklyForecast[i].getTempMin());
		intent.putExtra("tempMax", weeklyForecast[i].getTempMax());
		intent.putExtra("pressure", weeklyForecast[i].getPressure());
		intent.putExtra("humidity", weeklyForecast[i].getHumidity());
		intent.putExtra("weatherId", weeklyForecast[i].getWeatherId());
		intent.putExtra("condition", weeklyForecast[i].getCondition());
		intent.putExtra("conditionDescription",
				weeklyForecast[i].getConditionDescription());
		intent.putExtra("icon", weeklyForecast[i].getIcon());
		intent.putExtra("speed", weeklyForecast[i].getSpeed());
		intent.putExtra("deg", weeklyForecast[i].getDeg());
		intent.putExtra("clouds", weeklyForecast[i].getClouds());
		intent.putExtra("sunrise", sunriseEx);
		intent.putExtra("sunset", sunsetEx);
		intent.putExtra("alreadySave", alreadySave);
		intent.putExtra("position", position);
		intent.putExtra("origin", origin);
		// This screen's array is cleared before the new instance starts, which fetches its own
		// forecast in onResume.
		weeklyForecast = null;
		startActivity(intent);
	}

	/**
	 * Runs the forecast fetch off the UI thread and then draws the screen. The result string is
	 * unused.
	 */
	private class GetSampleWeatherTask extends AsyncTask<Context, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Context... params) {
			JSONWeatherTask task = new JSONWeatherTask();
			try {
					// The array is assigned from the worker thread. If the call throws, the
					// assignment is skipped and weeklyForecast keeps its earlier value, which is
					// null after any action that cleared it.
					weeklyForecast = task.getWeeklyWeatherData(params[0],
							nameEx + "," + countryEx,
							MainActivity.globalProperties.getProperty("key"),
							false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The returned value is never used, since onPostExecute reads the fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground. The current-condition part uses only the
			// extras, so it is drawn even when the fetch failed.
			TextView locationName = (TextView) findViewById(R.id.location);
			TextView actualCondition = (TextView) findViewById(R.id.condition);
			ImageView icon = (ImageView) findViewById(R.id.actualConditionImage);
			Drawable imgRes;
			int iconResource;
			// getIdentifier is given no default type, so the property prefix plus icon code must
			// name the full resource; it returns 0 when nothing matches.
			String iconConditionUri = MainActivity.globalProperties
					.getProperty("defaultDrawableLocation") + iconEx;
			iconResource = getResources().getIdentifier(iconConditionUri, null,
					LocationsPredictionActivity.this.getPackageName());
			// This lookup sits outside any try, unlike the day slots, so a failure here escapes
			// onPostExecute.
			imgRes = getResources().getDrawable(iconResource);
			TextView temp = (TextView) findViewById(R.id.temperature);
			TextView tempMin = (TextView) findViewById(R.id.minTemp);
			TextView tempMax = (TextView) findViewById(R.id.maxTemp);
			TextView pressure = (TextView) findViewById(R.id.pressure);
			TextView moisture = (TextView) findViewById(R.id.moisture);
			TextView windSpeed = (TextView) findViewById(R.id.windSpeed);
			TextView windDirection = (TextView) findViewById(R.id.windDirection);
			TextView sunrise = (TextView) findViewById(R.id.sunrise);
			TextView sunset = (TextView) findViewById(R.id.sunset);
			locationName.setText(nameEx + "," + countryEx);
			actualCondition.setText(conditionDescriptionEx);
			icon.setImageDrawable(imgRes);
			// Temperatures, pressure and speed are formatted by the conversion helpers using the
			// unit settings held in MainActivity.
			temp.setText(getResources().getString(R.string.temperature) + " "
					+ TemperatureConversion.temperatureConversion(tempEx,
							MainActivity.defaultTemperatureClass));
			tempMin.setText(getResources().getString(R.string.minTemp) + " "
					+ TemperatureConversion.temperatureConversion(tempMinEx,
							MainActivity.defaultTemperatureClass));
			tempMax.setText(getResources().getString(R.string.maxTemp) + " "
					+ TemperatureConversion.temperatureConversion(tempMaxEx,
							MainActivity.defaultTemperatureClass));
			pressure.setText(getResources().getString(R.string.pressure) + " "
					+ PressureConversion.pressureConversion(pressureEx,
							MainActivity.defaultPressureClass));
			moisture.setText(getResources().getString(R.string.moisture) + " "
					+ humidityEx + "%");
			windSpeed.setText(getResources().getString(R.string.windSpeed)
					+ " "
					+ SpeedConversion.speedConversion(speedEx,
							MainActivity.defaultSpeedClass));
			// Uses the static context set before the task started, not this activity.
			windDirection.setText(DegreesConversion.degreesConversion(context,
					degEx));
			// Sunrise and sunset are rendered in the device's default time zone.
			sunrise.setText(getResources().getString(R.string.sunrise) + " "
					+ UnixConversion.getHour(sunriseEx, TimeZone.getDefault()));
			sunset.setText(getResources().getString(R.string.sunset) + " "
					+ UnixConversion.getHour(sunsetEx, TimeZone.getDefault()));
			// Each day slot has its own try, so a null array, a short array or a failed icon
			// lookup skips only that slot while the others still draw. Slot one reads index 1;
			// index 0 is never shown.
			try {
				LinearLayout firstDayCT = (LinearLayout) findViewById(R.id.firstDayCT);
				TextView firstDay = (TextView) findViewById(R.id.firstDay);
				ImageView firstDayIcon = (ImageView) findViewById(R.id.firstDayImage);
				Drawable firstDayImgRes;
				int firstDayIconResource;
				String firstDayIconUri = MainActivity.globalProperties
						.getProperty("defaultDrawableLocation")
						+ weeklyForecast[1].getIcon();
				firstDayIconResource = getResources().getIdentifier(
						firstDayIconUri, null,
						LocationsPredictionActivity.this.getPackageName());
				firstDayImgRes = getResources().getDrawable(
						firstDayIconResource);
				TextView firstDayTemp = (TextView) findViewById(R.id.firstDayTemp);
				// The listener is attached only after the icon resolves. A slot whose lookup threw
				// never becomes tappable during this pass.
				firstDayCT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onDayClick(1);
					}
				});
				// Shows what UnixConversion.getDay returns for the forecast date in the device's
				// time zone.
				firstDay.setText(String.valueOf(UnixConversion.getDay(
						weeklyForecast[1].getDate(), TimeZone.getDefault())));
				firstDayIcon.setImageDrawable(firstDayImgRes);
				firstDayTemp
						.setText(String.valueOf(TemperatureConversion
								.temperatureConversion(
										weeklyForecast[1].getTemp(),
										MainActivity.defaultTemperatureClass)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Same steps as the first slot, reading forecast index 2.
			try {
				LinearLayout secondDayCT = (LinearLayout) findViewById(R.id.secondDayCT);
				TextView secondDay = (TextView) findViewById(R.id.secondDay);
				ImageView secondDayIcon = (ImageView) findViewById(R.id.secondDayImage);
				Drawable secondDayImgRes;
				int secondDayIconResource;
				String secondDayIconUri = MainActivity.globalProperties
						.getProperty("defaultDrawableLocation")
						+ weeklyForecast[2].getIcon();
				secondDayIconResource = getResources().getIdentifier(
						secondDayIconUri, null,
						LocationsPredictionActivity.this.getPackageName());
				secondDayImgRes = getResources().getDrawable(
						secondDayIconResource);
				TextView secondDayTemp = (TextView) findViewById(R.id.secondDayTemp);
				secondDayCT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onDayClick(2);
					}
				});
				secondDay.setText(String.valueOf(UnixConversion.getDay(
						weeklyForecast[2].getDate(), TimeZone.getDefault())));
				secondDayIcon.setImageDrawable(secondDayImgRes);
				secondDayTemp.setText(String.valueOf(TemperatureConversion
						.temperatureConversion(weeklyForecast[2].getTemp(),
								MainActivity.defaultTemperatureClass)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Same steps, reading forecast index 3.
			try {
				LinearLayout thirdDayCT = (LinearLayout) findViewById(R.id.thirdDayCT);
				TextView thirdDay = (TextView) findViewById(R.id.thirdDay);
				ImageView thirdDayIcon = (ImageView) findViewById(R.id.thirdDayImage);
				Drawable thirdDayImgRes;
				int thirdDayIconResource;
				String thirdDayIconUri = MainActivity.globalProperties
						.getProperty("defaultDrawableLocation")
						+ weeklyForecast[3].getIcon();
				thirdDayIconResource = getResources().getIdentifier(
						thirdDayIconUri, null,
						LocationsPredictionActivity.this.getPackageName());
				thirdDayImgRes = getResources().getDrawable(
						thirdDayIconResource);
				TextView thirdDayTemp = (TextView) findViewById(R.id.thirdDayTemp);
				thirdDayCT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onDayClick(3);
					}
				});
				thirdDay.setText(String.valueOf(UnixConversion.getDay(
						weeklyForecast[3].getDate(), TimeZone.getDefault())));
				thirdDayIcon.setImageDrawable(thirdDayImgRes);
				thirdDayTemp.setText(String.valueOf(TemperatureConversion
						.temperatureConversion(weeklyForecast[3].getTemp(),
								MainActivity.defaultTemperatureClass)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Same steps, reading forecast index 4. The container id is capitalised differently
			// from the first three slots.
			try {
				LinearLayout fourthDayCT = (LinearLayout) findViewById(R.id.FourthDayCT);
				TextView fourthDay = (TextView) findViewById(R.id.fourthDay);
				ImageView fourthDayIcon = (ImageView) findViewById(R.id.fourthDayImage);
				Drawable fourthDayImgRes;
				int fourthDayIconResource;
				String fourthDayIconUri = MainActivity.globalProperties
						.getProperty("defaultDrawableLocation")
						+ weeklyForecast[4].getIcon();
				fourthDayIconResource = getResources().getIdentifier(
						fourthDayIconUri, null,
						LocationsPredictionActivity.this.getPackageName());
				fourthDayImgRes = getResources().getDrawable(
						fourthDayIconResource);
				TextView fourthDayTemp = (TextView) findViewById(R.id.fourthDayTemp);
				fourthDayCT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onDayClick(4);
					}
				});
				fourthDay.setText(String.valueOf(UnixConversion.getDay(
						weeklyForecast[4].getDate(), TimeZone.getDefault())));
				fourthDayIcon.setImageDrawable(fourthDayImgRes);
				fourthDayTemp.setText(String.valueOf(TemperatureConversion
						.temperatureConversion(weeklyForecast[4].getTemp(),
								MainActivity.defaultTemperatureClass)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Same steps, reading forecast index 5.
			try {
				LinearLayout fifthDayCT = (LinearLayout) findViewById(R.id.FifthDayCT);
				TextView fifthDay = (TextView) findViewById(R.id.fifthDay);
				ImageView fifthDayIcon = (ImageView) findViewById(R.id.fifthDayImage);
				Drawable fifthDayImgRes;
				int fifthDayIconResource;
				String fifthDayIconUri = MainActivity.globalProperties
						.getProperty("defaultDrawableLocation")
						+ weeklyForecast[5].getIcon();
				fifthDayIconResource = getResources().getIdentifier(
						fifthDayIconUri, null,
						LocationsPredictionActivity.this.getPackageName());
				fifthDayImgRes = getResources().getDrawable(
						fifthDayIconResource);
				TextView fifthDayTemp = (TextView) findViewById(R.id.fifthDayTemp);
				fifthDayCT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onDayClick(5);
					}
				});
				fifthDay.setText(String.valueOf(UnixConversion.getDay(
						weeklyForecast[5].getDate(), TimeZone.getDefault())));
				fifthDayIcon.setImageDrawable(fifthDayImgRes);
				fifthDayTemp.setText(String.valueOf(TemperatureConversion
						.temperatureConversion(weeklyForecast[5].getTemp(),
								MainActivity.defaultTemperatureClass)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Same steps, reading forecast index 6, the last one shown, so the array needs at
			// least seven entries for every slot to fill.
			try {
				LinearLayout sixthDayCT = (LinearLayout) findViewById(R.id.SixthDayCT);
				TextView sixthDay = (TextView) findViewById(R.id.sixthDay);
				ImageView sixthDayIcon = (ImageView) findViewById(R.id.sixthDayImage);
				Drawable sixthDayImgRes;
				int sixthDayIconResource;
				String sixthDayIconUri = MainActivity.globalProperties
						.getProperty("defaultDrawableLocation")
						+ weeklyForecast[6].getIcon();
				sixthDayIconResource = getResources().getIdentifier(
						sixthDayIconUri, null,
						LocationsPredictionActivity.this.getPackageName());
				sixthDayImgRes = getResources().getDrawable(
						sixthDayIconResource);
				TextView sixthDayTemp = (TextView) findViewById(R.id.sixthDayTemp);
				sixthDayCT.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onDayClick(6);
					}
				});
				sixthDay.setText(String.valueOf(UnixConversion.getDay(
						weeklyForecast[6].getDate(), TimeZone.getDefault())));
				sixthDayIcon.setImageDrawable(sixthDayImgRes);
				sixthDayTemp.setText(String.valueOf(TemperatureConversion
						.temperatureConversion(weeklyForecast[6].getTemp(),
								MainActivity.defaultTemperatureClass)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
