package com.solvivio.weather.procedures;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reads the weather service's answers. The addresses end with their own query, so the city and the
 * APPID key are appended to them.
 */
public class WeatherHttpClient {

	public String getWeatherData(String city, String url, String apiKey) {
		try {
			// The city is URL-encoded as UTF-8. "São Paulo" becomes "S%C3%A3o+Paulo".
			return getWeatherDataByGPS(url + URLEncoder.encode(city, "UTF-8"), apiKey);
		} catch (IOException e) {
			// Only an encoding failure reaches here, since request failures are caught in
			// getWeatherDataByGPS.
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the body of the answer. An error status or a failed connection gives an empty text,
	 * which is no JSON, so the callers fall back to their journals.
	 */
	public String getWeatherDataByGPS(String url, String apiKey) {
		HttpURLConnection connection = null;
		try {
			// The url must already carry a query, because the key is joined with "&".
			connection = (HttpURLConnection) new URL(url + "&APPID=" + apiKey).openConnection();
			BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = input.readLine()) != null) {
				// Each line gets its newline back, so the body keeps its line breaks.
				body.append(line).append('\n');
			}
			input.close();
			return body.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on success and failure alike, so no connection is left open.
			if (connection != null)
				connection.disconnect();
		}
	}
}
