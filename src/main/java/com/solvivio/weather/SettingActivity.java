/*
 * Hosts the settings screen: its headers come from a resource, SettingFragment is the only
 * fragment it accepts, and when it is destroyed it writes the unit choices to three private files.
 * Those choices live in MainActivity's static fields, which SettingFragment changes while the
 * screen is open. The file names come from MainActivity.globalProperties.
 */
package com.solvivio.weather;

import android.annotation.SuppressLint;
import android.preference.PreferenceActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

@SuppressLint("Override")
public class SettingActivity extends PreferenceActivity  {

    @Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.headers_preference, target);
    }

    @Override
    @SuppressLint("Override")
    protected boolean isValidFragment(String fragmentName) {
        // Any fragment name other than SettingFragment's full class name is refused, so the
        // headers can open only that fragment.
        return SettingFragment.class.getName().equals(fragmentName);
    }

    // Persists each unit choice as "class!index" in its own private file.
    @Override
    public void onDestroy(){
        // All three writes share one try block, so a failure on one file skips the files after it.
        // The stack trace is printed and the activity still finishes destroying.
        try {
            FileOutputStream outputStream = openFileOutput(MainActivity.globalProperties.getProperty("temperatureFileName"), MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(outputStream);
            // Example: Fahrenheit at index 1 is written as "F°!1". Because MODE_PRIVATE is used
            // without append, any earlier content of the file is replaced.
            osw.append(MainActivity.defaultTemperatureClass+"!"+MainActivity.defaultTemperatureValue);
            osw.flush();
            osw.close();
            outputStream.close();
            outputStream = openFileOutput(MainActivity.globalProperties.getProperty("pressureFileName"), MODE_PRIVATE);
            osw = new OutputStreamWriter(outputStream);
            osw.append(MainActivity.defaultPressureClass+"!"+MainActivity.defaultPressureValue);
            osw.flush();
            osw.close();
            outputStream.close();
            outputStream = openFileOutput(MainActivity.globalProperties.getProperty("speedFileName"), MODE_PRIVATE);
            osw = new OutputStreamWriter(outputStream);
            osw.append(MainActivity.defaultSpeedClass+"!"+MainActivity.defaultSpeedValue);
            osw.flush();
            osw.close();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs after the writes whether they succeeded or not.
        super.onDestroy();
    }
}
