/*
 * Shows the current weather and a six-day forecast for one location, and lets the user save that
 * location, mark it as the default, or delete it from the locations file. onCreate reads the
 * intent extras and parses the locations file into MainActivity.locations and
 * MainActivity.defaultLocationPosition; each line of that file is a name and a flag joined by "!".
 * Each onResume blanks every view, starts the GettingSampleWeatherData service, fetches current,
 * weekly and intra-day data through JSONWeatherTask and fills the views, calling itself again
 * after a failure. The three fetched results are static, so every instance of this activity shares
 * them, and the day tiles and the intra-day menu item null some of them before starting the next
 * screen. Each menu action that edits the file reads the whole file, rebuilds its lines in memory
 * and rewrites it through openFileOutput.
 */
package com.solvivio.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvivio.weather.objects.CurrentCondition;
import com.solvivio.weather.objects.IntraDayForecast;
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

public class LocationsSearchActivity extends Activity{

	/**
	 * Location query sent to the service and to getSimpleWeatherData on each attempt; it comes
	 * from the location extra and also appears in the delete dialog text.
	 */
	private String location;
    /**
     * These three results are static, so they outlive this instance and are seen by any other
     * instance. onDayClick clears all three and the intra-day menu item clears weeklyForecast, so
     * only the next successful onResume fills them again.
     */
    private static CurrentCondition currentCondition;
    private static IntraDayForecast[] intraDayForecast;
    /**
     * Read only at indexes 1 to 6, one index per day tile, so all six tiles fill only when the
     * array has at least seven entries; index 0 is never shown.
     */
    private static WeeklyForecast[] weeklyForecast;
    /**
     * Held only while extrasLoad runs, then set back to null.
     */
    private Bundle extras;
    Intent mServiceIntent;
    /**
     * Index of this location's line in the locations file; locationModify flags that line as the
     * default and locationDelete drops it.
     */
    private int position;
    /**
     * True when the location is already stored. It picks which menu is inflated, and its negation
     * is passed as the last argument of each JSONWeatherTask call.
     */
    private boolean alreadySave;
    /**
     * Filled by fileStoredWriter with every raw line of the file plus the new entry.
     */
    private ArrayList<String> locationsList;
    /**
     * Static and reassigned by extrasLoad on each onCreate, so it points at the file of the most
     * recently created instance.
     */
    private static File locationsFile;
    /**
     * Never read here except to pass it on unchanged to the next screen.
     */
    private int origin;
    /**
     * Failed-attempt counter for the retry loop in onResume; a success or the exhausted branch
     * sets it back to 0.
     */
    private int numberTry;
	
	/*
	 * OnCreate method
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
        	/*
        	 * load exstra information then stored location information
        	 */
        	extrasLoad();
        	// Must run after extrasLoad, because it opens locationsFile, which extrasLoad sets. An
        	// exception in either, such as an intent with no extras or a missing file, is only
        	// printed, so onResume still runs with whatever was set before the failure.
        	fileStoredReader();
        	/*
        	 * Counter to save how many time you try to gather information from apis
        	 */
        	numberTry = 0;
        }catch (Exception ex){ ex.printStackTrace(); }
    }
	
	@Override
	protected void onStart() {
	  super.onStart();
	  /*
	   * Nothing to do
	   */
	}
	
	/*
	 * When this screen restart
	 */
	@Override
	protected void onRestart() {
	  super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			/*
			 * reset all the fields
			 * 
			 */
			resetFields();
			// Gate for the retry loop at the bottom of this method. A failed attempt increments
			// numberTry and calls onResume again, so one failure chain runs at most six attempts
			// (numberTry 0 to 5). After that the body is skipped, the fields stay blank from
			// resetFields and the counter starts again for the next resume or refresh.
			if (numberTry <= 5) {
				/*
    			 * Create and launch the service to gather the informations
    			 */
				mServiceIntent = new Intent(this, GettingSampleWeatherData.class);
	        	// The service gets the same location and the key from
	        	// MainActivity.globalProperties on every attempt, including each retry.
	        	mServiceIntent.putExtra("location", location);
	        	mServiceIntent.putExtra("key", MainActivity.globalProperties.getProperty("key"));
	        	startService(mServiceIntent);
	        	/*
	        	 * Calling apis
	        	 */
	        	JSONWeatherTask task = new JSONWeatherTask();
		        // The weekly and intra-day queries below are built from the name and country this
		        // call returns, not from the location field, so they must run after it. If it
		        // returns null, the getName call below throws and the outer catch counts a failed
		        // attempt. For example, name Rome and country IT give the query "Rome,IT", the
		        // same form fileStoredWriter saves.
		        currentCondition = 
		        		task.getSimpleWeatherData(this, location, MainActivity.globalProperties.getProperty("key"),!alreadySave);
		        weeklyForecast = 
		        		task.getWeeklyWeatherData(this, currentCondition.getName() + "," + currentCondition.getCountry(), MainActivity.globalProperties.getProperty("key"),!alreadySave);
		        intraDayForecast = 
		        		task.getIntraDayWeatherData(this, currentCondition.getName() + "," + currentCondition.getCountry(), MainActivity.globalProperties.getProperty("key"),!alreadySave);
		        /*
		         * loading all the fields
		         * actual condition information
		         */
		        TextView location;
		        TextView actualCondition;
		        ImageView icon;
		        TextView temp;
		        TextView tempMin;
		        TextView tempMax;
		        TextView pressure;
		        TextView moisture;
		        TextView windSpeed;
		        TextView windDirection;
		        TextView sunrise;
		        TextView sunset;
		        /*
		         * loading field
		         */
		        location = (TextView) findViewById(R.id.location);
		        actualCondition = (TextView) findViewById(R.id.condition);
		        icon = (ImageView) findViewById(R.id.actualConditionImage);
		        temp = (TextView) findViewById(R.id.temperature);
		        tempMin = (TextView) findViewById(R.id.minTemp);
		        tempMax = (TextView) findViewById(R.id.maxTemp);
		        pressure = (TextView) findViewById(R.id.pressure);
		        moisture = (TextView) findViewById(R.id.moisture);
		        windSpeed = (TextView) findViewById(R.id.windSpeed);
		        windDirection = (TextView) findViewById(R.id.windDirection);
		        sunrise = (TextView) findViewById(R.id.sunrise);
		        sunset = (TextView) findViewById(R.id.sunset);
		        /*
		         * Initializing all the fields
		         * actual condition
		         */
		        location.setText(currentCondition.getName() + "," + currentCondition.getCountry());
		        actualCondition.setText(currentCondition.getMainConditionDescription());
		        // No type argument is passed to getIdentifier, so the property prefix plus the
		        // icon code must form a full resource name that includes the type. When nothing
		        // matches, getIdentifier returns 0, getDrawable then throws, and the outer catch
		        // treats that as a failed attempt.
		        String iconConditionUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + currentCondition.getIcon();
		        int iconResource = getResources().getIdentifier(iconConditionUri, null, getPackageName());
		        Drawable imgRes = getResources().getDrawable(iconResource);
		        icon.setImageDrawable(imgRes);
		        /*
		         * extrac data
		         * return the correct measure for temperature, pressure and speed
		         * return the right location for the wind's direction
		         * return the hour for the sunrise and set
		         */
		        temp.setText(this.getResources().getString(R.string.temperature) + " " + 
		        	String.valueOf(TemperatureConversion.temperatureConversion(currentCondition.getTemp(), MainActivity.defaultTemperatureClass)));
		        // Each reading is converted with the unit class chosen in MainActivity and
		        // prefixed with a label from the string resources; humidity below is shown
		        // unconverted with a percent sign.
		        tempMin.setText(this.getResources().getString(R.string.minTemp) + " " + 
			        	String.valueOf(TemperatureConversion.temperatureConversion(currentCondition.getTempMin(), MainActivity.defaultTemperatureClass)));
		        tempMax.setText(this.getResources().getString(R.string.maxTemp) + " " + 
			        	String.valueOf(TemperatureConversion.temperatureConversion(currentCondition.getTempMax(), MainActivity.defaultTemperatureClass)));
		        pressure.setText(this.getResources().getString(R.string.pressure) + " " + 
			        	String.valueOf(PressureConversion.pressureConversion(currentCondition.getPressure(), MainActivity.defaultPressureClass)));
		        moisture.setText(this.getResources().getString(R.string.moisture) + " " + String.valueOf(currentCondition.getHumidity()) + "%");
		        windSpeed.setText(this.getResources().getString(R.string.windSpeed) + " " + 
			        	String.valueOf(SpeedConversion.speedConversion(currentCondition.getSpeed(), MainActivity.defaultSpeedClass)));
		        // Wind direction gets no label; DegreesConversion turns the degree value into the
		        // whole text shown, using this activity as context.
		        windDirection.setText(DegreesConversion.degreesConversion(this, currentCondition.getDeg()));
		        // Sunrise and sunset are Unix times shown as an hour in the device's default time
		        // zone.
		        sunrise.setText(this.getResources().getString(R.string.sunrise) + " " +
		        	String.valueOf(UnixConversion.getHour(currentCondition.getSunrise(), TimeZone.getDefault())));
		        sunset.setText(this.getResources().getString(R.string.sunset) + " " +
		        	String.valueOf(UnixConversion.getHour(currentCondition.getSunset(), TimeZone.getDefault())));
		        /*
		         * initializating all the fields
		         * weekly forecast - First Day
		         */
		        try {
		            // Each day tile has its own try, so a null or short weeklyForecast or a
		            // missing icon leaves only that tile blank and does not start a retry. The
		            // icon lookup comes before setOnClickListener, so a tile that fails there also
		            // gets no click listener.
		            LinearLayout firstDayCT;
		            TextView firstDay;
		            ImageView firstDayIcon;
		            TextView firstDayTemp;
		            
			        firstDayCT = (LinearLayout) findViewById(R.id.firstDayCT);
			    	firstDay = (TextView) findViewById(R.id.firstDay);
	                firstDayIcon = (ImageView) findViewById(R.id.firstDayImage);
	                String firstDayIconUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[1].getIcon();
			        int firstDayIconResource = getResources().getIdentifier(firstDayIconUri, null, getPackageName());
			        Drawable firstDayImgRes = getResources().getDrawable(firstDayIconResource);	            
	                firstDayTemp = (TextView) findViewById(R.id.firstDayTemp);
	                
	                // The listener passes the tile's number, which onDayClick uses directly as the
	                // weeklyForecast index; tile 1 shows weeklyForecast[1].
	                firstDayCT.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onDayClick(1);
						}
					});
	                
		    		// getDay reads the forecast's Unix date in the device's default time zone.
		    		firstDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[1].getDate(), TimeZone.getDefault())));
		    		firstDayIcon.setImageDrawable(firstDayImgRes);
		    		firstDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[1].getTemp(), MainActivity.defaultTemperatureClass)));
		        }catch (Exception ex){ ex.printStackTrace(); }
		        
		        
		        try {
			        /*
		             * Weekly Forecast
		             * Second Day
		             */
		            LinearLayout secondDayCT;
		            TextView secondDay;
		            ImageView secondDayIcon;
		            TextView secondDayTemp;
		            
			        secondDayCT = (LinearLayout) findViewById(R.id.secondDayCT);
			    	secondDay = (TextView) findViewById(R.id.secondDay);
	                secondDayIcon = (ImageView) findViewById(R.id.secondDayImage);
	                // Same steps as the first tile, reading weeklyForecast[2]; an array with only
	                // two entries stops here and leaves this and later tiles blank.
	                String secondDayIconUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[2].getIcon();
			        int secondDayIconResource = getResources().getIdentifier(secondDayIconUri, null, getPackageName());
			        Drawable secondDayImgRes = getResources().getDrawable(secondDayIconResource);	            
	                secondDayTemp = (TextView) findViewById(R.id.secondDayTemp);
	                
	                secondDayCT.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onDayClick(2);
						}
					});
	                
		    		secondDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[2].getDate(), TimeZone.getDefault())));
		    		secondDayIcon.setImageDrawable(secondDayImgRes);
		    		secondDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[2].getTemp(), MainActivity.defaultTemperatureClass)));
		        }catch (Exception ex){ ex.printStackTrace(); }
	            /*
	             * Weekly Forecast
	             * Third Day
	             */
		        try {
		            LinearLayout thirdDayCT;
		            TextView thirdDay;
		            ImageView thirdDayIcon;
		            TextView thirdDayTemp;
		            
		            thirdDayCT = (LinearLayout) findViewById(R.id.thirdDayCT);
			    	thirdDay = (TextView) findViewById(R.id.thirdDay);
	                thirdDayIcon = (ImageView) findViewById(R.id.thirdDayImage);
	                // Third tile reads weeklyForecast[3]; the steps and failure handling match the
	                // tiles above.
	                String thirdDayIconUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[3].getIcon();
			        int thirdDayIconResource = getResources().getIdentifier(thirdDayIconUri, null, getPackageName());
			        Drawable thirdDayImgRes = getResources().getDrawable(thirdDayIconResource);	            
	                thirdDayTemp = (TextView) findViewById(R.id.thirdDayTemp);
	                
	                thirdDayCT.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onDayClick(3);
						}
					});
	                
		    		thirdDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[3].getDate(), TimeZone.getDefault())));
		    		thirdDayIcon.setImageDrawable(thirdDayImgRes);
		    		thirdDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[3].getTemp(), MainActivity.defaultTemperatureClass)));
		        }catch (Exception ex){ ex.printStackTrace(); }
	            
	            /*
	             * Weekly Forecast
	             * Fourth Day
	             */
		        try {
		            LinearLayout fourthDayCT;
		            TextView fourthDay;
		            ImageView fourthDayIcon;
		            TextView fourthDayTemp;
		            
			        // The container ids of the fourth to sixth tiles start with a capital letter,
			        // unlike the first three, and must match the layout exactly as written.
			        fourthDayCT = (LinearLayout) findViewById(R.id.FourthDayCT);
			    	fourthDay = (TextView) findViewById(R.id.fourthDay);
	                fourthDayIcon = (ImageView) findViewById(R.id.fourthDayImage);
	                String fourthDayIconUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[4].getIcon();
			        int fourthDayIconResource = getResources().getIdentifier(fourthDayIconUri, null, getPackageName());
			        Drawable fourthDayImgRes = getResources().getDrawable(fourthDayIconResource);	            
	                fourthDayTemp = (TextView) findViewById(R.id.fourthDayTemp);
	                
	                fourthDayCT.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onDayClick(4);
						}
					});
	                
		    		fourthDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[4].getDate(), TimeZone.getDefault())));
		    		fourthDayIcon.setImageDrawable(fourthDayImgRes);
		    		fourthDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[4].getTemp(), MainActivity.defaultTemperatureClass)));
		        }catch (Exception ex){ ex.printStackTrace(); }
	            
	            
	            /*
	             * Weekly Forecast
	             * Fifth Day
	             */
		        try {
		            LinearLayout fifthDayCT;
		            TextView fifthDay;
		            ImageView fifthDayIcon;
		            TextView fifthDayTemp;
		            
			        fifthDayCT = (LinearLayout) findViewById(R.id.FifthDayCT);
			    	fifthDay = (TextView) findViewById(R.id.fifthDay);
	                fifthDayIcon = (ImageView) findViewById(R.id.fifthDayImage);
	                // Fifth tile reads weeklyForecast[5].
	                String fifthDayIconUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[5].getIcon();
			        int fifthDayIconResource = getResources().getIdentifier(fifthDayIconUri, null, getPackageName());
			        Drawable fifthDayImgRes = getResources().getDrawable(fifthDayIconResource);	            
	                fifthDayTemp = (TextView) findViewById(R.id.fifthDayTemp);
	                
	                fifthDayCT.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onDayClick(5);
						}
					});
	                
		    		fifthDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[5].getDate(), TimeZone.getDefault())));
		    		fifthDayIcon.setImageDrawable(fifthDayImgRes);
		    		fifthDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[5].getTemp(), MainActivity.defaultTemperatureClass)));
		        }catch (Exception ex){ ex.printStackTrace(); }
	            
		        /*
	             * Weekly Forecast
	             * Sixth Day
	             */
		        try {
		            LinearLayout sixthDayCT;
		            TextView sixthDay;
		            ImageView sixthDayIcon;
		            TextView sixthDayTemp;
		            
			        sixthDayCT = (LinearLayout) findViewById(R.id.SixthDayCT);
			    	sixthDay = (TextView) findViewById(R.id.sixthDay);
	                sixthDayIcon = (ImageView) findViewById(R.id.sixthDayImage);
	                // Sixth tile reads weeklyForecast[6], the highest index used, so it fills only
	                // when the array has at least seven entries.
	                String sixthDayIconUri = MainActivity.globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[6].getIcon();
			        int sixthDayIconResource = getResources().getIdentifier(sixthDayIconUri, null, getPackageName());
			        Drawable sixthDayImgRes = getResources().getDrawable(sixthDayIconResource);	            
	                sixthDayTemp = (TextView) findViewById(R.id.sixthDayTemp);
	                
	                sixthDayCT.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onDayClick(6);
						}
					});
	                
		    		sixthDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[6].getDate(), TimeZone.getDefault())));
		    		sixthDayIcon.setImageDrawable(sixthDayImgRes);
		    		sixthDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[6].getTemp(), MainActivity.defaultTemperatureClass)));
		        }catch (Exception ex){ ex.printStackTrace(); }
	            // Reached only when the main section succeeded, so a success clears any failures
	            // counted before it; failures inside the day tiles do not count.
	            numberTry = 0;
			} else numberTry = 0;
		}catch (Exception ex){ ex.printStackTrace(); numberTry++; onResume(); }
	}
	
	@Override
	protected void onPause() {
	  super.onPause();
	}
	
	@Override
	protected void onStop() {
		/*
		 * If the activity is no longer 
		 * visible to the user, 
		 * the system calls onStop()
		 */
	  super.onStop();
	}
	
	@Override
	protected void onDestroy() {
	  /*
	   * The final call you receive before your activity is destroyed
	   */
	  super.onDestroy();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		/*
		 * Select the menu to load
		 */
		if (alreadySave) {
			// A saved location gets menu_location_view and an unsaved one menu_location_search, so
			// the save, default and delete items depend on which menu was inflated.
			getMenuInflater().inflate(R.menu.menu_location_view, menu);
		}else {
			getMenuInflater().inflate(R.menu.menu_location_search, menu);
		}
        // Returning true lets the inflated menu be displayed.
        return true;
    }
	
	/*
	 * Control the menu's behavior
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Stays true for every item handled here; only unknown items take the superclass result.
	    boolean flag = true;
	    switch (item.getItemId()) {
	        case R.id.addLocation:
	        	try {
	        		/*
	        		 * Add a loaction
	        		 */
	        		fileStoredWriter();
	        		// The screen closes right after the save; if the write throws, finish is
	        		// skipped and the screen stays open.
	        		finish();
	        	}catch (Exception ex){ ex.printStackTrace(); }
	            break;
	        case R.id.intraDayPrediction:
	        	try {
	        		/*
	        		 * Calling the intra-day prediction view
	        		 */
		        	Intent intraDayPrediction = new Intent(this, IntraDayPrediction.class);
		        	// The location is sent as the name,country pair from the last fetch, so this
		        	// throws and is caught when currentCondition is null, and nothing is started.
		        	intraDayPrediction.putExtra("location", currentCondition.getName() + "," + currentCondition.getCountry());
		        	intraDayPrediction.putExtra("alreadySave", alreadySave);
		        	intraDayPrediction.putExtra("origin", origin);
		        	intraDayPrediction.putExtra("sunrise", currentCondition.getSunrise());
		        	intraDayPrediction.putExtra("sunset", currentCondition.getSunset());
					// Clearing the weekly array before leaving makes the day tiles ignore taps
					// until the next onResume fills it again.
					weeklyForecast = null;
					startActivity(intraDayPrediction);
	        	}catch (Exception ex){ ex.printStackTrace(); }
	            break;
	        // Refresh calls onResume directly, which blanks the views and fetches again using the
	        // current value of numberTry.
	        case R.id.refresh:
	        	try {
	        		/*
	        		 * Reset all the fields and
	        		 * 
	        		 * upload the apis data
	        		 * 
	        		 * start again
	        		 */
	        		onResume();
	        	}catch (Exception ex){ ex.printStackTrace(); }
	            break;
	        case R.id.menu_settings:
	        	try {
	        		/*
	        		 * Calling the setting view
	        		 */
		        	Intent settingIntent = new Intent(this, SettingActivity.class);
					startActivity(settingIntent);
	        	}catch (Exception ex){ ex.printStackTrace(); }
	            break;    
	        case R.id.important:
	        	try {
	        		/*
	        		 * Setting defaul location
	        		 */
	        		locationModify();
					// The toast shows only when locationModify returned without throwing.
					Toast.makeText(this, R.string.defaultDefinition, Toast.LENGTH_SHORT).show();
	        	}catch (Exception ex){ ex.printStackTrace(); }
	            break;
	        // Nothing is deleted here; deleteConfirmation only shows the dialog, and its positive
	        // button does the work.
	        case R.id.remove:
	        	try {
	        		/*
	        		 * Delete location
	        		 */
	        		deleteConfirmation();
	        	}catch (Exception ex){ ex.printStackTrace(); }
	            break;
	        default:
	            flag = super.onOptionsItemSelected(item);
	    }
	    return flag;
	}
	
	/**
	 * Rewrites the locations file so the line at position carries flag 1 and every other line flag
	 * 0. For example, with lines "Rome,IT!1" and "Paris,FR!0" and position 1, the file becomes
	 * "Rome,IT!0" and "Paris,FR!1". MainActivity.locations is replaced by these full lines, flags
	 * included, not by names alone as in fileStoredReader, and
	 * MainActivity.defaultLocationPosition is not changed.
	 */
	private void locationModify() throws FileNotFoundException, IOException {
		/*
		 * Mark the selected location as the default one
		 */
		String def;
		MainActivity.locations = new ArrayList<String>();
		int i = 0;
		String[] fields;
		String fileNameLocations = MainActivity.globalProperties.getProperty("locationFileName");
		final BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(locationsFile)));
		String line;
		while ((line = input.readLine()) != null) {
			// Only the text before the first "!" is kept, so the old flag is dropped and the new
			// one appended; a line with no "!" is kept whole.
			fields = line.split("!");
			// i counts lines in file order, so a position past the last line flags no line and
			// every line ends with flag 0.
			if (i == position) {
				def = "!1";
				i++;
				MainActivity.locations.add(fields[0] + def);
			} else {
				def = "!0";
				i++;
				MainActivity.locations.add(fields[0] + def);
			}
		}
		// The file must be fully read and closed before openFileOutput, because MODE_PRIVATE
		// truncates it on opening.
		input.close();
		// openFileOutput writes under getFilesDir with the same name extrasLoad used, so this
		// replaces the file just read.
		FileOutputStream outputStream = openFileOutput(fileNameLocations,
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
	 * Removes the line at position and rewrites the file so the remaining default line carries
	 * flag 1. Example: lines A, B, C, default 1 and position 1 give nextDefault 2, so C is written
	 * with flag 1, and the decrement below then sets the default to 1, C's index in the two-line
	 * file. With a single location the default becomes -1 and the file is left empty.
	 */
	private void locationDelete() throws FileNotFoundException, IOException {
		/*
		 * If delete and selected teh default location, we need to insert a new one as default
		 */
		int nextDefault = 0;
		// This reads the list size from before the rebuild below, so it must stay ahead of the new
		// ArrayList. When the default is the last entry the next default is the one before it,
		// otherwise the one after it.
		if (MainActivity.defaultLocationPosition == MainActivity.locations
				.size() - 1) {
			nextDefault = MainActivity.defaultLocationPosition - 1;
		} else {
			nextDefault = MainActivity.defaultLocationPosition + 1;
		}
		// The default only moves to nextDefault when the entry being removed is the default itself.
		if (MainActivity.defaultLocationPosition == position) {
			MainActivity.defaultLocationPosition = nextDefault;
		}
		String[] fields;
		String fileNameLocations = MainActivity.globalProperties.getProperty("locationFileName");
		MainActivity.locations = new ArrayList<String>();
		final BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(locationsFile)));
		String line;
		int i = 0;
		while ((line = input.readLine()) != null) {
			fields = line.split("!");
			// The removed line is skipped, but i still advances, so i stays the index in the old
			// file and the default comparison uses old indexes.
			if (i != position) {
				if (i == MainActivity.defaultLocationPosition) {
					MainActivity.locations.add(fields[0] + "!1");
				} else {
					MainActivity.locations.add(fields[0] + "!0");
				}
			}
			i++;
		}
		input.close();
		// The default's line moves up one place in the new file when the removed line came before it.
		if (position < MainActivity.defaultLocationPosition) {
			MainActivity.defaultLocationPosition--;
		}
		FileOutputStream outputStream = openFileOutput(fileNameLocations, Context.MODE_PRIVATE);
		OutputStreamWriter osw = new OutputStreamWriter(outputStream);
		for (i = 0; i < MainActivity.locations.size(); i++) {
			osw.append(MainActivity.locations.get(i));
			osw.append('\n');
		}
		osw.flush();
		osw.close();
		outputStream.close();
		// Closes the screen only after the write; if anything above throws, finish is skipped.
		finish();
	}

	/*
	 * Alert box
	 * 
	 * Only when you need to delete the location
	 * 
	 * Yes -> delete
	 * no -> go back
	 */
	private void deleteConfirmation() {
		// Builds and shows a yes/no dialog naming the location; only the positive button calls
		// locationDelete.
		new AlertDialog.Builder(this)
        .setTitle(R.string.removeLocation)
        .setMessage(this.getResources().getString(R.string.removeLocationDialogText) + " "+location+"?")
        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {
                	
                	/*
                	 * start delete
                	 */
					locationDelete();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
                // Runs after the delete attempt whether it succeeded, threw, or had already called
                // finish, so a fetch starts in every case.
                onResume();
            }
        })
        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        })
        .setIcon(android.R.drawable.ic_dialog_alert)
         .show();
	}
	
	
	/**
	 * Blanks every current-condition view and every day tile's label, icon and temperature. Click
	 * listeners are not removed, so tiles set up earlier stay clickable while blank, and
	 * onDayClick then works on whatever the static results hold.
	 */
	private void resetFields() {
		/*
		 * Reset all the fields
		 */
        TextView location;
        TextView actualCondition;
        ImageView icon;
        TextView temp;
        TextView tempMin;
        TextView tempMax;
        TextView pressure;
        TextView moisture;
        TextView windSpeed;
        TextView windDirection;
        TextView sunrise;
        TextView sunset;
        
        location = (TextView) findViewById(R.id.location);
        actualCondition = (TextView) findViewById(R.id.condition);
        icon = (ImageView) findViewById(R.id.actualConditionImage);
        temp = (TextView) findViewById(R.id.temperature);
        tempMin = (TextView) findViewById(R.id.minTemp);
        tempMax = (TextView) findViewById(R.id.maxTemp);
        pressure = (TextView) findViewById(R.id.pressure);
        moisture = (TextView) findViewById(R.id.moisture);
        windSpeed = (TextView) findViewById(R.id.windSpeed);
        windDirection = (TextView) findViewById(R.id.windDirection);
        sunrise = (TextView) findViewById(R.id.sunrise);
        sunset = (TextView) findViewById(R.id.sunset);
        
        // No findViewById result is checked for null, so every id here must exist in
        // activity_main; a missing one throws inside onResume's try and counts as a failed
        // attempt.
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

        TextView firstDay;
        ImageView firstDayIcon;
        TextView firstDayTemp;
        
        TextView secondDay;
        ImageView secondDayIcon;
        TextView secondDayTemp;
        
        TextView thirdDay;
        ImageView thirdDayIcon;
        TextView thirdDayTemp;

        TextView fourthDay;
        ImageView fourthDayIcon;
        TextView fourthDayTemp;
    
         
        TextView fifthDay;
        ImageView fifthDayIcon;
        TextView fifthDayTemp;
         
        TextView sixthDay;
        ImageView sixthDayIcon;
        TextView sixthDayTemp;
        
        
    	firstDay = (TextView) findViewById(R.id.firstDay);
        firstDayIcon = (ImageView) findViewById(R.id.firstDayImage);
        firstDayTemp = (TextView) findViewById(R.id.firstDayTemp);
        
        secondDay = (TextView) findViewById(R.id.secondDay);
        secondDayIcon = (ImageView) findViewById(R.id.secondDayImage);
        secondDayTemp = (TextView) findViewById(R.id.secondDayTemp);
        
        thirdDay = (TextView) findViewById(R.id.thirdDay);
        thirdDayIcon = (ImageView) findViewById(R.id.thirdDayImage);
        thirdDayTemp = (TextView) findViewById(R.id.thirdDayTemp);

        fourthDay = (TextView) findViewById(R.id.fourthDay);
        fourthDayIcon = (ImageView) findViewById(R.id.fourthDayImage);
        fourthDayTemp = (TextView) findViewById(R.id.fourthDayTemp);
        
        fifthDay = (TextView) findViewById(R.id.fifthDay);
        fifthDayIcon = (ImageView) findViewById(R.id.fifthDayImage);
        fifthDayTemp = (TextView) findViewById(R.id.fifthDayTemp);
         
        sixthDay = (TextView) findViewById(R.id.sixthDay);
        sixthDayIcon = (ImageView) findViewById(R.id.sixthDayImage);
        sixthDayTemp = (TextView) findViewById(R.id.sixthDayTemp);
        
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
	 * Appends this location as name,country plus a flag: 1 when the file has no lines, so the
	 * first saved location becomes the default, otherwise 0. For example, an empty file gets
	 * "Rome,IT!1", and a file already holding that line gets "Paris,FR!0" after it. Existing lines
	 * are written back as read, and no check is made for an entry with the same name, so saving
	 * twice gives two lines.
	 */
	private void fileStoredWriter() throws FileNotFoundException, IOException {
		/*
		 * Append new location to the list
		 */
		locationsList = new ArrayList<String>();
		int defaultIndex = 0;
		final BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(locationsFile)));
		String line;
		while ((line = input.readLine()) != null) {
			locationsList.add(line);
		}
		if (locationsList.isEmpty()) {
			defaultIndex = 1;
		}
		input.close();
		// Uses the name and country from the last fetch, so a null currentCondition throws here
		// and the caller then skips finish.
		String addString = currentCondition.getName() + "," +
				currentCondition.getCountry() + "!" + defaultIndex;
		locationsList.add(addString);
		// Reading is already complete and the input closed, which is needed because opening with
		// MODE_PRIVATE truncates the file.
		FileOutputStream outputStream = openFileOutput(MainActivity.globalProperties.getProperty("locationFileName"),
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
	 * Rebuilds MainActivity.locations with the name part of each line and sets
	 * MainActivity.defaultLocationPosition to the index of the line whose flag equals the
	 * defaultLocationChecker property. If several lines match, the last one wins; if none match,
	 * the previous value stays.
	 */
	private void fileStoredReader() throws FileNotFoundException, IOException {
		/*
		 * retrive the location stored into the file
		 */
		String[] fields;
		MainActivity.locations = new ArrayList<String>();
		final BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(locationsFile)));
		String line;
		while ((line = input.readLine()) != null) {
			// Every line must contain "!", otherwise fields[1] throws and onCreate's catch
			// stops the reading. Only the name part is kept in MainActivity.locations.
			fields = line.split("!");
			MainActivity.locations.add(fields[0]); 
			if (fields[1].equals(MainActivity.globalProperties.getProperty("defaultLocationChecker"))) {
				MainActivity.defaultLocationPosition = MainActivity.locations.size()-1;
			}
		}
		input.close();
	}
	
	/*
	 * Extract all the information from the previous view
	 */
	private void extrasLoad(){
		// getExtras returns null when the intent has no extras, and the next line then throws.
		// Missing keys fall back to Bundle defaults: 0 for position and origin, false for
		// alreadySave and null for location.
		extras = getIntent().getExtras();
		position = extras.getInt("position");
		location = extras.getString("location");
		alreadySave = extras.getBoolean("alreadySave");
		origin = extras.getInt("origin");
		// The file name comes from globalProperties; openFileOutput later writes under getFilesDir
		// with that same name, so every read and rewrite in this class works on this one file.
		locationsFile = new File(getFilesDir(),MainActivity.globalProperties.getProperty("locationFileName"));
		extras = null;
	}
	
	/*
	 * ONCLICK Method to more information detail on the selected day
	 */
	private void onDayClick(int day){
		/*
		 * A tile tapped after a failed reload opens nothing
		 */
		if (weeklyForecast == null || currentCondition == null) {
			return;
		}
		// day is used directly as the weeklyForecast index, matching the tile numbers 1 to 6.
		Intent intent = new Intent(this, LocationsPredictionActivity.class);
		intent.putExtra("lon", weeklyForecast[day].getLon());
		intent.putExtra("lat", weeklyForecast[day].getLat());
		intent.putExtra("country", weeklyForecast[day].getCountry());
		intent.putExtra("name", weeklyForecast[day].getName());
		intent.putExtra("date", weeklyForecast[day].getDate());
		intent.putExtra("temp", weeklyForecast[day].getTemp());
		intent.putExtra("tempMin", weeklyForecast[day].getTempMin());
		intent.putExtra("tempMax", weeklyForecast[day].getTempMax());
		intent.putExtra("pressure", weeklyForecast[day].getPressure());
		intent.putExtra("humidity", weeklyForecast[day].getHumidity());
		intent.putExtra("weatherId", weeklyForecast[day].getWeatherId());
		intent.putExtra("condition", weeklyForecast[day].getCondition());
		intent.putExtra("conditionDescription", weeklyForecast[day].getConditionDescription());
		intent.putExtra("icon", weeklyForecast[day].getIcon());
		intent.putExtra("speed", weeklyForecast[day].getSpeed());
		intent.putExtra("deg", weeklyForecast[day].getDeg());
		intent.putExtra("clouds", weeklyForecast[day].getClouds());
		// Sunrise and sunset come from the current conditions, not from the chosen day.
		intent.putExtra("sunrise", currentCondition.getSunrise());
		intent.putExtra("sunset", currentCondition.getSunset());
		intent.putExtra("alreadySave", alreadySave);
		// position, alreadySave and origin are passed on unchanged from this screen's extras.
		intent.putExtra("position", position);
		
		intent.putExtra("origin", origin);
		
		/*
		 * If we go back, need to delete these information
		 */
		
		weeklyForecast = null;
		currentCondition = null;
		intraDayForecast = null;
		startActivity(intent);
	}
}
