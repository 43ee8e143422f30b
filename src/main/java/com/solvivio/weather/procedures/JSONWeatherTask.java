/*
 * Fetches current, daily and three-hourly weather for a city, or a place name for a coordinate
 * pair, from the OpenWeatherMap API through WeatherHttpClient, and maps the JSON fields into model
 * objects. Each of the three city methods follows the same path: check for an active network and
 * the caller's wifiVar flag, fetch and parse the live response, and only after every field has
 * parsed write the raw JSON to a per-city journal in the app's files directory. When the response
 * fails to parse, or there is no network, the method rebuilds its result from that journal
 * instead. Every journal file name passes through journalPath, which keeps it inside the files
 * directory. Journals are read with json-simple and re-parsed as org.json text, so the live and
 * journal code use the same getters.
 */
package com.solvivio.weather.procedures;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvivio.weather.objects.CurrentCondition;
import com.solvivio.weather.objects.DataFromGPS;
import com.solvivio.weather.objects.IntraDayForecast;
import com.solvivio.weather.objects.WeeklyForecast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Has no fields, so calls share no state except the journal files. Each method opens its own
 * WeatherHttpClient, and journals are keyed by a prefix ("current-", "weekly-" or "Intra-") plus
 * the city string exactly as the caller passed it.
 */
public class JSONWeatherTask {

    /**
     * Nothing to set up; any instance can serve any number of calls.
     */
    public JSONWeatherTask() {}

    /**
     * Resolves fileName against the app's files directory and returns the absolute path, or throws
     * IOException when the resolved file would fall outside that directory. Every journal read and
     * write in this class goes through here, so a city string containing path segments cannot
     * reach other files.
     */
    private static String journalPath(Context context, String fileName) throws IOException {
        // Both sides are canonicalised, so "." and ".." segments and symbolic links are resolved
        // before the prefix comparison; comparing a raw base against a canonical target could
        // reject valid names.
        File base = context.getFilesDir().getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        // The separator is appended so that a sibling such as "/x/files2/a" does not pass as being
        // inside "/x/files", and a name resolving to the base directory itself is rejected. For
        // example, with base "/x/files", the name "current-a/../../y.txt" resolves to "/x/y.txt"
        // and throws.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid journal file name: " + fileName);
        }
        return target.getPath();
    }

    /**
     * Looks up the nearest place for a coordinate pair; cnt=1 asks the find endpoint for a single
     * match. There is no connectivity check and no journal here, so any JSONException, including
     * an empty "list" array, propagates to the caller.
     */
    public DataFromGPS getLocationInformation(double latitude, double longitude, String apiKey) throws JSONException {

        //API call declaration (gives a JSON response)
        String url = "http://api.openweathermap.org/data/2.5/find?lat=" + latitude + "&lon=" + longitude + "&cnt=1";

        //Get receiver response by contacting the servers
        String data = ( (new WeatherHttpClient()).getWeatherDataByGPS(url, apiKey));

        //Store response into an object
        JSONObject jObj = new JSONObject(data);

        //Extract information for response
        DataFromGPS weatherInformation = new DataFromGPS();
        // Each setter walks the tree again from the root; only the first entry of "list" is read,
        // so any further matches are ignored.
        weatherInformation.setLat(jObj.getJSONArray("list").getJSONObject(0).getJSONObject("coord").getDouble("lat"));
        weatherInformation.setLon(jObj.getJSONArray("list").getJSONObject(0).getJSONObject("coord").getDouble("lon"));
        weatherInformation.setName(jObj.getJSONArray("list").getJSONObject(0).getString("name"));
        weatherInformation.setCountry(jObj.getJSONArray("list").getJSONObject(0).getJSONObject("sys").getString("country"));

        //Return the simplified weather object
        return weatherInformation;
    }

    /**
     * Returns the current conditions for city, either live or from the "current-" journal. The
     * result is the same non-null object created at the start, even when every source fails; in
     * that case it keeps whatever fields were set before the failure. IOException escapes when
     * journalPath rejects the name, when a journal file is missing, or when opening, flushing or
     * closing a writer fails.
     */
    public CurrentCondition getSimpleWeatherData(Context context,String city, String apiKey, Boolean wifiVar) throws IOException {

        //Set API call link
        String url = "http://api.openweathermap.org/data/2.5/weather?q=";
        String data;
        // Created before any branch so that fields set by a partly parsed live response survive
        // into the journal fallback, where they are overwritten only as far as the journal parse
        // gets.
        CurrentCondition current = new CurrentCondition();

        //Check connectivity
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means no active network. Because && short-circuits, wifiVar is
        // unboxed only when a network exists, and then it must be non-null.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Goes live only when a network is active and the caller's flag allows it; otherwise it
        // goes straight to the journal.
        if (networkInfo != null && wifiVar){
            //Connected to server
            data = ((new WeatherHttpClient()).getWeatherData(city,url,apiKey));
            JSONObject jObj;
            // The try covers parsing and every extraction, so a malformed body or any single
            // missing key sends control to the journal fallback. The journal write sits after the
            // last setter, so an incomplete response is never saved.
            try {
                //Response is a JSON object
                jObj = new JSONObject(data);

                //Extract data from JSON object
                current.setLon(jObj.getJSONObject("coord").getDouble("lon"));
                current.setLat(jObj.getJSONObject("coord").getDouble("lat"));
                current.setCountry(jObj.getJSONObject("sys").getString("country"));
                current.setSunrise(jObj.getJSONObject("sys").getLong("sunrise"));
                current.setSunset(jObj.getJSONObject("sys").getLong("sunset"));
                current.setWeatherId(jObj.getJSONArray("weather").getJSONObject(0).getInt("id"));
                current.setMainCondition(jObj.getJSONArray("weather").getJSONObject(0).getString("main"));
                current.setMainConditionDescription(jObj.getJSONArray("weather").getJSONObject(0).getString("description"));
                current.setIcon(jObj.getJSONArray("weather").getJSONObject(0).getString("icon"));
                current.setBase(jObj.getString("base"));
                current.setTemp(jObj.getJSONObject("main").getDouble("temp"));
                current.setTempMin(jObj.getJSONObject("main").getDouble("temp_min"));
                current.setTempMax(jObj.getJSONObject("main").getDouble("temp_max"));
                current.setPressure(jObj.getJSONObject("main").getInt("pressure"));
                current.setHumidity(jObj.getJSONObject("main").getInt("humidity"));
                current.setSpeed(jObj.getJSONObject("wind").getDouble("speed"));
                current.setDeg(jObj.getJSONObject("wind").getDouble("deg"));
                current.setClouds(jObj.getJSONObject("clouds").getInt("all"));
                // "dt" and "id" are read as strings and parsed; a NumberFormatException is not a
                // JSONException, so neither handler here catches it and it leaves the method.
                current.setDate(Long.parseLong(jObj.getString("dt")));
                current.setId(Integer.parseInt(jObj.getString("id")));
                current.setName(jObj.getString("name"));
                current.setCode(jObj.getString("cod"));

                //Save data into personal file: under "name,country", which saved places are read
                // by, and under the name asked for, which the journal reads below use, once when
                // the two are the same
                String nameCountry = current.getName() + "," + current.getCountry();
                // Example: city "london" with response name "London" and country "GB" gives
                // "London,GB", which differs, so current-London,GB.txt and then current-london.txt
                // are written. With city "London,GB" the names match and only one file is written.
                // The comparison is case-sensitive.
                for (String place : nameCountry.equals(city) ? new String[] {city} : new String[] {nameCountry, city}) {
                    // FileWriter truncates any earlier journal. An IOException from opening it, or
                    // from journalPath, is not caught inside this try and leaves the method,
                    // discarding the parsed result and skipping any remaining name.
                    final FileWriter file = new FileWriter(journalPath(context, "current-" + place + ".txt"));
                    try {
                        file.write(jObj.toString()); //Save received data into a journal for next access
                    } catch (IOException e) {
                        // Only a failed write is swallowed here; the file may then be left empty
                        // or partly written.
                        e.printStackTrace();
                    } finally {
                        // Runs whether or not the write succeeded. An IOException from flush or
                        // close propagates out of the method.
                        file.flush();
                        file.close();
                    }
                }
            } catch (JSONException e) {
                //Invalid response: fall back to the saved journal

                JSONParser parser = new JSONParser();

                // The fallback reads only the key the caller asked for. A missing file raises
                // FileNotFoundException, which is an IOException and so escapes this method.
                try (FileReader journal = new FileReader(journalPath(context, "current-" + city + ".txt"))) {
                    // json-simple parses the file; its toString gives back JSON text, which is
                    // re-parsed as an org.json object so the same getters as the live path can be
                    // used.
                    Object obj = parser.parse(journal);
                    jObj = new JSONObject(obj.toString());
                    //Extract data
                    current.setLon(jObj.getJSONObject("coord").getDouble("lon"));
                    current.setLat(jObj.getJSONObject("coord").getDouble("lat"));
                    current.setCountry(jObj.getJSONObject("sys").getString("country"));
                    current.setSunrise(jObj.getJSONObject("sys").getLong("sunrise"));
                    current.setSunset(jObj.getJSONObject("sys").getLong("sunset"));
                    current.setWeatherId(jObj.getJSONArray("weather").getJSONObject(0).getInt("id"));
                    current.setMainCondition(jObj.getJSONArray("weather").getJSONObject(0).getString("main"));
                    current.setMainConditionDescription(jObj.getJSONArray("weather").getJSONObject(0).getString("description"));
                    current.setIcon(jObj.getJSONArray("weather").getJSONObject(0).getString("icon"));
                    current.setBase(jObj.getString("base"));
                    current.setTemp(jObj.getJSONObject("main").getDouble("temp"));
                    current.setTempMin(jObj.getJSONObject("main").getDouble("temp_min"));
                    current.setTempMax(jObj.getJSONObject("main").getDouble("temp_max"));
                    current.setPressure(jObj.getJSONObject("main").getInt("pressure"));
                    current.setHumidity(jObj.getJSONObject("main").getInt("humidity"));
                    current.setSpeed(jObj.getJSONObject("wind").getDouble("speed"));
                    current.setDeg(jObj.getJSONObject("wind").getDouble("deg"));
                    current.setClouds(jObj.getJSONObject("clouds").getInt("all"));
                    current.setDate(Long.parseLong(jObj.getString("dt")));
                    current.setId(Integer.parseInt(jObj.getString("id")));
                    current.setName(jObj.getString("name"));
                    current.setCode(jObj.getString("cod"));
                } catch (ParseException e1) {
                    // A corrupt journal is only logged; the method then returns current with any
                    // live and journal fields set so far.
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // Offline, or the caller's flag is off: the journal is the only source, and no request
            // is sent.
            JSONParser parser = new JSONParser();

            // A journal that has never been written raises FileNotFoundException to the caller.
            try (FileReader journal = new FileReader(journalPath(context, "current-" + city + ".txt"))) {
                Object obj = parser.parse(journal);
                final JSONObject jObj = new JSONObject(obj.toString());

                //Extract data
                current.setLon(jObj.getJSONObject("coord").getDouble("lon"));
                current.setLat(jObj.getJSONObject("coord").getDouble("lat"));

                current.setCountry(jObj.getJSONObject("sys").getString("country"));
                current.setSunrise(jObj.getJSONObject("sys").getLong("sunrise"));
                current.setSunset(jObj.getJSONObject("sys").getLong("sunset"));
                current.setWeatherId(jObj.getJSONArray("weather").getJSONObject(0).getInt("id"));
                current.setMainCondition(jObj.getJSONArray("weather").getJSONObject(0).getString("main"));
                current.setMainConditionDescription(jObj.getJSONArray("weather").getJSONObject(0).getString("description"));
                current.setIcon(jObj.getJSONArray("weather").getJSONObject(0).getString("icon"));
                current.setBase(jObj.getString("base"));

                current.setTemp(jObj.getJSONObject("main").getDouble("temp"));
                current.setTempMin(jObj.getJSONObject("main").getDouble("temp_min"));
                current.setTempMax(jObj.getJSONObject("main").getDouble("temp_max"));
                current.setPressure(jObj.getJSONObject("main").getInt("pressure"));
                current.setHumidity(jObj.getJSONObject("main").getInt("humidity"));

                current.setSpeed(jObj.getJSONObject("wind").getDouble("speed"));
                current.setDeg(jObj.getJSONObject("wind").getDouble("deg"));
                current.setClouds(jObj.getJSONObject("clouds").getInt("all"));
                current.setDate(Long.parseLong(jObj.getString("dt")));

                current.setId(Integer.parseInt(jObj.getString("id")));
                current.setName(jObj.getString("name"));
                current.setCode(jObj.getString("cod"));
            } catch (ParseException e) {
                // Both parse failures are logged, and current is returned with the fields set
                // before the failure and defaults elsewhere.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Never null; callers cannot tell from the return value whether the data came from a live
        // response, a journal or neither.
        return current;
    }


    /**
     * Returns the daily forecast for city, live or from the "weekly-" journal. It may return null,
     * a fully filled array, or, after failures, a partly filled array, as traced below.
     */
    public WeeklyForecast[] getWeeklyWeatherData(Context context,String city, String apiKey, Boolean wifiVar) throws IOException {

        //Set API call link
        String url = "http://api.openweathermap.org/data/2.5/forecast/daily?cnt=16&q=";
        String data;
        // Stays null if no source gets as far as reading "cnt".
        WeeklyForecast weeklyForecast[] = null;

        //Check connectivity
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Same connectivity rule as getSimpleWeatherData, including the unboxing of wifiVar only
        // when a network exists.
        if (networkInfo != null && wifiVar) {
            //Connected to server
            data = (new WeatherHttpClient()).getWeatherData(city, url, apiKey);

            //Get the forecast
            JSONObject jObj;
            try {
                jObj = new JSONObject(data);
                //Look how many days are forecasted
                weeklyForecast = new WeeklyForecast[jObj.getInt("cnt")];

                //Populating array
                for (int i = 0; i < weeklyForecast.length; i++) {
                    // The object is stored before its setters run, so a failure partway through
                    // leaves a partly set entry at index i.
                    weeklyForecast[i] = new WeeklyForecast();
                    // City-level fields are copied into every day's entry, so each element is
                    // self-contained.
                    weeklyForecast[i].setLon(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lon"));
                    weeklyForecast[i].setLat(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lat"));
                    weeklyForecast[i].setCountry(jObj.getJSONObject("city").getString("country"));
                    weeklyForecast[i].setName(jObj.getJSONObject("city").getString("name"));
                    // Per-day values come from list[i], so list order becomes array order.
                    weeklyForecast[i].setDate(jObj.getJSONArray("list").getJSONObject(i).getLong("dt"));
                    weeklyForecast[i].setTemp(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("day"));
                    weeklyForecast[i].setTempMin(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("min"));
                    weeklyForecast[i].setTempMax(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("max"));
                    weeklyForecast[i].setTempEve(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("eve"));
                    weeklyForecast[i].setTempNight(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("night"));
                    weeklyForecast[i].setTempMorning(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("morn"));
                    // In this layout pressure, humidity, speed, deg and clouds sit directly on the
                    // day entry, and temperatures are inside a "temp" object.
                    weeklyForecast[i].setPressure(jObj.getJSONArray("list").getJSONObject(i).getDouble("pressure"));
                    weeklyForecast[i].setHumidity(jObj.getJSONArray("list").getJSONObject(i).getInt("humidity"));
                    weeklyForecast[i].setWeatherId(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getInt("id"));
                    weeklyForecast[i].setCondition(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("main"));
                    weeklyForecast[i].setConditionDescription(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("description"));
                    weeklyForecast[i].setIcon(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("icon"));
                    weeklyForecast[i].setSpeed(jObj.getJSONArray("list").getJSONObject(i).getDouble("speed"));
                    weeklyForecast[i].setDeg(jObj.getJSONArray("list").getJSONObject(i).getDouble("deg"));
                    weeklyForecast[i].setClouds(jObj.getJSONArray("list").getJSONObject(i).getInt("clouds"));
                }

                //Save data into a local file.
                FileWriter file = new FileWriter(journalPath(context, "weekly-" + city + ".txt"));
                // This runs once every day has parsed. FileWriter truncates, so each such live
                // response replaces the previous weekly journal for this city.
                try {
                    file.write(jObj.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    file.flush();
                    file.close();
                }

            } catch (JSONException e) {

                //Invalid response: fall back to the saved journal
                JSONParser parser = new JSONParser();

                // If this fallback fails before reassigning weeklyForecast, the array left by the
                // live attempt is returned. For example, with cnt 16 and a failure at i = 3,
                // entries 0 to 2 are complete, entry 3 is partly set, and 4 to 15 are null.
                try (FileReader journal = new FileReader(journalPath(context, "weekly-" + city + ".txt"))) {
                    Object obj = parser.parse(journal);
                    jObj = new JSONObject(obj.toString());
                    //Look how many days are forecasted
                    weeklyForecast = new WeeklyForecast[jObj.getInt("cnt")];
                    //Populating array
                    for (int i = 0; i < weeklyForecast.length; i++) {
                        weeklyForecast[i] = new WeeklyForecast();
                        weeklyForecast[i].setLon(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lon"));
                        weeklyForecast[i].setLat(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lat"));
                        weeklyForecast[i].setCountry(jObj.getJSONObject("city").getString("country"));
                        weeklyForecast[i].setName(jObj.getJSONObject("city").getString("name"));
                        weeklyForecast[i].setDate(jObj.getJSONArray("list").getJSONObject(i).getLong("dt"));
                        weeklyForecast[i].setTemp(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("day"));
                        weeklyForecast[i].setTempMin(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("min"));
                        weeklyForecast[i].setTempMax(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("max"));
                        weeklyForecast[i].setTempEve(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("eve"));
                        weeklyForecast[i].setTempNight(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("night"));
                        weeklyForecast[i].setTempMorning(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("morn"));
                        weeklyForecast[i].setPressure(jObj.getJSONArray("list").getJSONObject(i).getDouble("pressure"));
                        weeklyForecast[i].setHumidity(jObj.getJSONArray("list").getJSONObject(i).getInt("humidity"));
                        weeklyForecast[i].setWeatherId(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getInt("id"));
                        weeklyForecast[i].setCondition(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("main"));
                        weeklyForecast[i].setConditionDescription(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("description"));
                        weeklyForecast[i].setIcon(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("icon"));
                        weeklyForecast[i].setSpeed(jObj.getJSONArray("list").getJSONObject(i).getDouble("speed"));
                        weeklyForecast[i].setDeg(jObj.getJSONArray("list").getJSONObject(i).getDouble("deg"));
                        weeklyForecast[i].setClouds(jObj.getJSONArray("list").getJSONObject(i).getInt("clouds"));
                    }
                } catch (ParseException e1) {
                    // Only logged; the method goes on to return whatever weeklyForecast holds,
                    // possibly null.
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }else{
            //Search into journal
            try (FileReader journal = new FileReader(journalPath(context, "weekly-" + city + ".txt"))) {
                JSONParser parser = new JSONParser();
                Object obj = parser.parse(journal);
                JSONObject jObj = new JSONObject(obj.toString());
                //Look how many days are forecasted
                weeklyForecast = new WeeklyForecast[jObj.getInt("cnt")];

                //Populating array
                for (int i = 0; i < weeklyForecast.length; i++) {
                    weeklyForecast[i] = new WeeklyForecast();
                    weeklyForecast[i].setLon(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lon"));
                    weeklyForecast[i].setLat(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lat"));
                    weeklyForecast[i].setCountry(jObj.getJSONObject("city").getString("country"));
                    weeklyForecast[i].setName(jObj.getJSONObject("city").getString("name"));
                    weeklyForecast[i].setDate(jObj.getJSONArray("list").getJSONObject(i).getLong("dt"));
                    weeklyForecast[i].setTemp(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("day"));
                    weeklyForecast[i].setTempMin(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("min"));
                    weeklyForecast[i].setTempMax(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("max"));
                    weeklyForecast[i].setTempEve(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("eve"));
                    weeklyForecast[i].setTempNight(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("night"));
                    weeklyForecast[i].setTempMorning(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("temp").getDouble("morn"));
                    weeklyForecast[i].setPressure(jObj.getJSONArray("list").getJSONObject(i).getDouble("pressure"));
                    weeklyForecast[i].setHumidity(jObj.getJSONArray("list").getJSONObject(i).getInt("humidity"));
                    weeklyForecast[i].setWeatherId(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getInt("id"));
                    weeklyForecast[i].setCondition(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("main"));
                    weeklyForecast[i].setConditionDescription(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("description"));
                    weeklyForecast[i].setIcon(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("icon"));
                    weeklyForecast[i].setSpeed(jObj.getJSONArray("list").getJSONObject(i).getDouble("speed"));
                    weeklyForecast[i].setDeg(jObj.getJSONArray("list").getJSONObject(i).getDouble("deg"));
                    weeklyForecast[i].setClouds(jObj.getJSONArray("list").getJSONObject(i).getInt("clouds"));
                }

            } catch (ParseException e) {
                // Logged only; the array as far as it got, or null, is returned below.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Callers must handle null as well as null elements.
        return weeklyForecast;
    }

    /**
     * Returns the three-hourly forecast for city, live or from the "Intra-" journal. Unlike the
     * weekly method, it either returns a fully filled array from one of its three return points or
     * returns null, unless an IOException or an uncaught runtime exception escapes.
     */
    public IntraDayForecast[] getIntraDayWeatherData(Context context,String city, String apiKey, Boolean wifiVar) throws IOException {
        //Set API call link
        String url = "http://api.openweathermap.org/data/2.5/forecast?q=";
        String data;
        // Stays null, and null is returned, whenever no source completes.
        IntraDayForecast intraDay[] = null;

        //Check connectivity
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Same connectivity rule as the other city methods.
        if (networkInfo != null && wifiVar){
            //Connected to server
            data = ((new WeatherHttpClient()).getWeatherData(city,url,apiKey));
            JSONObject jObj;
            try {
                //Response is a JSON object
                jObj = new JSONObject(data);

                //Extract data from JSON object
                intraDay = new IntraDayForecast[jObj.getInt("cnt")];

                //Extract data
                for (int i = 0; i < intraDay.length; i++){
                    intraDay[i] = new IntraDayForecast();
                    intraDay[i].setLon(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lon"));
                    intraDay[i].setLat(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lat"));
                    intraDay[i].setCountry(jObj.getJSONObject("city").getString("country"));
                    intraDay[i].setName(jObj.getJSONObject("city").getString("name"));
                    intraDay[i].setDate(jObj.getJSONArray("list").getJSONObject(i).getLong("dt"));
                    // In this layout each entry holds temperatures, pressure and humidity in a
                    // "main" object, and wind and clouds in their own objects, unlike the daily
                    // layout.
                    intraDay[i].setTemp(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp"));
                    intraDay[i].setTempMin(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp_min"));
                    intraDay[i].setTempMax(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp_max"));
                    intraDay[i].setPressure(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("pressure"));
                    intraDay[i].setHumidity(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getInt("humidity"));
                    intraDay[i].setWeatherId(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getInt("id"));
                    intraDay[i].setCondition(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("main"));
                    intraDay[i].setConditionDescription(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("description"));
                    intraDay[i].setIcon(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("icon"));
                    intraDay[i].setSpeed(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("wind").getDouble("speed"));
                    intraDay[i].setDeg(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("wind").getDouble("deg"));
                    intraDay[i].setClouds(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("clouds").getInt("all"));
                    // The "dt_txt" string is stored unchanged alongside the numeric "dt".
                    intraDay[i].setHour(jObj.getJSONArray("list").getJSONObject(i).getString("dt_txt"));
                }

                //Write data into a journal for future use, once every entry has parsed
                FileWriter file = new FileWriter(journalPath(context, "Intra-" + city + ".txt"));
                try {
                    file.write(jObj.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    file.flush();
                    file.close();
                }
                // Returns the live array even if the write above failed and was only logged.
                return intraDay;

            } catch (JSONException e) {
                JSONParser parser = new JSONParser();
                // Fallback after a bad live response. A missing journal throws
                // FileNotFoundException to the caller.
                try (FileReader journal = new FileReader(journalPath(context, "Intra-" + city + ".txt"))) {
                    Object obj = parser.parse(journal);
                    jObj = new JSONObject(obj.toString());

                    //Extract data from JSON object
                    intraDay = new IntraDayForecast[jObj.getInt("cnt")];

                    //Extract data
                    for (int i = 0; i < intraDay.length; i++){
                        intraDay[i] = new IntraDayForecast();
                        intraDay[i].setLon(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lon"));
                        intraDay[i].setLat(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lat"));
                        intraDay[i].setCountry(jObj.getJSONObject("city").getString("country"));
                        intraDay[i].setName(jObj.getJSONObject("city").getString("name"));
                        intraDay[i].setDate(jObj.getJSONArray("list").getJSONObject(i).getLong("dt"));
                        intraDay[i].setTemp(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp"));
                        intraDay[i].setTempMin(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp_min"));
                        intraDay[i].setTempMax(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp_max"));
                        intraDay[i].setPressure(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("pressure"));
                        intraDay[i].setHumidity(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getInt("humidity"));
                        intraDay[i].setWeatherId(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getInt("id"));
                        intraDay[i].setCondition(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("main"));
                        intraDay[i].setConditionDescription(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("description"));
                        intraDay[i].setIcon(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("icon"));
                        intraDay[i].setSpeed(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("wind").getDouble("speed"));
                        intraDay[i].setDeg(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("wind").getDouble("deg"));
                        intraDay[i].setClouds(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("clouds").getInt("all"));
                        intraDay[i].setHour(jObj.getJSONArray("list").getJSONObject(i).getString("dt_txt"));
                    }
                    // Returned only after every entry has been filled from the journal.
                    return intraDay;
                } catch (ParseException e1) {
                    // Parse failures are logged and control falls through to the final return
                    // null, so the partly filled array is dropped.
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }else{
            //Extract data from journal
            JSONParser parser = new JSONParser();
            // Offline path; a missing journal throws FileNotFoundException to the caller.
            try (FileReader journal = new FileReader(journalPath(context, "Intra-" + city + ".txt"))) {
                // Offline path: it reads the journal from the last live response that parsed
                // whole.
                Object obj = parser.parse(journal);
                JSONObject jObj = new JSONObject(obj.toString());

                intraDay = new IntraDayForecast[jObj.getInt("cnt")];

                //Extract data
                for (int i = 0; i < intraDay.length; i++){
                    intraDay[i] = new IntraDayForecast();
                    intraDay[i].setLon(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lon"));
                    intraDay[i].setLat(jObj.getJSONObject("city").getJSONObject("coord").getDouble("lat"));
                    intraDay[i].setCountry(jObj.getJSONObject("city").getString("country"));
                    intraDay[i].setName(jObj.getJSONObject("city").getString("name"));
                    intraDay[i].setDate(jObj.getJSONArray("list").getJSONObject(i).getLong("dt"));
                    intraDay[i].setTemp(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp"));
                    intraDay[i].setTempMin(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp_min"));
                    intraDay[i].setTempMax(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("temp_max"));
                    intraDay[i].setPressure(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getDouble("pressure"));
                    intraDay[i].setHumidity(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("main").getInt("humidity"));
                    intraDay[i].setWeatherId(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getInt("id"));
                    intraDay[i].setCondition(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("main"));
                    intraDay[i].setConditionDescription(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("description"));
                    intraDay[i].setIcon(jObj.getJSONArray("list").getJSONObject(i).getJSONArray("weather").getJSONObject(0).getString("icon"));
                    intraDay[i].setSpeed(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("wind").getDouble("speed"));
                    intraDay[i].setDeg(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("wind").getDouble("deg"));
                    intraDay[i].setClouds(jObj.getJSONArray("list").getJSONObject(i).getJSONObject("clouds").getInt("all"));
                    intraDay[i].setHour(jObj.getJSONArray("list").getJSONObject(i).getString("dt_txt"));
                }
                // Only a journal that parses completely reaches this return.
                return intraDay;
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached only when a fallback or offline read failed with ParseException or
        // JSONException.
        return null;
    }
}
