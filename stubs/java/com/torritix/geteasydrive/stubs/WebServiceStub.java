/*
 * A stand-in for the app's web service, for tests and manual tries. It is a small in-memory HTTP
 * server that answers the paths the app posts to (Constants.HOST + path) with the JSON its callers
 * read. Tests call start() and read the public stores; main() runs it by hand.
 */
package com.torritix.geteasydrive.stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebServiceStub implements HttpHandler {

	/** The address used when the system property geteasydrive.host is not set. */
	public static final String DEFAULT_HOST = "http://127.0.0.1:18089/app/webservices/";

	/** Profile fields answered by the user calls. */
	private static final String[] PROFILE = { "id", "name", "office_address", "email", "phone_number",
			"image", "home_address" };

	/** Booking fields answered by the previous booking calls, besides phone_number. */
	private static final String[] BOOKING = { "id", "name", "start_point", "end_point", "driver_id",
			"start_date", "end_date", "start_time", "end_time", "date", "trip_type" };

	private static WebServiceStub running;

	/** The service address, ending in "/", e.g. http://127.0.0.1:18089/app/webservices/. */
	public final String base;

	/**
	 * Users by id. Each holds id, name, email, password, phone_number, home_address, office_address
	 * and image (the picture's URL, or "").
	 */
	public final Map<String, Map<String, String>> users = Collections.synchronizedMap(new LinkedHashMap<>());

	/** Pictures by user id, as the decoded JPEG bytes. */
	public final Map<String, byte[]> images = Collections.synchronizedMap(new LinkedHashMap<>());

	/** Bookings in the order made. Each holds every parameter sent, plus id and date (yyyy-MM-dd). */
	public final List<Map<String, String>> bookings = Collections.synchronizedList(new ArrayList<>());

	/** Ratings in the order given: the parameters sent (user_id or phoneno, and rateus). */
	public final List<Map<String, String>> ratings = Collections.synchronizedList(new ArrayList<>());

	/** Contact messages in the order sent: name, email, phoneno and message. */
	public final List<Map<String, String>> contacts = Collections.synchronizedList(new ArrayList<>());

	private final String path;

	private WebServiceStub(String host) throws IOException {
		base = host.endsWith("/") ? host : host + "/";
		URI uri = URI.create(base);
		path = uri.getPath();
		HttpServer server = HttpServer.create(
				new InetSocketAddress("127.0.0.1", uri.getPort() < 0 ? 80 : uri.getPort()), 0);
		server.createContext(path, this);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/**
	 * Starts the server at the address in the system property geteasydrive.host, once per JVM, and
	 * returns the running instance.
	 */
	public static synchronized WebServiceStub start() throws IOException {
		if (running == null) {
			running = new WebServiceStub(System.getProperty("geteasydrive.host", DEFAULT_HOST));
		}
		return running;
	}

	/** Starts the server and leaves it running until the process is stopped. */
	public static void main(String[] args) throws IOException {
		System.out.println("Web service stub at " + start().base);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String call = ex.getRequestURI().getPath().substring(path.length());
			if (call.startsWith("user/image/")) {
				byte[] image = images.get(call.substring(11).replaceFirst("\\.jpg$", ""));
				if (image != null) {
					send(ex, 200, "image/jpeg", image);
				} else {
					send(ex, 404, "application/json; charset=utf-8", fail("No such image").toString().getBytes(UTF_8));
				}
				return;
			}
			JSONObject answer = answer(call, params(ex));
			int status = answer == null ? 404 : 200;
			if (answer == null) {
				answer = fail("Unknown call: " + call);
			}
			send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Reads the form parameters from the query string and then the body; the body wins. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
		Map<String, String> p = new LinkedHashMap<>();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
			p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** Answers one call, or null for a path the service does not have. */
	private synchronized JSONObject answer(String call, Map<String, String> p) throws Exception {
		return switch (call) {
			case "user/sign_up" -> signUp(p);
			case "user/sign_in" -> signIn(p);
			case "user/get_profile" -> getProfile(p);
			case "user/edit_profile" -> editProfile(p);
			case "about/get_about" -> ok().put("description", Files.readString(data("about.txt")).trim());
			case "journey/driver_list" -> ok().put("id", new JSONArray(Files.readString(data("drivers.json"))));
			case "journey/manual_booking", "journey/manual_booking_without" -> book(p);
			case "journey/previous_booking" -> previous(p, "user_id");
			case "journey/previous_booking_phoneno" -> previous(p, "phoneno");
			case "rate_us/rate_star" -> rate(p, "user_id");
			case "rate_us/rate_star_guest" -> rate(p, "phoneno");
			case "contacts/contact_us" -> contact(p);
			default -> null;
		};
	}

	private JSONObject signUp(Map<String, String> p) throws Exception {
		JSONObject missing = missing(p, "name", "home_address", "phoneno", "password", "email");
		if (missing != null) {
			return missing;
		}
		if (byEmail(p.get("email")) != null) {
			return fail("Email already registered");
		}
		Map<String, String> user = new LinkedHashMap<>();
		user.put("id", String.valueOf(users.size() + 1));
		user.put("name", p.get("name"));
		user.put("email", p.get("email"));
		user.put("password", p.get("password"));
		user.put("phone_number", p.get("phoneno"));
		user.put("home_address", p.get("home_address"));
		user.put("office_address", "");
		user.put("image", "");
		saveImage(user, p.get("image"));
		users.put(user.get("id"), user);
		return profile(ok(), user);
	}

	private JSONObject signIn(Map<String, String> p) throws Exception {
		JSONObject missing = missing(p, "email", "password");
		if (missing != null) {
			return missing;
		}
		Map<String, String> user = byEmail(p.get("email"));
		if (user == null || !user.get("password").equals(p.get("password"))) {
			return fail("Invalid email or password");
		}
		return profile(ok(), user);
	}

	private JSONObject getProfile(Map<String, String> p) throws Exception {
		JSONObject missing = missing(p, "id");
		if (missing != null) {
			return missing;
		}
		Map<String, String> user = users.get(p.get("id"));
		return user == null ? fail("User not found") : ok().put("id", profile(new JSONObject(), user));
	}

	private JSONObject editProfile(Map<String, String> p) throws Exception {
		JSONObject missing = missing(p, "id", "name", "office_address", "home_address", "phone_number", "email");
		if (missing != null) {
			return missing;
		}
		Map<String, String> user = users.get(p.get("id"));
		if (user == null) {
			return fail("User not found");
		}
		Map<String, String> owner = byEmail(p.get("email"));
		if (owner != null && owner != user) {
			return fail("Email already registered");
		}
		for (String key : new String[] { "name", "office_address", "home_address", "phone_number", "email" }) {
			user.put(key, p.get(key));
		}
		saveImage(user, p.get("image"));
		return profile(ok(), user);
	}

	private JSONObject book(Map<String, String> p) throws Exception {
		JSONObject missing = missing(p, "name", "phoneno", "start_date", "start_point", "end_point", "trip_type");
		if (missing != null) {
			return missing;
		}
		Map<String, String> booking = new LinkedHashMap<>(p);
		booking.put("id", String.valueOf(bookings.size() + 1));
		booking.put("date", LocalDate.now().toString());
		bookings.add(booking);
		return ok().put("id", booking.get("id"));
	}

	/** Answers the bookings whose parameter key equals the one sent. */
	private JSONObject previous(Map<String, String> p, String key) throws Exception {
		JSONObject missing = missing(p, key);
		if (missing != null) {
			return missing;
		}
		JSONArray list = new JSONArray();
		for (Map<String, String> booking : bookings) {
			if (p.get(key).equals(booking.get(key))) {
				JSONObject item = new JSONObject();
				for (String field : BOOKING) {
					item.put(field, booking.getOrDefault(field, ""));
				}
				list.put(item.put("phone_number", booking.get("phoneno")));
			}
		}
		return list.length() == 0 ? fail("No previous booking found") : ok().put("id", list);
	}

	/** Stores a rating of 1 to 5 from the user or phone named by key. */
	private JSONObject rate(Map<String, String> p, String key) throws Exception {
		JSONObject missing = missing(p, key);
		if (missing != null) {
			return missing;
		}
		String rating = p.getOrDefault("rateus", "");
		if (!rating.matches("[1-5]")) {
			return fail("Please select a rating");
		}
		ratings.add(new LinkedHashMap<>(p));
		return ok().put("point", rating);
	}

	private JSONObject contact(Map<String, String> p) throws Exception {
		JSONObject missing = missing(p, "name", "email", "phoneno", "message");
		if (missing != null) {
			return missing;
		}
		contacts.add(new LinkedHashMap<>(p));
		return ok();
	}

	/** Returns the user registered with this email, ignoring case, or null. */
	private Map<String, String> byEmail(String email) {
		for (Map<String, String> user : users.values()) {
			if (user.get("email").equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	/** Stores a Base64 JPEG sent for the user, if any, and sets the user's image URL. */
	private void saveImage(Map<String, String> user, String base64) {
		if (base64 != null && !base64.isEmpty()) {
			images.put(user.get("id"), Base64.getMimeDecoder().decode(base64));
			user.put("image", base + "user/image/" + user.get("id") + ".jpg");
		}
	}

	private static JSONObject profile(JSONObject answer, Map<String, String> user) throws Exception {
		for (String key : PROFILE) {
			answer.put(key, user.get(key));
		}
		return answer;
	}

	/** Returns a failure naming the first of keys that is absent or blank, or null if all are set. */
	private static JSONObject missing(Map<String, String> p, String... keys) throws Exception {
		for (String key : keys) {
			if (p.getOrDefault(key, "").isBlank()) {
				return fail("Missing parameter: " + key);
			}
		}
		return null;
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("success", "1");
	}

	private static JSONObject fail(String error) throws Exception {
		return new JSONObject().put("success", "0").put("error", error);
	}

	private static Path data(String name) {
		return Path.of(System.getProperty("user.dir"), "stubs", "data", name);
	}
}
