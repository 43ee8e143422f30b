package com.solvivio.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import openweathermap.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (mvn -q test -Dtest=Start): the weather stand-in answers, the launcher activity
 * opens under Robolectric, the services it started run, and the resumed screen's texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		HttpServer standIn = StandIn.startAsProxy();
		try {
			print(App.launchWithWeather().get().getWindow().getDecorView());
		} finally {
			standIn.stop(0);
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
