/*
 * Shows a date picker opened at today's date and writes the chosen date, as month/day/year with a
 * one-based month, into a start or end field of the booking screen that opened it. Which field is
 * filled depends on the host activity's type and on that screen's static value flag, where "1"
 * selects start and "2" selects end. That flag has to be set before the dialog is shown.
 */
package com.torritix.geteasydrive.Utilities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import com.torritix.geteasydrive.Manual_Form;
import com.torritix.geteasydrive.Select_Trip_Scree;
import com.torritix.geteasydrive.guestscreens.GuestBookingForm;

import java.util.Calendar;

public class Date_picker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	public static String hh;
	EditText mEdit;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Use the current date as the default date in the picker
		final Calendar c = Calendar.getInstance();
		// Calendar's month is zero-based, which is what DatePickerDialog expects, so it is passed
		// through unchanged.
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {

		// month from the picker is zero-based
		populateSetDate(year, month + 1, day);

	}

	/**
	 * Expects a one-based month: picker month 0 and day 9 become "1/9/" followed by the year, with
	 * no zero padding.
	 */
	public void populateSetDate(int year, int month, int day) {

		try {
			// fill the start or end date field of whichever form opened the picker
			if(getActivity() instanceof Select_Trip_Scree && Select_Trip_Scree.value.equalsIgnoreCase("1")){
				Select_Trip_Scree.local_start_date.setText(month + "/" + day + "/" + year);
			}else if(getActivity() instanceof Select_Trip_Scree && Select_Trip_Scree.value.equalsIgnoreCase("2")){
				Select_Trip_Scree.local_end_date.setText(month + "/" + day + "/" + year);
			}else if(getActivity() instanceof Manual_Form && Manual_Form.value.equalsIgnoreCase("1")){
				Manual_Form.local_start_date.setText(month + "/" + day + "/" + year);
			}else if(getActivity() instanceof Manual_Form && Manual_Form.value.equalsIgnoreCase("2")){
				Manual_Form.local_end_date.setText(month + "/" + day + "/" + year);
			}else if(GuestBookingForm.value.equalsIgnoreCase("1")){
				GuestBookingForm.local_start_date.setText(month + "/" + day + "/" + year);
			}else if(GuestBookingForm.value.equalsIgnoreCase("2")){
				GuestBookingForm.local_end_date.setText(month + "/" + day + "/" + year);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String populateSetDate(String hh) {
		return Date_picker.hh;

	}
}
