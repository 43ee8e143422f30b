/*
 * Runs the weather task against the local weather server to check its fallbacks: after a live
 * answer for a place, error answers and a stopped server must be met from that place's journal,
 * while a place with no journal passes the error on, a name leading outside the files folder is
 * refused, and a journal that is not JSON yields null.
 */
package com.solvivio.weather.procedures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvivio.weather.App;
import com.solvivio.weather.objects.CurrentCondition;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSONWeatherTaskTest {

	/**
	 * JUnit builds both fields anew for each test method.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final JSONWeatherTask task = new JSONWeatherTask();

	@Rule
	public final App.StandInRule standIn = new App.StandInRule();

	@Test
	public void errorAnswerFallsBackToTheJournal() throws Exception {
		// These keyed calls succeed; the fallback checks below rely on the journal they leave for
		// Rome,IT.
		CurrentCondition live = task.getSimpleWeatherData(context, "Rome,IT", "key", true);
		int days = task.getWeeklyWeatherData(context, "Rome,IT", "key", true).length;
		int steps = task.getIntraDayWeatherData(context, "Rome,IT", "key", true).length;

		// no key: the service answers 401
		CurrentCondition journal = task.getSimpleWeatherData(context, "Rome,IT", "", true);
		assertEquals("Rome", journal.getName());
		// A delta of zero demands the very temperature of the live answer.
		assertEquals(live.getTemp(), journal.getTemp(), 0);
		assertEquals(days, task.getWeeklyWeatherData(context, "Rome,IT", "", true).length);
		assertEquals(steps, task.getIntraDayWeatherData(context, "Rome,IT", "", true).length);

		// no connection at all
		standIn.server.stop(0);
		// With the server stopped the request cannot connect at all, yet the icon must still match
		// the live one.
		assertEquals(live.getIcon(), task.getSimpleWeatherData(context, "Rome,IT", "key", true).getIcon());
	}

	@Test
	public void errorAnswerWithoutJournalReachesTheCaller() {
		// The server answers 404 for a place it does not know, and with no journal to fall back on
		// this reaches the caller as FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> task.getSimpleWeatherData(context, "Atlantis", "key", true));
		assertThrows(FileNotFoundException.class, () -> task.getWeeklyWeatherData(context, "Atlantis", "key", true));
		assertThrows(FileNotFoundException.class, () -> task.getIntraDayWeatherData(context, "Atlantis", "key", false));
	}

	@Test
	public void journalNameOutsideTheFilesFolderIsRefused() throws Exception {
		IOException refused = assertThrows(IOException.class,
				() -> task.getSimpleWeatherData(context, "/../../shared_prefs/x", "key", false));
		assertTrue(refused.getMessage(), refused.getMessage().startsWith("Invalid journal file name"));
		assertThrows(IOException.class, () -> task.getWeeklyWeatherData(context, "/../../x", "key", false));
	}

	@Test
	public void journalThatIsNoJsonGivesNoHours() throws Exception {
		// The intra-day journal for a place is read from Intra-<place>.txt in the app's files
		// folder.
		java.nio.file.Files.write(context.getFilesDir().toPath().resolve("Intra-Rome,IT.txt"), "{broken".getBytes());
		assertNull(task.getIntraDayWeatherData(context, "Rome,IT", "key", false));
	}
}
