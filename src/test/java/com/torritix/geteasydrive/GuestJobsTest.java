/*
 * Robolectric tests that drive the guest flow through real activities, starting each run at the
 * start screen and going through sign-in's guest button to GuestHome. They fill and send the
 * booking form and open drawer entries by index with menu(). They check toasts, dialogs, shared
 * preferences and the request maps the test server records in server.bookings, contacts and
 * ratings. Requests run on background threads, so checks on their results wait through tap() or
 * waitFor(). Each test takes a fresh phone from newPhone(), so booking() finds only that test's
 * own records.
 */
package com.torritix.geteasydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.guestscreens.GuestAboutScreen;
import com.torritix.geteasydrive.guestscreens.GuestBookingForm;
import com.torritix.geteasydrive.guestscreens.GuestContact;
import com.torritix.geteasydrive.guestscreens.GuestHome;
import com.torritix.geteasydrive.guestscreens.GuestPreviousScreen;
import com.torritix.geteasydrive.guestscreens.GuestShareScreen;
import com.torritix.geteasydrive.guestscreens.GusetRateCard;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuestJobsTest extends Robot {
	/**
	 * Static, so numbers stay distinct across all tests in the JVM; incrementAndGet starts at 1.
	 */
	private static final AtomicInteger phones = new AtomicInteger();
	/**
	 * Booking form fields that must be empty after a successful booking.
	 */
	private static final int[] FIELDS = { R.id.edt_name, R.id.edt_phone, R.id.edt_days, R.id.edt_start_point,
			R.id.edt_end_point, R.id.local_start_date, R.id.edt_start_time, R.id.local_end_date, R.id.edt_end_time };

	@Test
	public void guestGoesFromStartToTheBookingFormWithTheChosenCar() throws Exception {
		GuestHome home = home();
		assertEquals("As A Guest User", text(home, R.id.user_name));
		// Spinner position 2 reaches the form as the text "SUV" under the key extra.
		assertEquals("SUV", form(home, 2).getIntent().getStringExtra("key"));
	}

	@Test
	public void guestBooksLocalAndOutOfStationTrips() throws Exception {
		GuestBookingForm f = form(home(), 2);
		String phone = newPhone();
		fill(f, 1, phone);
		// Trip type 1 hides the tentative days section, and type 2 shows it further down.
		assertEquals(View.GONE, f.findViewById(R.id.tentative_view).getVisibility());
		Map<String, String> b = send(f, phone);
		// Picker month 4 is zero-based and is sent as 5, and hours 0 and 14 become 12:07 AM and
		// 2:05 PM. String.join prints a null map value as the text null, so this local guest
		// booking carries no day count and no user id.
		assertEquals("Asha Rao|MG Road|Airport|5/9/2030|12:07 AM|5/10/2030|2:05 PM|Local Trip|Round Trip|SUV|null|null",
				String.join("|", b.get("name"), b.get("start_point"), b.get("end_point"), b.get("start_date"),
						b.get("start_time"), b.get("end_date"), b.get("end_time"), b.get("trip_type"),
						b.get("route_type"), b.get("car_type"), b.get("no_of_days"), b.get("user_id")));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertTrue(((TextView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getText().toString()
				.contains("booking request has been received"));
		for (int id : FIELDS) {
			assertEquals("", text(f, id));
		}
		// A successful booking stores the guest phone under phone1, which GuestPreviousScreen
		// reads.
		assertEquals(phone, prefs().getString("phone1", ""));

		fill(f, 2, phone);
		assertEquals(View.VISIBLE, f.findViewById(R.id.tentative_view).getVisibility());
		type(f, R.id.edt_days, "3");
		// Choosing out of station turns the local toggle off, and with trip type 2 the body then
		// carries the typed day count.
		click(f, R.id.out_of_station_trip_toggle);
		assertFalse(((CompoundButton) f.findViewById(R.id.local_trip_toggle)).isChecked());
		b = send(f, phone);
		assertEquals("Out of Station|One Side Trip|3|SUV|null", String.join("|", b.get("trip_type"),
				b.get("route_type"), b.get("no_of_days"), b.get("car_type"), b.get("user_id")));
		assertEquals("", text(f, R.id.edt_days));
	}

	@Test
	public void bookingFormRefusesIncompleteTripsAndCancelGoesHome() throws Exception {
		GuestBookingForm f = form(home(), 0);
		String phone = newPhone();
		// Nine digits get the length message, and the eleven characters of "98765 43210", which
		// contain a space, get the space message.
		fill(f, 1, phone.substring(1));
		click(f, R.id.confirm_trip);
		assertEquals("Please Enter Correct Phone Number", toast());
		type(f, R.id.edt_phone, "98765 43210");
		click(f, R.id.confirm_trip);
		assertEquals("Space Not Allow in Phone Number", toast());
		type(f, R.id.edt_phone, phone);
		// Trip type 2 needs a day count, and type 0 counts as no trip type chosen.
		trip(f, 2);
		click(f, R.id.confirm_trip);
		assertEquals("Please Enter No of Days.", toast());
		trip(f, 0);
		click(f, R.id.confirm_trip);
		assertEquals("Please Select Trip Type", toast());
		// Gives any request that might have started time to reach the server before the test
		// checks that none was recorded under either phone.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(booking(phone));
		assertNull(booking(phone.substring(1)));
		click(f, R.id.cancel_trip);
		next(f, GuestHome.class);
		assertTrue(f.isFinishing());
	}

	@Test
	public void bookingIsNotSentWithoutNetwork() throws Exception {
		GuestBookingForm f = form(home(), 0);
		String phone = newPhone();
		fill(f, 1, phone);
		ConnectivityManager cm = (ConnectivityManager) f.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the form refuses to send and keeps the typed values.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(f, R.id.confirm_trip);
		assertEquals("Internet Not Available.", toast());
		assertEquals(phone, text(f, R.id.edt_phone));
		assertNull(booking(phone));
	}

	@Test
	public void aFailedBookingIsToldAndKeepsTheForm() throws Exception {
		GuestBookingForm f = form(home(), 0);
		String phone = newPhone(), url = Constants.GET_BOKKING_URL_GUEST;
		try {
			fill(f, 1, phone);
			// The static URL is swapped for one that cannot be reached, and the finally block
			// restores it so later tests use the real server.
			Constants.GET_BOKKING_URL_GUEST = unreachable();
			click(f, R.id.confirm_trip);
			failureShown();
			Constants.GET_BOKKING_URL_GUEST = url;
			// A success between the two failures checks that a failure after a success is still
			// reported, rather than the earlier outcome.
			send(f, phone);
			fill(f, 1, phone);
			Constants.GET_BOKKING_URL_GUEST = unreachable();
			click(f, R.id.confirm_trip);
			failureShown();
			// A failed send leaves the form filled, unlike a success.
			assertEquals("Airport", text(f, R.id.edt_end_point));
		} finally {
			Constants.GET_BOKKING_URL_GUEST = url;
		}
	}

	@Test
	public void previousBookingsListTheGuestsTripsByPhone() throws Exception {
		GuestHome home = home();
		// Drawer index 1 opens previous bookings and finishes the current screen.
		menu(home, 1);
		assertTrue(home.isFinishing());
		GuestPreviousScreen p = next(home, GuestPreviousScreen.class);
		waitForToast();
		// The server's error for a request without a phone is shown, and the list stays without an
		// adapter.
		assertEquals("Missing parameter: phoneno", toast());
		assertNull(((ListView) p.findViewById(R.id.privous_list)).getAdapter());
		menu(p, 0);
		GuestBookingForm f = form(next(p, GuestHome.class), 0);
		String phone = newPhone();
		fill(f, 1, phone);
		send(f, phone);
		click(f, R.id.back);
		home = next(f, GuestHome.class);
		menu(home, 1);
		ListView list = (ListView) next(home, GuestPreviousScreen.class).findViewById(R.id.privous_list);
		// The list loads in the background, so the test waits for the adapter before counting
		// rows.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The row shows today's date rather than the 2030 trip dates, followed by the trip type.
		assertEquals("Date:- " + LocalDate.now(), ((TextView) row.findViewById(R.id.date)).getText().toString());
		assertEquals("Local Trip", ((TextView) row.findViewById(R.id.type)).getText().toString());
	}

	@Test
	public void guestMenuShowsRateCardContactShareAndAbout() throws Exception {
		GuestHome home = home();
		menu(home, 2);
		GusetRateCard card = next(home, GusetRateCard.class);
		// Drawer indexes 2 to 5 open rate card, contact, share and about in turn, and the rate
		// card lists four rows.
		assertEquals(4, ((ListView) card.findViewById(R.id.rate_card_list)).getAdapter().getCount());
		menu(card, 3);
		GuestContact c = next(card, GuestContact.class);
		String phone = newPhone();
		type(c, R.id.edt_name, "Ravi");
		type(c, R.id.edt_email, "ravi@example.com");
		type(c, R.id.edt_phone, phone);
		type(c, R.id.edt_message, "Need a driver at 6 am");
		tap(c.findViewById(R.id.send_btn));
		assertEquals("Thank you for contacting us", toast());
		// The last contact request recorded carries the typed values under the service's keys,
		// with the phone sent as phoneno.
		Map<String, String> m = server.contacts.get(server.contacts.size() - 1);
		assertEquals("Ravi|ravi@example.com|" + phone + "|Need a driver at 6 am",
				String.join("|", m.get("name"), m.get("email"), m.get("phoneno"), m.get("message")));
		assertEquals("", text(c, R.id.edt_message));
		menu(c, 4);
		GuestShareScreen s = next(c, GuestShareScreen.class);
		sharesTheStoreLink(s);
		menu(s, 5);
		GuestAboutScreen a = next(s, GuestAboutScreen.class);
		String about = Files.readString(Path.of("stubs", "data", "about.txt")).trim();
		// The about text loads asynchronously and must end up equal to the trimmed about.txt.
		waitFor(() -> about.equals(text(a, R.id.desc)));
	}

	@Test
	public void rateAppNeedsABookingThenStoresTheStars() throws Exception {
		GuestHome home = home();
		int ratings = server.ratings.size();
		// Index 6 opens the rating dialog, and with no booking yet, submitting is refused and
		// nothing is sent.
		menu(home, 6);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.four).performClick();
		d.findViewById(R.id.submitt).performClick();
		assertEquals("Please make atleast one booking to Rate Us the App", toast());
		d.findViewById(R.id.cancle).performClick();
		assertFalse(d.isShowing());
		GuestBookingForm f = form(home, 0);
		String phone = newPhone();
		fill(f, 1, phone);
		send(f, phone);
		// A booking by itself posts no rating.
		assertEquals(ratings, server.ratings.size());
		click(f, R.id.back);
		home = next(f, GuestHome.class);
		menu(home, 6);
		Dialog rate = ShadowDialog.getLatestDialog();
		tap(rate.findViewById(R.id.submitt));
		assertEquals("Please select a rating", toast());
		rate.findViewById(R.id.four).performClick();
		tap(rate.findViewById(R.id.submitt));
		assertEquals("Thankyou For Rate Us", toast());
		Map<String, String> r = server.ratings.get(server.ratings.size() - 1);
		// The rating goes out with the guest phone and the chosen stars, here 4, and the stars are
		// also kept under points.
		assertEquals(phone + "|4", r.get("phoneno") + "|" + r.get("rateus"));
		next(home, GuestHome.class);
		assertEquals("4", prefs().getString("points", ""));
	}

	@Test
	public void logoutReturnsToTheStartAndForgetsThePhone() throws Exception {
		GuestBookingForm f = form(home(), 0);
		String phone = newPhone();
		fill(f, 1, phone);
		send(f, phone);
		click(f, R.id.back);
		GuestHome home = next(f, GuestHome.class);
		menu(home, 7);
		next(home, Select_Option.class);
		assertTrue(home.isFinishing());
		// The null default makes this check fail if the key had been removed, so logout must leave
		// phone1 as an empty string.
		assertEquals("", prefs().getString("phone1", null));
	}

	/**
	 * Follows the same path a user takes: start screen, sign-in button, then guest button.
	 */
	private static GuestHome home() throws Exception {
		Activity start = start();
		click(start, R.id.sign_in_btn);
		Activity signIn = next(start, SiginScreen.class);
		click(signIn, R.id.guest_btn);
		return next(signIn, GuestHome.class);
	}

	/**
	 * car is a spinner position in car_types; 2, for example, yields SUV.
	 */
	private static GuestBookingForm form(Activity home, int car) {
		((Spinner) home.findViewById(R.id.car_spin)).setSelection(car);
		click(home, R.id.book_trip);
		return next(home, GuestBookingForm.class);
	}

	private static void trip(Activity f, int type) {
		((Spinner) f.findViewById(R.id.trip_spin)).setSelection(type);
		// Spinner selection is delivered through the main looper, so idling lets the form react,
		// for example by showing or hiding the days section, before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void fill(Activity f, int trip, String phone) {
		trip(f, trip);
		type(f, R.id.edt_name, "Asha Rao");
		type(f, R.id.edt_phone, phone);
		type(f, R.id.edt_start_point, "MG Road");
		type(f, R.id.edt_end_point, "Airport");
		// Months are zero-based, so 4 means May and is sent as 5/9/2030; the end date is picked
		// through its button id, while the field itself is local_end_date.
		pickDate(f, R.id.local_start_date, 2030, 4, 9);
		pickTime(f, R.id.edt_start_time, 0, 7);
		pickDate(f, R.id.local_end_date_btn, 2030, 4, 10);
		pickTime(f, R.id.edt_end_time, 14, 5);
	}

	private static Map<String, String> send(Activity f, String phone) throws Exception {
		tap(f.findViewById(R.id.confirm_trip));
		Map<String, String> b = booking(phone);
		// On success the form toasts the id the server recorded, so the toast must equal that id,
		// or be null when nothing was recorded.
		assertEquals(b == null ? null : b.get("id"), toast());
		return b;
	}

	private static void tap(View v) throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		v.performClick();
		// Waits for a toast beyond those already counted, because earlier toasts stay in the
		// count.
		waitFor(() -> ShadowToast.shownToastCount() > shown);
	}

	private static Map<String, String> booking(String phone) {
		// Locked because the server appends from other threads, and searched newest first so that
		// a repeated phone gives its latest booking.
		synchronized (server.bookings) {
			for (int i = server.bookings.size() - 1; i >= 0; i--) {
				if (phone.equals(server.bookings.get(i).get("phoneno"))) {
					return server.bookings.get(i);
				}
			}
		}
		return null;
	}

	private static String newPhone() {
		// Ten digits starting with 770; the first call gives 7700000001.
		return String.format("770%07d", phones.incrementAndGet());
	}
}
