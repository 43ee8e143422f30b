/*
 * Drives the saved-places screen and the screens it opens against the server from
 * StandIn.startAsProxy, and checks the places file after each action. Each file line is
 * "name,country!flag", where 1 marks the default place. Adding the first place sets 1, making a
 * place the default swaps the flags, and removing the default moves the 1 to a neighbouring line.
 * A searched city shows the same screens but offers adding instead, and leaves the file unchanged.
 */
package com.solvivio.weather;

import static com.solvivio.weather.App.places;
import static com.solvivio.weather.App.savePlaces;
import static com.solvivio.weather.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;


import java.util.Arrays;

import openweathermap.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

	@Rule
	public final App.StandInRule standIn = new App.StandInRule();

	/**
	 * Kept so that a test can resume the main screen after changing the default.
	 */
	private ActivityController<? extends Activity> main;


	/** The saved places list, opened from the main screen's menu once the places are saved and fetched. */
	private ActivityController<? extends Activity> openLocations(String... saved) throws Exception {
		// The places are written after launch. The first pause and resume make the main screen
		// read them, the services then fetch their journals, and the second pause and resume show
		// the result before the menu opens the list.
		main = App.launch();
		savePlaces(saved);
		main.pause().resume();
		App.runStartedServices();
		main.pause().resume();
		shadowOf(main.get()).clickMenuItem(R.id.locations);
		return App.follow(main.get());
	}

	private static Activity openRow(Activity locations, int position) throws Exception {
		// The row click queues an intent, which follow opens as the next screen.
		shadowOf((ListView) locations.findViewById(R.id.listLocations)).performItemClick(position);
		return App.follow(locations).get();
	}

	private static Activity search(Activity locations, String city) throws Exception {
		shadowOf(locations).clickMenuItem(R.id.search);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(city);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted before the started screen is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return App.follow(locations).get();
	}

	private static void answerRemoveDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling lets the answer take effect before the test reads the file.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Menu menu(Activity screen) {
		// A fresh RoboMenu, filled by the screen's own onCreateOptionsMenu, shows which items the
		// screen offers without opening the menu.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void savedPlacesListShowsEachPlaceWithItsWeather() throws Exception {
		ListView list = (ListView) openLocations("Rome,IT!1", "London,GB!0").get().findViewById(R.id.listLocations);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second file line, London; its temperature uses the default Celsius text and
		// its icon resolved to a drawable.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("London,GB", text(row, R.id.locationNameList));
		assertTrue(text(row, R.id.temperatureList).endsWith(" C°"));
		assertNotNull(((ImageView) row.findViewById(R.id.imageConditionList)).getDrawable());
	}

	@Test
	public void searchedCityShowsItsWeatherAndHours() throws Exception {
		Activity city = search(openLocations("Rome,IT!1").get(), "London");
		// The typed "London" is shown as the service's "London,GB".
		assertEquals("London,GB", text(city, R.id.location));
		assertTrue(text(city, R.id.sixthDayTemp).endsWith(" C°"));
		// An unsaved city offers addLocation.
		assertNotNull(menu(city).findItem(R.id.addLocation));
		// Searching alone leaves the file as it was.
		assertEquals(Arrays.asList("Rome,IT!1"), places());
		shadowOf(city).clickMenuItem(R.id.intraDayPrediction);
		// Forty three-hourly steps fill the hourly list.
		assertEquals(40, ((ListView) App.follow(city).get().findViewById(R.id.listHours)).getAdapter().getCount());
	}

	@Test
	public void unknownCityLeavesTheScreenBlank() throws Exception {
		Activity city = search(openLocations("Rome,IT!1").get(), "Atlantis");
		// A name the service doesn't know leaves the fields empty instead of showing an error.
		assertEquals("", text(city, R.id.location));
		assertEquals("", text(city, R.id.firstDay));
	}

	@Test
	public void searchedCityLoadsOnceOnlineAgainAndFromItsJournalOffline() throws Exception {
		Activity locations = openLocations("Rome,IT!1").get();
		// With the server stopped, the search gets no answer, and no London journal exists yet.
		standIn.server.stop(0);
		Activity city = search(locations, "London");
		assertEquals("", text(city, R.id.location));
		// The new server replaces the stopped one in the rule's field, so after() stops this one.
		standIn.server = StandIn.startAsProxy();
		// Refresh fetches again and writes London's journal.
		shadowOf(city).clickMenuItem(R.id.refresh);
		assertEquals("London,GB", text(city, R.id.location));
		standIn.server.stop(0);
		// With the server down again, a new search for "London" is filled from that journal.
		assertEquals("London,GB", text(search(locations, "London"), R.id.location));
	}

	@Test
	public void addedCityJoinsTheSavedPlaces() throws Exception {
		ActivityController<? extends Activity> locations = openLocations("Rome,IT!1");
		Activity city = search(locations.get(), "Paris");
		shadowOf(city).clickMenuItem(R.id.addLocation);
		// Adding closes the city screen.
		assertTrue(city.isFinishing());
		// Paris is appended with flag 0 because Rome is already the default.
		assertEquals(Arrays.asList("Rome,IT!1", "Paris,FR!0"), places());
		// The resume rereads the file, so the list shows two rows.
		locations.pause().resume();
		assertEquals(2, ((ListView) locations.get().findViewById(R.id.listLocations)).getAdapter().getCount());
	}

	@Test
	public void firstPlaceAddedBecomesTheDefault() throws Exception {
		// With no places saved the file is empty, so the first place added gets flag 1.
		Activity city = search(openLocations().get(), "Oslo");
		shadowOf(city).clickMenuItem(R.id.addLocation);
		assertEquals(Arrays.asList("Oslo,NO!1"), places());
	}

	@Test
	public void gpsFinderOpensTheNearestCity() throws Exception {
		Activity locations = openLocations("Rome,IT!1").get();
		shadowOf(locations).clickMenuItem(R.id.gps_finder);
		// No position is set yet, so getLastKnownLocation returns null and only the toast shows.
		assertEquals(locations.getString(R.string.gpsTrackingFailed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(locations).peekNextStartedActivity());

		Location position = new Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(48.7);
		position.setLongitude(2.5);
		// Sets the cached GPS fix that gpsSearch reads.
		shadowOf((LocationManager) locations.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
		shadowOf(locations).clickMenuItem(R.id.gps_finder);
		assertEquals("Paris,FR", text(App.follow(locations).get(), R.id.location));
	}

	@Test
	public void savedPlaceCanBeMadeTheDefault() throws Exception {
		Activity place = openRow(openLocations("Rome,IT!1", "London,GB!0").get(), 1);
		assertEquals("London,GB", text(place, R.id.location));
		shadowOf(place).clickMenuItem(R.id.important);
		// Making London the default shows a toast and swaps the flags: Rome goes from 1 to 0 and
		// London from 0 to 1.
		assertEquals(place.getString(R.string.defaultDefinition), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Rome,IT!0", "London,GB!1"), places());
		// After a resume the main screen shows the new default.
		main.pause().resume();
		assertEquals("London,GB", text(main.get(), R.id.location));
	}

	@Test
	public void savedPlaceIsRemovedOnlyAfterYes() throws Exception {
		Activity place = openRow(openLocations("Rome,IT!1", "London,GB!0", "Paris,FR!0").get(), 1);
		shadowOf(place).clickMenuItem(R.id.remove);
		// The negative answer keeps all three lines.
		answerRemoveDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(3, places().size());
		shadowOf(place).clickMenuItem(R.id.remove);
		answerRemoveDialog(DialogInterface.BUTTON_POSITIVE);
		// Yes removes London's line and closes the screen; Rome stays the default.
		assertTrue(place.isFinishing());
		assertEquals(Arrays.asList("Rome,IT!1", "Paris,FR!0"), places());
	}

	@Test
	public void removingTheDefaultMovesItToANeighbour() throws Exception {
		ActivityController<? extends Activity> locations = openLocations("Rome,IT!0", "London,GB!0", "Paris,FR!1");
		// Paris, the last line and the default, is removed, and its flag moves to the line before
		// it, London.
		shadowOf(openRow(locations.get(), 2)).clickMenuItem(R.id.remove);
		answerRemoveDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Rome,IT!0", "London,GB!1"), places());

		// Rewriting the file and resuming rebuilds the list, so row 0 is Rome, now the default.
		savePlaces("Rome,IT!1", "London,GB!0", "Paris,FR!0");
		locations.pause().resume();
		shadowOf(openRow(locations.get(), 0)).clickMenuItem(R.id.remove);
		answerRemoveDialog(DialogInterface.BUTTON_POSITIVE);
		// Removing the first line moves the flag to the next line, London, which becomes index 0.
		assertEquals(Arrays.asList("London,GB!1", "Paris,FR!0"), places());
		assertEquals(0, MainActivity.defaultLocationPosition);
	}

	@Test
	public void removingAPlaceBeforeTheDefaultFromItsDayKeepsTheDefaultOnItsLine() throws Exception {
		Activity place = openRow(openLocations("Rome,IT!0", "London,GB!0", "Paris,FR!1").get(), 0);
		// The day tile opens a day screen for the same saved place, and its remove acts on Rome's
		// line.
		place.findViewById(R.id.firstDayCT).performClick();
		shadowOf(App.follow(place).get()).clickMenuItem(R.id.remove);
		answerRemoveDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("London,GB!0", "Paris,FR!1"), places());
		// Paris keeps its flag, but removing a line above it moves its index from 2 to 1.
		assertEquals(1, MainActivity.defaultLocationPosition);
	}

	@Test
	public void dayOfASavedPlaceEditsThatPlace() throws Exception {
		Activity place = openRow(openLocations("Rome,IT!1", "London,GB!0").get(), 1);
		place.findViewById(R.id.secondDayCT).performClick();
		Activity day = App.follow(place).get();
		// awaitText is needed because the day screen fills its fields from a background task.
		assertEquals("London,GB", App.awaitText(day, R.id.location));
		assertNotNull(menu(day).findItem(R.id.important));
		shadowOf(day).clickMenuItem(R.id.important);
		// The day screen's make-default acts on London's line, as the place screen would.
		assertEquals(Arrays.asList("Rome,IT!0", "London,GB!1"), places());
		shadowOf(day).clickMenuItem(R.id.remove);
		answerRemoveDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Rome,IT!1"), places());
	}

	@Test
	public void dayOfASearchedCityCanBeAddedOrShownByHour() throws Exception {
		Activity city = search(openLocations("Rome,IT!1").get(), "Tokyo");
		city.findViewById(R.id.firstDayCT).performClick();
		Activity day = App.follow(city).get();
		// A searched city's day screen also waits for its task before the check.
		assertEquals("Tokyo,JP", App.awaitText(day, R.id.location));
		assertNotNull(menu(day).findItem(R.id.addLocation));
		shadowOf(day).clickMenuItem(R.id.intraDayPrediction);
		assertEquals(40, ((ListView) App.follow(day).get().findViewById(R.id.listHours)).getAdapter().getCount());
		shadowOf(day).clickMenuItem(R.id.addLocation);
		// Adding from the day screen appends Tokyo as a non-default line.
		assertEquals(Arrays.asList("Rome,IT!1", "Tokyo,JP!0"), places());
	}
}
