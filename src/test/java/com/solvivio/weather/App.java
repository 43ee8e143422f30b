/*
 * Every screen is opened from an Intent that an earlier step produced, never by naming its class,
 * so the tests follow the app's own navigation. Services the app starts wait in Robolectric's
 * queue until runStartedServices runs them on the test thread. The screens see their results only
 * after a pause and resume. The file helpers resolve names through config.properties in the app's
 * assets and work in the app's files directory.
 */
package com.solvivio.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import openweathermap.StandIn;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What Android and the user do around the app: launching it as the launcher does, opening the
 * screens it starts, running the services it started, and reading its screens and files.
 */
public final class App {

	private App() {
	}

	/** Runs the weather stand-in around each test. */
	public static final class StandInRule extends ExternalResource {

		/**
		 * Public and reassignable, so a test can stop this server and put a newly started one
		 * here; after() then stops whichever one the field holds.
		 */
		public HttpServer server;

		@Override
		protected void before() throws IOException {
			server = StandIn.startAsProxy();
		}

		@Override
		protected void after() {
			server.stop(0);
		}
	}

	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
		Application application = RuntimeEnvironment.getApplication();
		// The package's launch intent starts the activity the manifest marks as the launcher.
		return open(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
	}

	/** Opens the screen that the activity started last. */
	static ActivityController<? extends Activity> follow(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent from the queue, so each call follows the next
		// screen only once.
		return open(shadowOf(from).getNextStartedActivity());
	}

	private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
		// Needs an explicit intent, because the component's class name is what picks the screen.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, post-create and resume, and makes the view visible.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static void runStartedServices() throws ClassNotFoundException {
		Intent intent;
		// Loops until the queue is empty, so a service started while another one runs is handled
		// too.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends IntentService> service = Class.forName(intent.getComponent().getClassName())
					.asSubclass(IntentService.class);
			// onHandleIntent runs synchronously here, so the journals are written by the time this
			// returns.
			Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
		}
	}

	/** The main screen after its services have fetched the weather. */
	static ActivityController<? extends Activity> launchWithWeather() throws ClassNotFoundException {
		ActivityController<? extends Activity> main = launch();
		runStartedServices();
		// The pause and resume make the main screen reread what the services wrote.
		return main.pause().resume();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until a background task has filled the view, or five seconds pass. */
	static String awaitText(Activity screen, int id) throws InterruptedException {
		// 500 tries of 10 ms each give the five seconds; idle runs work posted to the main thread,
		// such as a task's result.
		for (int i = 0; i < 500 && text(screen, id).isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return text(screen, id);
	}

	static String config(String key) throws IOException {
		Properties config = new Properties();
		// Reloaded on every call; the try block closes the asset stream.
		try (InputStream input = RuntimeEnvironment.getApplication().getAssets().open("config.properties")) {
			config.load(input);
		}
		// Returns null when the key is absent.
		return config.getProperty(key);
	}

	static File file(String configKey) throws IOException {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), config(configKey));
	}

	static void savePlaces(String... lines) throws IOException {
		StringBuilder content = new StringBuilder();
		for (String line : lines)
			content.append(line).append('\n');
		// Replaces the whole file, with a newline after each line; called with no arguments it
		// writes an empty file.
		Files.write(file("locationFileName").toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
	}

	static List<String> places() throws IOException {
		// Returns the lines without their newlines, for direct comparison with savePlaces
		// arguments.
		return Files.readAllLines(file("locationFileName").toPath());
	}
}
