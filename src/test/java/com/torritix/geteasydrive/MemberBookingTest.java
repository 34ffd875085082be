/*
 * Exercises booking from HomeScreen: the trip form Select_Trip_Scree, the driver form Manual_Form,
 * and the previous-bookings list, each checked against what the local web service appended to
 * server.bookings. The helpers at the end fill forms through the real date and time pickers, so
 * values reach the booking in the app's own formats. For example, year 2030, month index 0, day 15
 * arrives as "1/15/2030", and 18:30 arrives as "6:30 PM". Spinner positions choose car and trip
 * types: car 0 is Hatchback and car 1 is Sedan, while trip 1 is Local Trip and trip 2 is Out of
 * Station. Failure tests point a static URL in Constants at an unreachable address and restore it
 * in finally.
 */
package com.torritix.geteasydrive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torritix.geteasydrive.Utilities.Constants;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MemberBookingTest extends Robot {

	@Test
	public void homeOpensTheTripFormWithTheCarTypeAndTheDriverForm() throws Exception {
		HomeScreen home = member();
		((Spinner) home.findViewById(R.id.car_spin)).setSelection(2);
		click(home, R.id.book_trip);
		assertEquals("SUV", next(home, Select_Trip_Scree.class).getIntent().getStringExtra("key"));
		click(home, R.id.choose_driver);
		// The driver form's intent carries "1" as its key.
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("key"));
	}

	@Test
	public void localTripIsBookedAndTheFormCleared() throws Exception {
		Select_Trip_Scree trip = tripForm(member(), 1);
		fillTrip(trip, 1);
		click(trip, R.id.confirm_trip);
		// A cleared name field marks a successful booking.
		waitFor(() -> text(trip, R.id.edt_name).isEmpty());
		// The booking just made is the last one appended.
		Map<String, String> b = server.bookings.get(server.bookings.size() - 1);
		assertEquals(prefs().getString("user_id", ""), b.get("user_id"));
		assertEquals("Sedan", b.get("car_type"));
		assertEquals("Round Trip", b.get("route_type"));
		assertEquals("Local Trip", b.get("trip_type"));
		// DatePicker months start at 0, so month 0, day 15 is sent as "1/15/2030".
		assertEquals("1/15/2030", b.get("start_date"));
		assertEquals("1/16/2030", b.get("end_date"));
		assertEquals("9:05 AM", b.get("start_time"));
		assertEquals("6:30 PM", b.get("end_time"));
		// No name was typed on this form; the booking carries the member's name.
		assertEquals("Asha Rao", b.get("name"));
		// The confirmation dialog's first content child is the TextView holding the message.
		View shown = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) shown).getText().toString().contains("booking request has been received"));
		assertEquals("", text(trip, R.id.local_start_date));
		assertEquals("", text(trip, R.id.edt_start_time));
	}

	@Test
	public void outOfStationNeedsDaysAndSendsThem() throws Exception {
		Select_Trip_Scree trip = tripForm(member(), 0);
		fillTrip(trip, 2);
		// Choosing Out of Station shows tentative_view.
		assertEquals(View.VISIBLE, trip.findViewById(R.id.tentative_view).getVisibility());
		// After this toggle the route is sent as "One Side Trip".
		click(trip, R.id.out_of_station_trip_toggle);
		int before = server.bookings.size();
		click(trip, R.id.confirm_trip);
		// Without a number of days the booking is refused before any request is sent.
		assertEquals("Please Enter No of Days.", toast());
		type(trip, R.id.edt_days, "3");
		click(trip, R.id.confirm_trip);
		waitFor(() -> text(trip, R.id.edt_days).isEmpty());
		assertEquals(before + 1, server.bookings.size());
		Map<String, String> b = server.bookings.get(before);
		assertEquals("3", b.get("no_of_days"));
		assertEquals("Out of Station", b.get("trip_type"));
		assertEquals("Hatchback", b.get("car_type"));
		assertEquals("One Side Trip", b.get("route_type"));
	}

	@Test
	public void driverFormNeedsADriverThenBooksTheChosenOne() throws Exception {
		HomeScreen home = member();
		click(home, R.id.choose_driver);
		Manual_Form form = next(home, Manual_Form.class);
		Spinner drivers = drivers(form);
		// Five entries, with "Anil Sharma" at position 3, which is then sent as driver_id "3".
		assertEquals(5, drivers.getCount());
		assertEquals("Anil Sharma", drivers.getItemAtPosition(3));
		int before = server.bookings.size();
		click(form, R.id.confirm_trip);
		assertEquals("Please Select Driver", toast());
		drivers.setSelection(3);
		fillDriverForm(form);
		// Nothing was sent while no driver was selected.
		assertEquals(before, server.bookings.size());
		click(form, R.id.confirm_trip);
		waitFor(() -> text(form, R.id.edt_name).isEmpty());
		Map<String, String> b = server.bookings.get(before);
		assertEquals("3", b.get("driver_id"));
		assertEquals(prefs().getString("user_id", ""), b.get("user_id"));
		assertEquals("Local Trip", b.get("trip_type"));
		assertEquals("3/1/2030", b.get("start_date"));
		// Hour 0 with minute 15 is formatted as "12:15 AM", and hour 12 as "12:00 PM".
		assertEquals("12:15 AM", b.get("start_time"));
		assertEquals("12:00 PM", b.get("end_time"));
	}

	@Test
	public void aFailedBookingIsToldAndKeepsTheForm() throws Exception {
		Select_Trip_Scree trip = tripForm(member(), 1);
		// Saved so finally restores the shared static URL even if an assertion fails.
		String url = Constants.GET_BOKKING_URL;
		try {
			fillTrip(trip, 1);
			Constants.GET_BOKKING_URL = unreachable();
			click(trip, R.id.confirm_trip);
			failureShown();
			Constants.GET_BOKKING_URL = url;
			// With the URL restored, the kept form is sent and then cleared.
			click(trip, R.id.confirm_trip);
			waitFor(() -> text(trip, R.id.edt_end_point).isEmpty());
			fillTrip(trip, 1);
			// A successful booking clears name and phone, so they are typed back in.
			type(trip, R.id.edt_name, "Asha Rao");
			type(trip, R.id.edt_phone, "9876543210");
			Constants.GET_BOKKING_URL = unreachable();
			click(trip, R.id.confirm_trip);
			failureShown();
			// The failed booking leaves the form's fields in place.
			assertEquals("Airport", text(trip, R.id.edt_end_point));
		} finally {
			Constants.GET_BOKKING_URL = url;
		}
	}

	@Test
	public void driverFormToldOfAFailedDriverListAndAFailedBooking() throws Exception {
		HomeScreen home = member();
		String list = Constants.GET_DRIVERS, booking = Constants.GET_MANNUAL_FORM;
		try {
			Constants.GET_DRIVERS = unreachable();
			click(home, R.id.choose_driver);
			Manual_Form none = next(home, Manual_Form.class);
			failureShown();
			// With no driver list loaded, confirm still refuses for lack of a driver.
			click(none, R.id.confirm_trip);
			assertEquals("Please Select Driver", toast());

			Constants.GET_DRIVERS = list;
			Constants.GET_MANNUAL_FORM = unreachable();
			// A second driver form is opened from home, this time with a working list and a
			// failing booking URL.
			click(home, R.id.choose_driver);
			Manual_Form form = next(home, Manual_Form.class);
			drivers(form).setSelection(1);
			fillDriverForm(form);
			click(form, R.id.confirm_trip);
			failureShown();
			assertEquals("Asha Rao", text(form, R.id.edt_name));
		} finally {
			Constants.GET_DRIVERS = list;
			Constants.GET_MANNUAL_FORM = booking;
		}
	}

	@Test
	public void previousBookingsShowAnErrorUntilTheMemberHasBooked() throws Exception {
		HomeScreen home = member();
		// Drawer entry 2 opens previous bookings.
		menu(home, 2);
		PreviousBookingActivity none = next(home, PreviousBookingActivity.class);
		waitFor(() -> "No previous booking found".equals(toast()));
		// After the error the list gets no adapter at all.
		assertNull(((ListView) none.findViewById(R.id.privous_list)).getAdapter());
		Select_Trip_Scree trip = tripForm(home, 1);
		fillTrip(trip, 1);
		click(trip, R.id.confirm_trip);
		waitFor(() -> text(trip, R.id.edt_name).isEmpty());
		// The trip form has its own drawer, reached the same way as home's.
		menu(trip, 2);
		PreviousBookingActivity list = next(trip, PreviousBookingActivity.class);
		ListView lv = list.findViewById(R.id.privous_list);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Local Trip", ((TextView) row.findViewById(R.id.type)).getText().toString());
		// The row shows today's date as LocalDate prints it (yyyy-MM-dd), not the trip's start
		// date.
		assertEquals("Date:- " + LocalDate.now(), ((TextView) row.findViewById(R.id.date)).getText().toString());
	}

	@Test
	public void aDatePickedOnTheDriverFormFillsItsOwnField() throws Exception {
		HomeScreen home = member();
		Select_Trip_Scree trip = tripForm(home, 0);
		// Opens and dismisses a date picker on the trip form first, so another screen's picker has
		// already existed before the driver form's is used.
		click(trip, R.id.local_start_date);
		ShadowDialog.getLatestDialog().dismiss();
		click(home, R.id.choose_driver);
		Manual_Form form = next(home, Manual_Form.class);
		// Waits for the driver list before picking, so the form has finished loading.
		drivers(form);
		// calnder2 fills local_end_date; month index 5 gives "6/20/2030".
		pickDate(form, R.id.calnder2, 2030, 5, 20);
		assertEquals("6/20/2030", text(form, R.id.local_end_date));
		// The trip form's field stays empty, so the date reached only the screen that asked for
		// it.
		assertEquals("", text(trip, R.id.local_start_date));
	}

	private static Select_Trip_Scree tripForm(HomeScreen home, int car) {
		((Spinner) home.findViewById(R.id.car_spin)).setSelection(car);
		click(home, R.id.book_trip);
		return next(home, Select_Trip_Scree.class);
	}

	private static void fillTrip(Select_Trip_Scree trip, int type) {
		((Spinner) trip.findViewById(R.id.trip_spin)).setSelection(type);
		// Runs the trip-type spinner's listener before fields are filled, since the chosen type
		// changes which views are shown.
		shadowOf(Looper.getMainLooper()).idle();
		type(trip, R.id.edt_start_point, "12 Hill Road");
		type(trip, R.id.edt_end_point, "Airport");
		// The end date is picked through local_end_date_btn, not the field itself.
		pickDate(trip, R.id.local_start_date, 2030, 0, 15);
		pickDate(trip, R.id.local_end_date_btn, 2030, 0, 16);
		pickTime(trip, R.id.edt_start_time, 9, 5);
		pickTime(trip, R.id.edt_end_time, 18, 30);
	}

	private static void fillDriverForm(Manual_Form form) {
		((Spinner) form.findViewById(R.id.type_spin)).setSelection(1);
		type(form, R.id.edt_name, "Asha Rao");
		type(form, R.id.edt_phone, "9876543210");
		type(form, R.id.edt_email, "asha@example.com");
		type(form, R.id.edt_start_point, "12 Hill Road");
		type(form, R.id.edt_destination, "Airport");
		pickDate(form, R.id.local_start_date, 2030, 2, 1);
		pickDate(form, R.id.local_end_date, 2030, 2, 2);
		pickTime(form, R.id.start_timepick1, 0, 15);
		pickTime(form, R.id.end_timepicker, 12, 0);
	}

	private static Spinner drivers(Manual_Form form) throws InterruptedException {
		Spinner drivers = form.findViewById(R.id.driver_spin);
		// The adapter is set once the driver list arrives from the server.
		waitFor(() -> drivers.getAdapter() != null);
		return drivers;
	}
}
