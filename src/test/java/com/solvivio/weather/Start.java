package com.solvivio.weather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (mvn -q test -Dtest=Start): the weather stand-in answers, the launcher activity
 * opens under Robolectric, the services it started run, and the resumed screen's texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Rule
	public final App.StandInRule standIn = new App.StandInRule();

	@Test
	public void start() throws Exception {
		print(App.launchWithWeather().get().getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth first, each parent before its children, and prints only TextViews
	 * that hold text, so empty labels add no blank lines.
	 */
	private static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
