/*
 * Holds the web service endpoint URLs, each built by joining one base host with a path; every one
 * except the driver list ends in '?' so that callers can append a query string directly.
 */
package com.torritix.geteasydrive.Utilities;

public class Constants {

	/**
	 * Read once when the class initializes, so the system property must be set before this class
	 * is first touched; every URL below is concatenated from this value at that moment and will
	 * not follow later changes.
	 */
	private static String HOST = System.getProperty("geteasydrive.host", "https://www.ridebooking.example/app/webservices/");
	public static String GET_SIGNUP = HOST + "user/sign_up?";
	public static String GET_SIGNIN = HOST + "user/sign_in?";
	public static String GET_PROFILE = HOST + "user/get_profile?";
	public static String GET_EDIT_PROFILE = HOST + "user/edit_profile?";
	public static String GET_FORGOT_PASS = HOST + "user/forgot_password?";
	public static String GET_ABOUTUS = HOST + "about/get_about?";
	/**
	 * Has no trailing '?', unlike the others, so any parameters need their own separator.
	 */
	public static String GET_DRIVERS = HOST + "journey/driver_list";
	public static String GET_CONTACTUS = HOST + "contacts/contact_us?";
	public static String GET_MANNUAL_FORM = HOST + "journey/manual_booking?";
	public static String GET_AUTOMATIC_FORM = HOST + "journey/automatic_booking?";
	public static String GET_PreVUS_LIST =HOST + "journey/previous_booking?";
	/**
	 * Resolves to the same path as GET_MANNUAL_FORM.
	 */
	public static String GET_BOKKING_URL = HOST + "journey/manual_booking?";
	public static String GET_RATE_US = HOST + "rate_us/rate_star?";
	public static String GET_GUESR_RATE_US = HOST + "rate_us/rate_star_guest?";
	public static String GET_BOKKING_URL_GUEST = HOST + "journey/manual_booking_without?";
	public static String GET_FACEBOOK = HOST + "fb_login_user/fb_user?";
	public static String GET_GUEST_PREVUS_LIST = HOST + "journey/previous_booking_phoneno?";
	

}
