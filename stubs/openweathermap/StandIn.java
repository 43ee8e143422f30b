/*
 * Stand-in for the OpenWeatherMap service (api.openweathermap.org/data/2.5), which this machine
 * cannot reach. It answers the four requests that the app makes (weather, forecast/daily, forecast
 * and find) in the JSON shape that the app reads, for the places in cities.csv beside this file.
 * Every value is worked out per request from the place and the time: the sun's course gives
 * sunrise, sunset and day or night, and latitude, season and hour give the temperature. The app
 * keeps its own addresses; startAsProxy points the JVM's HTTP proxy at this server on 127.0.0.1.
 */
package openweathermap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SplittableRandom;

public final class StandIn implements HttpHandler {

	private static final long DAY = 86400, HOUR = 3600;
	private static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
	/** icon code, weather id, main, description */
	private static final String[][] CONDITIONS = {
			{"01", "800", "Clear", "clear sky"}, {"02", "801", "Clouds", "few clouds"},
			{"03", "802", "Clouds", "scattered clouds"}, {"04", "803", "Clouds", "broken clouds"},
			{"09", "521", "Rain", "shower rain"}, {"10", "500", "Rain", "light rain"},
			{"11", "211", "Thunderstorm", "thunderstorm"}, {"13", "600", "Snow", "light snow"},
			{"50", "701", "Mist", "mist"}};

	private static final class City {
		int id;
		String name, country;
		double lat, lon;
	}

	/** The weather of one place at one time. */
	private static final class Sample {
		double temp, spread, speed;
		int pressure, humidity, deg, clouds;
		String[] condition;
	}

	private final List<City> cities = new ArrayList<>();

	private StandIn() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/openweathermap/cities.csv"))) {
			if (line.startsWith("#") || line.isBlank())
				continue;
			String[] field = line.split(",");
			City city = new City();
			// Ids are counted from 1000 in file order, not the service's own city ids.
			city.id = 1000 + cities.size();
			city.name = field[0];
			city.country = field[1];
			city.lat = Double.parseDouble(field[2]);
			city.lon = Double.parseDouble(field[3]);
			cities.add(city);
		}
	}

	/** Starts the stand-in on a free loopback port and routes the JVM's HTTP requests to it. */
	public static HttpServer startAsProxy() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new StandIn());
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		// Parameters other than q, lat, lon, cnt and APPID are ignored here, so temperatures are
		// always Kelvin and texts English, whatever units or lang a request asks for, unlike the
		// service, which honours them.
		long now = Instant.now().getEpochSecond();
		int status = 200;
		String body;
		City city = find(query.get("q"));
		// Any non-empty APPID passes here, while the service also answers 401 for a key it does
		// not know.
		if (query.getOrDefault("APPID", "").isEmpty()) {
			status = 401;
			body = "{\"cod\":401,\"message\":\"Invalid API key.\"}";
		} else if (path.endsWith("/find")) {
			body = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")),
					Integer.parseInt(query.getOrDefault("cnt", "10")), now);
		} else if (city == null || !path.matches(".*/(weather|forecast|forecast/daily)")) {
			status = 404;
			body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
		} else if (path.endsWith("/weather")) {
			body = current(city, now);
		} else if (path.endsWith("/daily")) {
			body = daily(city, now, Math.min(16, Integer.parseInt(query.getOrDefault("cnt", "7"))));
		} else {
			body = threeHourly(city, now);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** "name" or "name,country", in any case. */
	private City find(String q) {
		if (q == null)
			return null;
		String[] part = q.split(",");
		for (City city : cities) {
			if (city.name.equalsIgnoreCase(part[0].trim())
					&& (part.length == 1 || city.country.equalsIgnoreCase(part[1].trim())))
				return city;
		}
		return null;
	}

	private String nearest(double lat, double lon, int count, long now) {
		List<City> sorted = new ArrayList<>(cities);
		sorted.sort(Comparator.comparingDouble(c -> distance(c, lat, lon)));
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < Math.min(count, sorted.size()); i++)
			list.append(i == 0 ? "" : ",").append(current(sorted.get(i), now));
		return String.format(Locale.ROOT, "{\"message\":\"accurate\",\"cod\":\"200\",\"count\":%d,\"list\":[%s]}",
				Math.min(count, sorted.size()), list);
	}

	/** Central angle between the place and the point, in radians. */
	private static double distance(City city, double lat, double lon) {
		double a = Math.toRadians(city.lat), b = Math.toRadians(lat);
		double cos = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(city.lon - lon));
		return Math.acos(Math.max(-1, Math.min(1, cos)));
	}

	/** Sunrise and sunset of the UTC day holding the time, from the sun's declination that day. */
	private static long[] sun(City city, long time) {
		long midnight = Math.floorDiv(time, DAY) * DAY;
		int dayOfYear = LocalDate.ofEpochDay(midnight / DAY).getDayOfYear();
		double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + dayOfYear) / 365.0);
		double cosHourAngle = -Math.tan(Math.toRadians(city.lat)) * Math.tan(declination);
		double halfDay = Math.acos(Math.max(-1, Math.min(1, cosHourAngle))) / Math.PI * 12 * HOUR;
		double noon = midnight + 12 * HOUR - city.lon / 15 * HOUR;
		return new long[] {Math.round(noon - halfDay), Math.round(noon + halfDay)};
	}

	/** Kelvin: a mean that falls with latitude, a season and a day that peaks at 15 local time. */
	private static double temperature(City city, long time) {
		int dayOfYear = LocalDate.ofEpochDay(Math.floorDiv(time, DAY)).getDayOfYear();
		double season = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.0) * Math.signum(city.lat);
		double solarHour = Math.floorMod(time + Math.round(city.lon / 15 * HOUR), DAY) / (double) HOUR;
		return 273.15 + 32 - 0.5 * Math.abs(city.lat) + 0.25 * Math.abs(city.lat) * season
				+ 5 * Math.cos(2 * Math.PI * (solarHour - 15) / 24);
	}

	/** The weather of the place at the time; the same place and period always give the same weather. */
	private static Sample sample(City city, long time, long period) {
		SplittableRandom random = new SplittableRandom(city.name.hashCode() * 31L + Math.floorDiv(time, period));
		Sample s = new Sample();
		s.temp = temperature(city, time) + random.nextDouble() * 6 - 3;
		s.spread = 0.5 + random.nextDouble() * 2;
		s.pressure = 1000 + random.nextInt(30);
		s.humidity = 35 + random.nextInt(65);
		s.speed = 0.5 + random.nextDouble() * 11;
		s.deg = random.nextInt(360);
		s.clouds = random.nextInt(101);
		boolean wet = random.nextInt(4) == 0;
		int code = s.clouds <= 10 ? 0 : s.clouds <= 25 ? 1 : s.clouds <= 50 ? 2 : 3;
		if (wet)
			code = s.temp < 273.15 ? 7 : s.temp > 293 && s.clouds > 80 ? 6 : s.clouds > 75 ? 4 : 5;
		else if (s.humidity > 92 && s.speed < 2)
			code = 8;
		s.condition = CONDITIONS[code];
		return s;
	}

	private static String weather(Sample s, boolean day) {
		return String.format(Locale.ROOT, "[{\"id\":%s,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s%s\"}]",
				s.condition[1], s.condition[2], s.condition[3], s.condition[0], day ? "d" : "n");
	}

	private static String cityObject(City city) {
		return String.format(Locale.ROOT, "{\"id\":%d,\"name\":\"%s\",\"coord\":{\"lon\":%.2f,\"lat\":%.2f},\"country\":\"%s\"}",
				city.id, city.name, city.lon, city.lat, city.country);
	}

	private static boolean daylight(City city, long time) {
		long[] sun = sun(city, time);
		return time >= sun[0] && time < sun[1];
	}

	private String current(City city, long now) {
		Sample s = sample(city, now, 3 * HOUR);
		long[] sun = sun(city, now);
		return String.format(Locale.ROOT, "{\"coord\":{\"lon\":%.2f,\"lat\":%.2f},\"weather\":%s,\"base\":\"stations\","
				+ "\"main\":{\"temp\":%.2f,\"pressure\":%d,\"humidity\":%d,\"temp_min\":%.2f,\"temp_max\":%.2f},"
				+ "\"wind\":{\"speed\":%.1f,\"deg\":%d},\"clouds\":{\"all\":%d},\"dt\":%d,"
				+ "\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},\"id\":%d,\"name\":\"%s\",\"cod\":200}",
				city.lon, city.lat, weather(s, daylight(city, now)), s.temp, s.pressure, s.humidity, s.temp - s.spread,
				s.temp + s.spread, s.speed, s.deg, s.clouds, now, city.country, sun[0], sun[1], city.id, city.name);
	}

	/** One entry a day, dated at noon UTC, with temperatures at the local solar hours of the day. */
	private String daily(City city, long now, int count) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < count; i++) {
			long midnight = (Math.floorDiv(now, DAY) + i) * DAY - Math.round(city.lon / 15 * HOUR);
			Sample s = sample(city, midnight + 12 * HOUR, DAY);
			double offset = s.temp - temperature(city, midnight + 12 * HOUR);
			double[] at = new double[24];
			for (int h = 0; h < 24; h++)
				at[h] = temperature(city, midnight + h * HOUR) + offset;
			list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"dt\":%d,\"temp\":{\"day\":%.2f,\"min\":%.2f,"
					+ "\"max\":%.2f,\"night\":%.2f,\"eve\":%.2f,\"morn\":%.2f},\"pressure\":%.2f,\"humidity\":%d,\"weather\":%s,"
					+ "\"speed\":%.2f,\"deg\":%d,\"clouds\":%d}", (Math.floorDiv(now, DAY) + i) * DAY + 12 * HOUR, at[13], at[3],
					at[15], at[0], at[19], at[8], (double) s.pressure, s.humidity, weather(s, true), s.speed, s.deg, s.clouds));
		}
		return String.format(Locale.ROOT, "{\"city\":%s,\"cod\":\"200\",\"cnt\":%d,\"list\":[%s]}", cityObject(city), count, list);
	}

	/** Forty steps of three hours from the next step on, as the free forecast gives them. */
	private String threeHourly(City city, long now) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			long time = (Math.floorDiv(now, 3 * HOUR) + 1 + i) * 3 * HOUR;
			Sample s = sample(city, time, 3 * HOUR);
			list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT, "{\"dt\":%d,\"main\":{\"temp\":%.2f,"
					+ "\"temp_min\":%.2f,\"temp_max\":%.2f,\"pressure\":%.2f,\"humidity\":%d},\"weather\":%s,"
					+ "\"clouds\":{\"all\":%d},\"wind\":{\"speed\":%.2f,\"deg\":%d},\"dt_txt\":\"%s\"}", time, s.temp,
					s.temp - s.spread, s.temp + s.spread, (double) s.pressure, s.humidity, weather(s, daylight(city, time)),
					s.clouds, s.speed, s.deg, DT_TXT.format(Instant.ofEpochSecond(time))));
		}
		return String.format(Locale.ROOT, "{\"cod\":\"200\",\"cnt\":40,\"list\":[%s],\"city\":%s}", list, cityObject(city));
	}
}
