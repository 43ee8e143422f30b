/*
 * Drives the main screen, its day screens, the hourly list and the unit settings, and compares
 * what is shown with the journals the services wrote into the app's files directory. Without any
 * places saved by a test, the screen shows Rome,IT, and its six day tiles show the next six UTC
 * dates as "dd/MM". Fields stay empty until journals exist. Day tiles open nothing while a screen
 * has no weather or is still refreshing.
 */
package com.solvivio.weather;

import static com.solvivio.weather.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvivio.weather.procedures.TemperatureConversion;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Date fields of the six day tiles in order; index i shows today plus i + 1 days.
	 */
	private static final int[] DAYS = {R.id.firstDay, R.id.secondDay, R.id.thirdDay, R.id.fourthDay, R.id.fifthDay, R.id.sixthDay};

	@Rule
	public final App.StandInRule standIn = new App.StandInRule();

	/**
	 * Reads a journal from the files directory by its name, such as "current-Rome,IT.txt" or
	 * "Intra-Rome,IT.txt".
	 */
	private static JSONObject journal(String name) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(
				RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve(name)), StandardCharsets.UTF_8));
	}

	@Test
	public void mainScreenShowsTheDefaultPlaceAndSixDays() throws Exception {
		Activity main = App.launchWithWeather().get();
		JSONObject current = journal("current-Rome,IT.txt");
		assertEquals("Rome,IT", text(main, R.id.location));
		// The shown text is "Temperature: " followed by the converted main.temp of the current
		// journal.
		assertEquals("Temperature: " + TemperatureConversion.temperatureConversion(
				current.getJSONObject("main").getDouble("temp"), "C°"), text(main, R.id.temperature));
		assertTrue(text(main, R.id.pressure).endsWith(" hPa"));
		assertTrue(text(main, R.id.windSpeed).endsWith(" km/h"));
		assertNotNull(((ImageView) main.findViewById(R.id.actualConditionImage)).getDrawable());
		for (int i = 0; i < DAYS.length; i++) {
			// DAYS[0] is tomorrow in UTC and DAYS[5] is six days ahead.
			assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(i + 1).format(DateTimeFormatter.ofPattern("dd/MM")),
					text(main, DAYS[i]));
		}
		assertTrue(text(main, R.id.sixthDayTemp).endsWith(" C°"));
	}

	@Test
	public void refreshShowsWhatTheServicesFetched() throws Exception {
		ActivityController<? extends Activity> main = App.launch();
		// Before the services run there are no journals, so the launch shows an empty name.
		assertEquals("", text(main.get(), R.id.location));
		App.runStartedServices();
		// Refresh rereads the journals without needing a pause and resume.
		shadowOf(main.get()).clickMenuItem(R.id.refresh);
		assertEquals("Rome,IT", text(main.get(), R.id.location));
		assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM")),
				text(main.get(), R.id.firstDay));
	}

	@Test
	public void dayTileOpensThatDayWithItsOwnTilesAndTheMainMenu() throws Exception {
		Activity main = App.launchWithWeather().get();
		main.findViewById(R.id.thirdDayCT).performClick();
		// peek leaves the intent queued, so follow below still opens it while the test reads the
		// tapped day's "temp" extra.
		Intent tapped = shadowOf(main).peekNextStartedActivity();
		Activity day = App.follow(main).get();
		assertEquals("Rome,IT", App.awaitText(day, R.id.location));
		// The day screen's temperature comes from the "temp" extra of the tapped tile.
		assertEquals("Temperature: " + TemperatureConversion.temperatureConversion(tapped.getDoubleExtra("temp", 0), "C°"),
				text(day, R.id.temperature));
		// Sunrise and the day tiles match the main screen's.
		assertEquals(text(main, R.id.sunrise), text(day, R.id.sunrise));
		assertEquals(text(main, R.id.firstDay), text(day, R.id.firstDay));
		Menu menu = new RoboMenu(day);
		day.onCreateOptionsMenu(menu);
		// The day screen offers the main menu's locations item.
		assertNotNull(menu.findItem(R.id.locations));
	}

	@Test
	public void failedRefreshIsLoggedAndItsDayTilesOpenNothing() throws Exception {
		Activity main = App.launchWithWeather().get();
		// the new default has not been fetched yet
		App.savePlaces("Rome,IT!0", "Oslo,NO!1");
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The refresh failure is printed to System.err; the original stream is put back in finally
		// so later output still shows.
		System.setErr(new PrintStream(log, true));
		try {
			shadowOf(main).clickMenuItem(R.id.refresh);
		} finally {
			System.setErr(err);
		}
		// The logged trace names Oslo's missing journal.
		assertTrue(log.toString().contains("current-Oslo,NO.txt"));
		assertEquals("", text(main, R.id.location));
		main.findViewById(R.id.firstDayCT).performClick();
		// With no weather loaded, the tile opens no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void dayTilesOfADayScreenOpenNothingWhileItRefreshes() throws Exception {
		Activity main = App.launchWithWeather().get();
		main.findViewById(R.id.thirdDayCT).performClick();
		Activity day = App.follow(main).get();
		App.awaitText(day, R.id.location);
		List<Runnable> fetches = new ArrayList<>();
		// Collects the tasks' work instead of running it, so the refresh stays pending.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		shadowOf(day).clickMenuItem(R.id.refresh);
		day.findViewById(R.id.firstDayCT).performClick();
		// While the refresh is pending, the tile opens nothing.
		assertNull(shadowOf(day).getNextStartedActivity());
		fetches.forEach(Runnable::run);
		// Running the collected work and idling delivers the results, after which the tile opens a
		// screen again.
		shadowOf(Looper.getMainLooper()).idle();
		day.findViewById(R.id.firstDayCT).performClick();
		assertNotNull(shadowOf(day).getNextStartedActivity());
	}

	@Test
	public void hourlyForecastListsEachStep() throws Exception {
		Activity main = App.launchWithWeather().get();
		shadowOf(main).clickMenuItem(R.id.intraDayPrediction);
		Activity hourly = App.follow(main).get();
		ListView hours = (ListView) hourly.findViewById(R.id.listHours);
		JSONObject journal = journal("Intra-Rome,IT.txt");
		// One row for each step, as many as the journal's cnt.
		assertEquals(journal.getInt("cnt"), hours.getAdapter().getCount());
		View row = hours.getAdapter().getView(0, null, hours);
		JSONObject step = journal.getJSONArray("list").getJSONObject(0);
		// The row's time is the step's dt_txt unchanged.
		assertEquals(step.getString("dt_txt"), text(row, R.id.HourNList));
		assertEquals(TemperatureConversion.temperatureConversion(step.getJSONObject("main").getDouble("temp"), "C°"),
				text(row, R.id.temperatureList));
		assertNotNull(((ImageView) row.findViewById(R.id.imageConditionList)).getDrawable());
	}

	@Test
	public void unitSettingsAreSavedAndShown() throws Exception {
		ActivityController<? extends Activity> main = App.launchWithWeather();
		shadowOf(main.get()).clickMenuItem(R.id.menu_settings);
		ActivityController<? extends Activity> settings = App.follow(main.get());
		shadowOf((ListView) settings.get().findViewById(android.R.id.list)).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().getFragments().get(0);
		choose((ListPreference) fragment.findPreference("temperature_preferences"), "F°");
		choose((ListPreference) fragment.findPreference("pressure_preferences"), "mmHg");
		choose((ListPreference) fragment.findPreference("speed_preferences"), "mph");
		// The temperature file is read only after the settings screen is destroyed; by then it
		// holds "F°!1".
		settings.pause().stop().destroy();
		assertEquals("F°!1", new String(Files.readAllBytes(App.file("temperatureFileName").toPath()), StandardCharsets.UTF_8));
		// After a resume the main screen applies the new unit to every field, the day tiles
		// included.
		main.pause().resume();
		assertTrue(text(main.get(), R.id.temperature).endsWith(" F°"));
		assertTrue(text(main.get(), R.id.pressure).endsWith(" mmHg"));
		assertTrue(text(main.get(), R.id.windSpeed).endsWith(" mph"));
		assertTrue(text(main.get(), R.id.firstDayTemp).endsWith(" F°"));
	}

	private static void choose(ListPreference list, String value) {
		// Calling the listener directly runs only the app's code, so the value check below proves
		// that the listener itself stores the choice.
		list.getOnPreferenceChangeListener().onPreferenceChange(list, value);
		assertEquals(value, list.getValue());
	}
}
