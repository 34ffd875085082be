/*
 * Holds one booking row that GuestPreviousScreen builds from JSON; all thirteen fields are set
 * only in the constructor, and no setters exist.
 */
package com.torritix.geteasydrive.models;

/**
 * One previous booking, as the web service lists it.
 */
public class Preivous_model {
	private String id, name, start_point, end_point, driver_id, phone_number, email, start_date, end_date,
			start_time, end_time, date, trip_type;

	/**
	 * Argument order matches the order in which GuestPreviousScreen reads the row keys; swapping
	 * two strings still compiles but puts the data under the wrong fields.
	 */
	public Preivous_model(String id, String name, String start_point, String end_point, String driver_id,
			String phone_number, String email, String start_date, String end_date, String start_time,
			String end_time, String date, String trip_type) {
		this.id = id;
		this.name = name;
		this.start_point = start_point;
		this.end_point = end_point;
		this.driver_id = driver_id;
		this.phone_number = phone_number;
		this.email = email;
		this.start_date = start_date;
		this.end_date = end_date;
		this.start_time = start_time;
		this.end_time = end_time;
		this.date = date;
		this.trip_type = trip_type;
	}

	/**
	 * Only date and trip_type can be read from outside this class.
	 */
	public String getDate() {
		return date;
	}

	public String getTrip_type() {
		return trip_type;
	}
}
