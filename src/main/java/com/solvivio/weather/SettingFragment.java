/*
 * Shows three unit lists (temperature, pressure and speed) and keeps each in step with
 * MainActivity's static class string and index fields. When the fragment is created, each list is
 * set to its stored index. When the user picks an entry, the listener stores the chosen string,
 * maps it to a position and sets the list itself. Returning false blocks the preference's own
 * handling of the change. The static fields then carry the choice to SettingActivity.onDestroy,
 * which saves them.
 */
package com.solvivio.weather;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

public class SettingFragment extends PreferenceFragment{

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource (R.xml.preference_fragment);
		final ListPreference temperature = (ListPreference)findPreference("temperature_preferences");
		// setValueIndex selects the entry value at this position, so the stored index must lie
		// within this list's entries.
		temperature.setValueIndex(MainActivity.defaultTemperatureValue);
		temperature.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// newValue is the entry value string of the tapped item, so these comparisons work
				// only while the resource's entry values match these literals exactly.
				MainActivity.defaultTemperatureClass = (String) newValue;
				if(MainActivity.defaultTemperatureClass.equals("C°")){
					MainActivity.defaultTemperatureValue = 0;
				} else if(MainActivity.defaultTemperatureClass.equals("F°")){
					MainActivity.defaultTemperatureValue = 1;
				} else {
					// Any string other than "C°" or "F°" falls through to index 2.
					MainActivity.defaultTemperatureValue = 2;
				}
				// Because the listener returns false, this call is what actually moves the list to
				// the new choice.
				temperature.setValueIndex(MainActivity.defaultTemperatureValue);
				return false;
			}
		});
		final ListPreference pressure = (ListPreference)findPreference("pressure_preferences");
		pressure.setValueIndex(MainActivity.defaultPressureValue);
		pressure.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				MainActivity.defaultPressureClass = (String) newValue;
				// The ten units map to indexes 0 to 9 in list order; for example, "hPa" gives 2. A
				// string outside these ten leaves the previous index in place, while the class
				// field still takes the new string.
				if(MainActivity.defaultPressureClass.equals("atm")){
					MainActivity.defaultPressureValue = 0;
				} else if(MainActivity.defaultPressureClass.equals("b")){
					MainActivity.defaultPressureValue = 1;
				} else if(MainActivity.defaultPressureClass.equals("hPa")){
					MainActivity.defaultPressureValue = 2;
				} else if(MainActivity.defaultPressureClass.equals("kgf/cm2")){
					MainActivity.defaultPressureValue = 3;
				} else if(MainActivity.defaultPressureClass.equals("kgf/m2")){
					MainActivity.defaultPressureValue = 4;
				} else if(MainActivity.defaultPressureClass.equals("kPa")){
					MainActivity.defaultPressureValue = 5;
				} else if(MainActivity.defaultPressureClass.equals("mmHg")){
					MainActivity.defaultPressureValue = 6;
				} else if(MainActivity.defaultPressureClass.equals("Pa")){
					MainActivity.defaultPressureValue = 7;
				} else if(MainActivity.defaultPressureClass.equals("psf")){
					MainActivity.defaultPressureValue = 8;
				} else if(MainActivity.defaultPressureClass.equals("psi")){
					MainActivity.defaultPressureValue = 9;
				}
				// The list is set from the index, not from the raw string, so it shows the
				// position chosen above.
				pressure.setValueIndex(MainActivity.defaultPressureValue);
				return false;
			}
		});
		final ListPreference speed = (ListPreference)findPreference("speed_preferences");
		speed.setValueIndex(MainActivity.defaultSpeedValue);
		speed.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				MainActivity.defaultSpeedClass = (String) newValue;
				// The six units map to indexes 0 to 5; for example, "km/h" gives 4. A string
				// outside them leaves the earlier index unchanged.
				if(MainActivity.defaultSpeedClass.equals("m/s")){
					MainActivity.defaultSpeedValue = 0;
				} else if(MainActivity.defaultSpeedClass.equals("m/min")){
					MainActivity.defaultSpeedValue = 1;
				} else if(MainActivity.defaultSpeedClass.equals("km/s")){
					MainActivity.defaultSpeedValue = 2;
				} else if(MainActivity.defaultSpeedClass.equals("km/min")){
					MainActivity.defaultSpeedValue = 3;
				} else if(MainActivity.defaultSpeedClass.equals("km/h")){
					MainActivity.defaultSpeedValue = 4;
				} else if(MainActivity.defaultSpeedClass.equals("mph")){
					MainActivity.defaultSpeedValue = 5;
				}
				speed.setValueIndex(MainActivity.defaultSpeedValue);
				// Returning false here works the same way as in the other two listeners: the
				// setValueIndex call above is what takes effect.
				return false;
			}
		});
	}
}
