/*
 * Shows current weather for the stored default location plus six forecast tiles, and routes the
 * menu and tile taps to other screens. onCreate loads config.properties from the assets into the
 * static globalProperties. Each onResume then reads four "!"-separated files from app storage,
 * writing defaults on first run, into static fields. It starts the GettingWeatherData service,
 * fetches the current condition and weekly forecast through JSONWeatherTask, and fills the views
 * with values converted to the stored units. propertiesLoad must run before fileStoredCheck,
 * because every file name, the API key and the icon prefix come from those properties. Menu items
 * and tile taps null the two static caches before starting another activity.
 */
package com.solvivio.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvivio.weather.objects.CurrentCondition;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Main activity: shows the current weather for the default location
 * and the forecast for the next six days.
 */
public class MainActivity extends Activity {

    /**
     * Filled once in onCreate. It supplies file names, default file contents, the "key" value, the
     * drawable name prefix and the default-location marker. If loading failed it is null, so the
     * first getProperty in fileStoredCheck throws and onResume's outer catch skips the whole
     * refresh.
     */
    public static Properties globalProperties;
    /**
     * Rebuilt on each read of the locations file. It holds the first "!" field of every line, in
     * file order, and is sent whole to the service.
     */
    public static ArrayList<String> locations;
    /**
     * Index into locations of the last line whose second field equals defaultLocationChecker. If
     * no line matches, it keeps its earlier value, which starts at 0.
     */
    public static int defaultLocationPosition;
    /**
     * First field of the temperature file's last line. It is passed to TemperatureConversion for
     * every temperature shown here.
     */
    public static String defaultTemperatureClass;
    /**
     * Second field of the same line, parsed with Integer.parseInt. A non-numeric value throws
     * NumberFormatException, which fileStoredCheck's IOException catch does not handle, so it
     * reaches onResume's outer catch.
     */
    public static int defaultTemperatureValue;
    /**
     * The pressure and speed pairs below follow the same "class!number" rule, read from their own
     * files, and feed PressureConversion and SpeedConversion.
     */
    public static String defaultPressureClass;
    public static int defaultPressureValue;
    public static String defaultSpeedClass;
    public static int defaultSpeedValue;
    /**
     * Rebuilt on every fileStoredCheck call, under getFilesDir(), using the names from the
     * properties.
     */
    private static File locationsFile;
    private static File temperatureFile;
    private static File pressureFile;
    private static File speedFile;
    /**
     * Only slots 1 to 6 are read, one per tile, so the array needs at least seven entries. A
     * shorter array throws inside that tile's own try and leaves only that tile blank.
     */
    private static WeeklyForecast[] weeklyForecast;
    /**
     * Its name and country form the query for the weekly forecast and the intraday extras. Its
     * sunrise and sunset go to every forecast screen.
     */
    private static CurrentCondition currentCondition;
    /**
     * Recreated on every resume, so the service gets the list as it was just read from the file.
     */
    private Intent mServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // permitAll turns off every StrictMode check for the main thread, so the disk and fetch
        // work that onResume runs on this thread is neither flagged nor stopped.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy
                .Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // A failure here is only printed. Because globalProperties is created before load, a
        // partial load leaves it holding only the keys read so far.
        try {
            propertiesLoad();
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

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Must run first: it sets locations, defaultLocationPosition and the unit classes that
            // every later step in this method reads.
            fileStoredCheck();
            // Fields are cleared before any fetch. If a step below throws into the outer catch,
            // which prints it, the screen is left blank rather than showing the previous
            // location's values.
            resetFields();
            // Started on every resume, including the direct onResume call from the refresh menu
            // item.
            mServiceIntent = new Intent(MainActivity.this, GettingWeatherData.class);
            mServiceIntent.putStringArrayListExtra("locations", locations);
            mServiceIntent.putExtra("key", globalProperties.getProperty("key"));
            startService(mServiceIntent);
            // Both calls below run synchronously on the UI thread before any view is filled. An
            // empty locations list makes locations.get throw here, into the outer catch.
            JSONWeatherTask task = new JSONWeatherTask();
            currentCondition = task.getSimpleWeatherData(MainActivity.this, locations.get(defaultLocationPosition), globalProperties.getProperty("key"), false);
            // The weekly query is built from the first result's "name,country", not from the
            // stored location string. A null currentCondition throws here and skips all filling.
            weeklyForecast = task.getWeeklyWeatherData(MainActivity.this, currentCondition.getName() + "," + currentCondition.getCountry(), globalProperties.getProperty("key"), false);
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
            location.setText(currentCondition.getName() + "," + currentCondition.getCountry());
            actualCondition.setText(currentCondition.getMainConditionDescription());
            // The drawable is looked up by name: the configured prefix followed by the icon code.
            // getIdentifier returns 0 when no resource matches, and getDrawable(0) throws. Here
            // that lands in the outer catch, leaving the rest of the screen and all six tiles
            // empty.
            String iconConditionUri = globalProperties.getProperty("defaultDrawableLocation") + currentCondition.getIcon();
            int iconResource = getResources().getIdentifier(iconConditionUri, null, getPackageName());
            Drawable imgRes = getResources().getDrawable(iconResource);
            icon.setImageDrawable(imgRes);
            // Each temperature passes through the conversion using the stored class. Humidity,
            // shown below, is printed as the raw value with "%".
            temp.setText(getResources().getString(R.string.temperature) + " " + String.valueOf(TemperatureConversion.temperatureConversion(currentCondition.getTemp(), defaultTemperatureClass)));
            tempMin.setText(getResources().getString(R.string.minTemp) + " " + String.valueOf(TemperatureConversion.temperatureConversion(currentCondition.getTempMin(), defaultTemperatureClass)));
            tempMax.setText(getResources().getString(R.string.maxTemp) + " " + String.valueOf(TemperatureConversion.temperatureConversion(currentCondition.getTempMax(), defaultTemperatureClass)));
            pressure.setText(getResources().getString(R.string.pressure) + " " + String.valueOf(PressureConversion.pressureConversion(currentCondition.getPressure(), defaultPressureClass)));
            moisture.setText(getResources().getString(R.string.moisture) + " " + String.valueOf(currentCondition.getHumidity()) + "%");
            windSpeed.setText(getResources().getString(R.string.windSpeed)+ " " + String.valueOf(SpeedConversion.speedConversion(currentCondition.getSpeed(), defaultSpeedClass)));
            // Wind direction gets only the converted degrees text, with no label prefix, unlike
            // the other fields.
            windDirection.setText(DegreesConversion.degreesConversion(MainActivity.this, currentCondition.getDeg()));
            // Sunrise and sunset are formatted in the device's default time zone, not the
            // location's.
            sunrise.setText(getResources().getString(R.string.sunrise) + " " + String.valueOf(UnixConversion.getHour(currentCondition.getSunrise(), TimeZone.getDefault())));
            sunset.setText(getResources().getString(R.string.sunset) + " " + String.valueOf(UnixConversion.getHour(currentCondition.getSunset(), TimeZone.getDefault())));
            // Prepare first day data
            try {
                // Each tile has its own try so that one bad slot or missing icon blanks only that
                // tile. The click listener is attached only after the icon resolves.
                LinearLayout firstDayCT = (LinearLayout) findViewById(R.id.firstDayCT);
                TextView firstDay = (TextView) findViewById(R.id.firstDay);
                ImageView firstDayIcon = (ImageView) findViewById(R.id.firstDayImage);
                // Slot 1 of the weekly array feeds the first tile, and slot n feeds tile n in the
                // blocks below.
                String firstDayIconUri = globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[1].getIcon();
                int firstDayIconResource = getResources().getIdentifier(firstDayIconUri, null, getPackageName());
                Drawable firstDayImgRes = getResources().getDrawable(firstDayIconResource);
                TextView firstDayTemp = (TextView) findViewById(R.id.firstDayTemp);
                firstDayCT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(1);
                    }
                });
                // The tile label is the day derived from the slot's timestamp in the default time
                // zone.
                firstDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[1].getDate(), TimeZone.getDefault())));
                firstDayIcon.setImageDrawable(firstDayImgRes);
                firstDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[1].getTemp(), defaultTemperatureClass)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Prepare second day data
            try {
                // Same steps as the first tile, using slot 2.
                LinearLayout secondDayCT = (LinearLayout) findViewById(R.id.secondDayCT);
                TextView secondDay = (TextView) findViewById(R.id.secondDay);
                ImageView secondDayIcon = (ImageView) findViewById(R.id.secondDayImage);
                String secondDayIconUri = globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[2].getIcon();
                int secondDayIconResource = getResources().getIdentifier(secondDayIconUri, null, getPackageName());
                Drawable secondDayImgRes = getResources().getDrawable(secondDayIconResource);
                TextView secondDayTemp = (TextView) findViewById(R.id.secondDayTemp);
                secondDayCT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(2);
                    }
                });
                secondDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[2].getDate(), TimeZone.getDefault())));
                secondDayIcon.setImageDrawable(secondDayImgRes);
                secondDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[2].getTemp(), defaultTemperatureClass)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Prepare third day data
            try {
                // Same steps, using slot 3.
                LinearLayout thirdDayCT = (LinearLayout) findViewById(R.id.thirdDayCT);
                TextView thirdDay = (TextView) findViewById(R.id.thirdDay);
                ImageView thirdDayIcon = (ImageView) findViewById(R.id.thirdDayImage);
                String thirdDayIconUri = globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[3].getIcon();
                int thirdDayIconResource = getResources().getIdentifier(thirdDayIconUri, null, getPackageName());
                Drawable thirdDayImgRes = getResources().getDrawable(thirdDayIconResource);
                TextView thirdDayTemp = (TextView) findViewById(R.id.thirdDayTemp);
                thirdDayCT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(3);
                    }
                });
                thirdDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[3].getDate(), TimeZone.getDefault())));
                thirdDayIcon.setImageDrawable(thirdDayImgRes);
                thirdDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[3].getTemp(), defaultTemperatureClass)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //prepare fourth day data
            try {
                // Same steps, using slot 4, with the container found as FourthDayCT.
                LinearLayout fourthDayCT = (LinearLayout) findViewById(R.id.FourthDayCT);
                TextView fourthDay = (TextView) findViewById(R.id.fourthDay);
                ImageView fourthDayIcon = (ImageView) findViewById(R.id.fourthDayImage);
                String fourthDayIconUri = globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[4].getIcon();
                int fourthDayIconResource = getResources().getIdentifier(fourthDayIconUri, null, getPackageName());
                Drawable fourthDayImgRes = getResources().getDrawable(fourthDayIconResource);
                TextView fourthDayTemp = (TextView) findViewById(R.id.fourthDayTemp);
                fourthDayCT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(4);
                    }
                });
                fourthDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[4].getDate(), TimeZone.getDefault())));
                fourthDayIcon.setImageDrawable(fourthDayImgRes);
                fourthDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[4].getTemp(), defaultTemperatureClass)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //prepare fifth day data

            try {
                // Same steps, using slot 5.
                LinearLayout fifthDayCT = (LinearLayout) findViewById(R.id.FifthDayCT);
                TextView fifthDay = (TextView) findViewById(R.id.fifthDay);
                ImageView fifthDayIcon = (ImageView) findViewById(R.id.fifthDayImage);
                String fifthDayIconUri = globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[5].getIcon();
                int fifthDayIconResource = getResources().getIdentifier(fifthDayIconUri, null, getPackageName());
                Drawable fifthDayImgRes = getResources().getDrawable(fifthDayIconResource);
                TextView fifthDayTemp = (TextView) findViewById(R.id.fifthDayTemp);
                fifthDayCT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(5);
                    }
                });
                fifthDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[5].getDate(), TimeZone.getDefault())));
                fifthDayIcon.setImageDrawable(fifthDayImgRes);
                fifthDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[5].getTemp(), defaultTemperatureClass)));
            } catch (Exception e) {
                e.printStackTrace();

            }

            //prepare sixth day data
            try {

                // Same steps, using slot 6, the last slot read.
                LinearLayout sixthDayCT = (LinearLayout) findViewById(R.id.SixthDayCT);
                TextView sixthDay = (TextView) findViewById(R.id.sixthDay);
                ImageView sixthDayIcon = (ImageView) findViewById(R.id.sixthDayImage);
                String sixthDayIconUri = globalProperties.getProperty("defaultDrawableLocation") + weeklyForecast[6].getIcon();
                int sixthDayIconResource = getResources().getIdentifier(sixthDayIconUri, null, getPackageName());
                Drawable sixthDayImgRes = getResources().getDrawable(sixthDayIconResource);
                TextView sixthDayTemp = (TextView) findViewById(R.id.sixthDayTemp);
                sixthDayCT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(6);
                    }
                });
                sixthDay.setText(String.valueOf(UnixConversion.getDay(weeklyForecast[6].getDate(), TimeZone.getDefault())));
                sixthDayIcon.setImageDrawable(sixthDayImgRes);
                sixthDayTemp.setText(String.valueOf(TemperatureConversion.temperatureConversion(weeklyForecast[6].getTemp(), defaultTemperatureClass)));
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        catch (Exception e) {
            // Catches anything from the file reads, service start, fetches or current-condition
            // filling. Views cleared by resetFields stay empty.
            e.printStackTrace();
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Sends the "name,country" string, the current sunrise and sunset, alreadySave true
            // and origin 0. If currentCondition is null after a failed load, the first getName
            // throws before startActivity, so nothing opens.
            case R.id.intraDayPrediction:
                try {
                    Intent intraDayPrediction = new Intent(MainActivity.this, IntraDayPrediction.class);
                    intraDayPrediction.putExtra("location", currentCondition.getName()+","+currentCondition.getCountry());
                    intraDayPrediction.putExtra("alreadySave", true);
                    intraDayPrediction.putExtra("origin", 0);
                    intraDayPrediction.putExtra("sunrise", currentCondition.getSunrise());
                    intraDayPrediction.putExtra("sunset", currentCondition.getSunset());
                    // Caches are cleared before leaving, so a tile tapped later on this screen
                    // does nothing until a reload fills them again.
                    weeklyForecast = null;
                    currentCondition = null;
                    startActivity(intraDayPrediction);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = true;
                break;
            // Calls onResume directly rather than through the lifecycle. That re-reads all four
            // files, restarts the service and fetches again.
            case R.id.refresh:
                try {
                    weeklyForecast = null;
                    currentCondition = null;
                    this.onResume();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = true;
                break;
            // After settings, and likewise after the locations screen, the files are read again
            // when this activity resumes, so the new unit classes and default location are applied
            // then.
            case R.id.menu_settings:
                try {
                    weeklyForecast = null;
                    currentCondition = null;
                    Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(settingIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = true;
                break;
            case R.id.locations:
                try {
                    weeklyForecast = null;
                    currentCondition = null;
                    Intent locationIntent = new Intent(MainActivity.this, LocationsActivity.class);
                    startActivity(locationIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Blanks the 12 current-condition views and the day, icon and temperature views of all 6
     * tiles. Tile click listeners are left as they are.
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
     * Opens config.properties from the assets and replaces globalProperties with a fresh
     * Properties object, so no keys from an earlier load survive.
     */
    private void propertiesLoad() throws IOException {
        AssetManager assetManager = getResources().getAssets();
        InputStream input = assetManager.open("config.properties", AssetManager.ACCESS_UNKNOWN);
        globalProperties = new Properties();
        globalProperties.load(input);
        input.close();
    }

    /**
     * Only the locations file's existence decides whether defaults get written. If it exists but
     * the temperature file does not, the FileNotFoundException is printed, the pressure and speed
     * reads are skipped, and their static values stay as before.
     */
    private void fileStoredCheck() {
        locationsFile = new File(getFilesDir(), globalProperties.getProperty("locationFileName"));
        temperatureFile = new File(getFilesDir(), globalProperties.getProperty("temperatureFileName"));
        pressureFile = new File(getFilesDir(), globalProperties.getProperty("pressureFileName"));
        speedFile = new File(getFilesDir(), globalProperties.getProperty("speedFileName"));

        if (locationsFile.exists()) {
            try {
                fileStoredReader(locationsFile, 0);
                fileStoredReader(temperatureFile, 1);
                fileStoredReader(pressureFile, 2);
                fileStoredReader(speedFile, 3);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                // Writes the defaults, then reads them back through the same parser, so the
                // default strings must follow the "!" line format.
                fileStoredWriter();
                fileStoredReader(locationsFile, 0);
                fileStoredReader(temperatureFile, 1);
                fileStoredReader(pressureFile, 2);
                fileStoredReader(speedFile, 3);


            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * fileType picks the target: 0 for locations, 1 for temperature, 2 for pressure, 3 for speed.
     * Other values read nothing. Each line is split on "!". A line without "!" makes fields[1]
     * throw ArrayIndexOutOfBoundsException, which the caller's IOException catch does not handle.
     */
    private void fileStoredReader(File file, int fileType) throws FileNotFoundException, IOException, NullPointerException {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
        String line;
        switch (fileType) {
            case 0:
                // Example: for lines "A!n" and "B!y" with defaultLocationChecker "y", locations
                // becomes [A, B] and defaultLocationPosition becomes 1.
                locations = new ArrayList<>();
                while ((line = input.readLine()) != null) {
                    String[] fields = line.split("!");
                    locations.add(fields[0]);
                    if (fields[1].equals(globalProperties.getProperty("defaultLocationChecker")))
                        defaultLocationPosition = locations.size() - 1;
                }
                input.close();
                break;
            case 1:
                // Every line overwrites the same two fields, so for "X!0" followed by "Y!2" the
                // class ends as "Y" and the value as 2.
                while ((line = input.readLine()) != null) {
                    String[] fields = line.split("!");
                    defaultTemperatureClass = fields[0];
                    defaultTemperatureValue = Integer.parseInt(fields[1]);
                }
                input.close();
                break;
            case 2:
                while ((line = input.readLine()) != null) {
                    String[] fields = line.split("!");
                    defaultPressureClass = fields[0];
                    defaultPressureValue = Integer.parseInt(fields[1]);
                }
                input.close();
                break;
            case 3:
                while ((line = input.readLine()) != null) {
                    String[] fields = line.split("!");
                    defaultSpeedClass = fields[0];
                    defaultSpeedValue = Integer.parseInt(fields[1]);
                }
                input.close();
                break;
        }
    }

    /**
     * Each file's whole content is the matching property string, written with the platform
     * charset. MODE_PRIVATE replaces any existing file.
     */
    private void fileStoredWriter() throws FileNotFoundException, IOException, NullPointerException {
        FileOutputStream outputStream;
        // The locations file is written first. If a later property is missing, getProperty returns
        // null and getBytes throws, but the locations file already exists. The next
        // fileStoredCheck then takes the read branch and fails on the file that was never written.
        outputStream = openFileOutput(globalProperties.getProperty("locationFileName"), Context.MODE_PRIVATE);
        outputStream.write(globalProperties.getProperty("initialLocation").getBytes());
        outputStream.close();
        outputStream = openFileOutput(globalProperties.getProperty("temperatureFileName"), Context.MODE_PRIVATE);
        outputStream.write(globalProperties.getProperty("defaultTempClass").getBytes());
        outputStream.close();
        outputStream = openFileOutput(globalProperties.getProperty("pressureFileName"), Context.MODE_PRIVATE);
        outputStream.write(globalProperties.getProperty("defaultPressureClass").getBytes());
        outputStream.close();
        outputStream = openFileOutput(globalProperties.getProperty("speedFileName"), Context.MODE_PRIVATE);
        outputStream.write(globalProperties.getProperty("defaultSpeedClass").getBytes());
        outputStream.close();
    }

    /**
     * day must be 1 to 6, matching the tile indexes. Sunrise and sunset come from the current
     * condition, not the forecast slot. A tile tapped after a failed reload, while either cache
     * is null, opens nothing.
     */
    private void onDayClick(int day) {
        if (weeklyForecast == null || currentCondition == null)
            return;
        // Copies each field of the chosen slot separately as an extra, so the target screen needs
        // no access to this class's static array.
        Intent intent = new Intent(MainActivity.this, LocationsPredictionActivity.class);
        intent.putExtra("lon", MainActivity.weeklyForecast[day].getLon());
        intent.putExtra("lat", MainActivity.weeklyForecast[day].getLat());
        intent.putExtra("country", MainActivity.weeklyForecast[day].getCountry());
        intent.putExtra("name", MainActivity.weeklyForecast[day].getName());
        intent.putExtra("date", MainActivity.weeklyForecast[day].getDate());
        intent.putExtra("temp", MainActivity.weeklyForecast[day].getTemp());
        intent.putExtra("tempMin", MainActivity.weeklyForecast[day].getTempMin());
        intent.putExtra("tempMax", MainActivity.weeklyForecast[day].getTempMax());
        intent.putExtra("pressure", MainActivity.weeklyForecast[day].getPressure());
        intent.putExtra("humidity", MainActivity.weeklyForecast[day].getHumidity());
        intent.putExtra("weatherId", MainActivity.weeklyForecast[day].getWeatherId());
        intent.putExtra("condition", MainActivity.weeklyForecast[day].getCondition());
        intent.putExtra("conditionDescription", MainActivity.weeklyForecast[day].getConditionDescription());
        intent.putExtra("icon", MainActivity.weeklyForecast[day].getIcon());
        intent.putExtra("speed", MainActivity.weeklyForecast[day].getSpeed());
        intent.putExtra("deg", MainActivity.weeklyForecast[day].getDeg());
        intent.putExtra("clouds", MainActivity.weeklyForecast[day].getClouds());
        intent.putExtra("sunrise", currentCondition.getSunrise());
        intent.putExtra("sunset", currentCondition.getSunset());
        // Same alreadySave and origin values as the intraday menu item.
        intent.putExtra("alreadySave", true);
        intent.putExtra("origin", 0);
        // Clearing both caches here means a second quick tap returns early at the null check
        // instead of starting another screen.
        MainActivity.weeklyForecast = null;
        MainActivity.currentCondition = null;
        startActivity(intent);
    }
}
