/*
 * Collects a guest's car booking request on one screen, checks the entered fields, and posts them
 * to a booking endpoint on a background thread. onCreate reads the car type from the launching
 * intent and a saved address, then find_id binds the views and listeners. The spinner sets
 * get_trip_type, the two toggles set value_trip, and the date and time pickers fill their fields.
 * On confirm, onClick checks the fields in a fixed order for the chosen trip type and, when a
 * network is available, starts AUTOMATIC_FORM. Its upload method stores the response in activity
 * fields that onPostExecute then reads to show a confirmation dialog or an error toast.
 */
package com.torritix.geteasydrive.guestscreens;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.torritix.geteasydrive.R;
import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.Date_picker;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the listener for the spinner, both toggles and every clickable view, so
 * each callback switches on the view id to tell its sources apart.
 */
public class GuestBookingForm extends FragmentActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private ImageView ivcancel_trip, ivconfirm_trip, local_end_date_btn,
			local_start_date_btn, back_btn;
	/**
	 * Public and static, so these field references can be reached without an instance; they point
	 * at this activity's views only after find_id has run.
	 */
	public static EditText edt_name, edt_phone, edt_start_point, edt_end_point,
			edt_days, edt_start_time, edt_end_time;
	public static EditText local_start_date, local_end_date;

	private LinearLayout tentative_view;

	/**
	 * Snapshots of the form that onClick takes on confirm and upload sends. Only value_trip starts
	 * as ""; the rest stay null until assigned, and get_trip_type is assigned only in
	 * onItemSelected.
	 */
	String get_trip_type, get_start_point, get_end_point, get_start_date,
			get_end_date, get_start_time, get_end_time, get_days, get_success,
			get_name1, get_phone, error, get_id,value_trip = "";
	/**
	 * Taken from the intent extra "key" in onCreate and sent unchanged as car_type.
	 */
	String get_car_type;
	Spinner trip_spin;
	private ToggleButton local_toggle, Out_station_toggle;

	/**
	 * Default shared preferences: "address_net" is read to prefill the start point, and "phone1"
	 * is written after a successful booking.
	 */
	SharedPreferences mypref;
	/**
	 * Set to "1" before the start-date picker opens and to "2" before the end-date picker opens,
	 * so it marks which date field the pick is for.
	 */
	public static String value = "";
	String get_name_p, get_phone_p;
	/**
	 * Set to "1" or "2" before a time picker opens; updateTime reads it to choose between the
	 * start and end time fields.
	 */
	String get_email, time_value;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_booking_form);
		// Null if the launching intent carries no "key" extra.
		get_car_type = getIntent().getStringExtra("key");
		mypref = PreferenceManager.getDefaultSharedPreferences(this);

		// Read before find_id because find_id copies it into the start point field; it falls back
		// to "" when no address is saved.
		get_start_point = mypref.getString("address_net", "");
		// Walks the whole layout from the root view so that touching any non-text view hides the
		// keyboard.
		setupUI(findViewById(R.id.parent_view));
		
			set_notification_bar_color();
		
		find_id();
	}

	/**
	 * Binds every view, prefills the start point, fills the trip-type spinner and registers this
	 * activity as listener on the spinner, the toggles and the clickable views.
	 */
	private void find_id() {

		trip_spin = (Spinner) findViewById(R.id.trip_spin);
		ivcancel_trip = (ImageView) findViewById(R.id.cancel_trip);
		ivconfirm_trip = (ImageView) findViewById(R.id.confirm_trip);
		local_end_date_btn = (ImageView) findViewById(R.id.local_end_date_btn);
		local_start_date_btn = (ImageView) findViewById(R.id.local_start_date_btn);
		back_btn=(ImageView) findViewById(R.id.back);
		
		local_start_date = (EditText) findViewById(R.id.local_start_date);
		local_end_date = (EditText) findViewById(R.id.local_end_date);
		edt_end_time = (EditText) findViewById(R.id.edt_end_time);
		edt_start_time = (EditText) findViewById(R.id.edt_start_time);
		edt_end_point = (EditText) findViewById(R.id.edt_end_point);
		edt_days = (EditText) findViewById(R.id.edt_days);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_start_point=(EditText) findViewById(R.id.edt_start_point);

		edt_start_point.setText(get_start_point);
		edt_phone.setText(get_phone_p);
		edt_name.setText(get_name_p);

        local_toggle = (ToggleButton) findViewById(R.id.local_trip_toggle);
		Out_station_toggle = (ToggleButton) findViewById(R.id.out_of_station_trip_toggle);
		tentative_view = (LinearLayout) findViewById(R.id.tentative_view);

		// These labels must match the exact strings compared in onItemSelected, which turns them
		// into get_trip_type.
		ArrayList<String> type_list = new ArrayList<String>();
		type_list.add("Select Trip Type");
		type_list.add("Local Trip");
		type_list.add("Out of Station");
		ArrayAdapter<String> type_adpt = new ArrayAdapter<String>(this,
				R.layout.spinner_view, R.id.text_main_seen, type_list);

		type_adpt.setDropDownViewResource(R.layout.spinner_view2);
		trip_spin.setAdapter(type_adpt);
		trip_spin.setOnItemSelectedListener(this);
		local_toggle.setOnCheckedChangeListener(this);
		Out_station_toggle.setOnCheckedChangeListener(this);
		// Called after the listener is registered, so if the toggle was unchecked this goes
		// through onCheckedChanged, setting value_trip to "Round Trip" and unchecking the
		// out-of-station toggle.
		local_toggle.setChecked(true);
		ivconfirm_trip.setOnClickListener(this);
		ivcancel_trip.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		local_start_date.setOnClickListener(this);
		local_end_date.setOnClickListener(this);
		edt_end_time.setOnClickListener(this);
		edt_start_time.setOnClickListener(this);
		local_start_date_btn.setOnClickListener(this);
		local_end_date_btn.setOnClickListener(this);
	}

	

	/**
	 * Lets the window draw its own status bar background and removes translucency; the colour
	 * itself is set only on Lollipop or later, where setStatusBarColor exists.
	 */
	private void set_notification_bar_color() {
	    	Window window = this.getWindow();
		   	// clear FLAG_TRANSLUCENT_STATUS flag:
		   	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		   	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		   	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            	  window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		   	}
	}
	
	/**
	 * Recursive walk over the view tree that gives every non-EditText view a touch listener hiding
	 * the soft keyboard. The listener returns false, so the touch is not consumed and the view
	 * still handles it as usual.
	 */
	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					Utils.hideSoftKeyboard(GuestBookingForm.this);
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			// Each child is passed back into setupUI, so containers nested at any depth are
			// covered.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	/**
	 * Keeps the two toggles mutually exclusive and maps them to a route: local checked gives
	 * "Round Trip", out-of-station checked gives "One Side Trip". Each setChecked on the other
	 * toggle re-enters this method for that toggle. For example, checking out-of-station sets "One
	 * Side Trip" and unchecks local; the nested call then sets the same value and changes neither
	 * button, so the recursion stops.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) 
	{
		switch (buttonView.getId()) {
		case R.id.local_trip_toggle:
            if (isChecked) {
				value_trip = "Round Trip";
				local_toggle.setChecked(true);	
				Out_station_toggle.setChecked(false);
			} else {
				value_trip = "One Side Trip";
				local_toggle.setChecked(false);	
				Out_station_toggle.setChecked(true);
			}
			break;

		case R.id.out_of_station_trip_toggle:
            if (isChecked) {
				value_trip = "One Side Trip";
				Out_station_toggle.setChecked(true);
				local_toggle.setChecked(false);	
			} else {
				value_trip = "Round Trip";
				local_toggle.setChecked(true);
				Out_station_toggle.setChecked(false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{

		// Reads every field into the get_* strings first, then runs one chain of checks. The first
		// failing check shows a single toast, focuses the field where there is one, and stops.
		case R.id.confirm_trip:
			ivcancel_trip.setBackgroundResource(R.drawable.cancel);
			ivconfirm_trip.setBackgroundResource(R.drawable.confirm_h);
			get_start_point=edt_start_point.getText().toString();
			get_end_point = edt_end_point.getText().toString();
			get_days = edt_days.getText().toString();
			get_start_date = local_start_date.getText().toString();
			get_start_time = edt_start_time.getText().toString();
			get_end_date = local_end_date.getText().toString();
			get_end_time = edt_end_time.getText().toString();
			get_name1 = edt_name.getText().toString();
			get_phone = edt_phone.getText().toString();
			
			// Empty trip type means the spinner is still on "Select Trip Type".
			if (get_trip_type.equalsIgnoreCase("")) 
			{
				Utils.show_Toast(GuestBookingForm.this,"Please Select Trip Type");
			} 
			else if (get_trip_type.equalsIgnoreCase("Local Trip")) 
			{
				if (get_name1.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,	"Please Enter Name");
					edt_name.requestFocus();
				}
				else if (get_phone.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(getApplicationContext(),"Please Enter Phone Number");
					edt_phone.requestFocus();
				} 
				else if(get_phone.contains(" "))
				{
					Utils.show_Toast(getApplicationContext(),"Space Not Allow in Phone Number");
					edt_phone.requestFocus();
				}

				else if(get_phone.length()<10)
				{
					Utils.show_Toast(getApplicationContext(),"Please Enter Correct Phone Number");
					edt_phone.requestFocus();
				}

				else if (get_start_point.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(getApplicationContext(),"Please Enter Start Point");
					edt_start_point.requestFocus();
				}
				else if (get_start_date.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,"Please Enter Start Date");
					local_start_date.requestFocus();
				} 
				else if (get_start_time.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,	"Please Enter Start Time.");
					edt_start_time.requestFocus();
				} 
				else if (get_end_date.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,"Please Enter End Date.");
					local_end_date.requestFocus();
				} 
				else if (get_end_time.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,"Please Enter End Time.");
					edt_end_time.requestFocus();
				} 
				else if (get_end_point.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this, "Please Enter Destination.");
					edt_end_point.requestFocus();
					
				} 
				else if (value_trip.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,	"Please Select Route.");
				} 
				else
				{
				// A new AUTOMATIC_FORM is created on each confirm because an AsyncTask instance
				// can be executed only once.
				if(Utils.isNetWorking(getApplicationContext()))
				 {
				  new AUTOMATIC_FORM().execute();
				 }
				else
				{
				 Utils.show_Toast(GuestBookingForm.this, "Internet Not Available.");
				} 
				}
			} 
			else if (get_trip_type.equalsIgnoreCase("Out of Station")) 
			{
				if (get_name1.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,	"Please Enter Name");
					edt_name.requestFocus();
				} 
				else if (get_phone.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(getApplicationContext(),"Please Enter Phone Number");
					edt_phone.requestFocus();
				}
				else if(get_phone.contains(" "))
				{
					Utils.show_Toast(getApplicationContext(),"Space Not Allow in Phone Number");
					edt_phone.requestFocus();
				}
				else if(get_phone.length()<10)
				{
					Utils.show_Toast(getApplicationContext(),"Please Enter Correct Phone Number");
					edt_phone.requestFocus();
				}
				else if (get_days.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,	"Please Enter No of Days.");
					edt_days.requestFocus();
				} 
				else if (get_start_point.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(getApplicationContext(),"Please Enter Start Point");
					edt_start_point.requestFocus();
				}
				else if (get_start_date.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,"Please Enter Start Date");
					local_start_date.requestFocus();
				} else if (get_start_time.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,"Please Enter Start Time.");
					edt_start_time.requestFocus();
				} else if (get_end_date.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,"Please Enter End Date.");
					local_end_date.requestFocus();
				} 
				else if (get_end_time.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,"Please Enter End Time.");
					edt_end_time.requestFocus();
				} 
				else if (get_end_point.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this,	"Please Enter Destination.");
					edt_end_point.requestFocus();
				} 
				else if (value_trip.equalsIgnoreCase("")) 
				{
					Utils.show_Toast(GuestBookingForm.this, "Please Select Route.");
				} 
				else 
				{
					if(Utils.isNetWorking(getApplicationContext()))
					{
					new AUTOMATIC_FORM().execute();
					}
				    else 
				  {
					Utils.show_Toast(GuestBookingForm.this, "Internet Not Available.");
				  }
				}
			}
			break;
		// Back and cancel both open GuestHome without a transition animation and finish this
		// screen, so it is not left on the back stack.
		case R.id.back:
			Intent back = new Intent(GuestBookingForm.this,GuestHome.class);
			startActivity(back);
			overridePendingTransition(0, 0);
			finish();
			break;
		// The text field and the calendar button next to it do the same thing: mark the start date
		// with value "1" and show a Date_picker.
		case R.id.local_start_date:
			value = "1";
			DialogFragment dateGet = new Date_picker();
			dateGet.show(getFragmentManager(), "11");
			break;
		case R.id.local_start_date_btn:
			value = "1";
			dateGet = new Date_picker();
			dateGet.show(getFragmentManager(), "11");
			break;

		// Opens a 24-hour time picker preset to the current time. onTimeSet first writes the raw
		// "hour:minute" text, and updateTime then overwrites it in 12-hour form; for example, 9:5
		// becomes "9:05 AM".
		case R.id.edt_start_time:
			time_value = "1";
			Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);

			TimePickerDialog mTimePicker = new TimePickerDialog(
					GuestBookingForm.this, new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker timePicker,
								int selectedHour, int selectedMinute) {
							edt_start_time.setText(selectedHour + ":"
									+ selectedMinute);
							updateTime(selectedHour, selectedMinute);

						}
					}, hour, minute, true);// Yes 24 hour time
			mTimePicker.setTitle("Select Time");
			mTimePicker.show();
			break;
		// Same as the start date, but marks the end date with value "2" and shows the picker under
		// a different fragment tag.
		case R.id.local_end_date:
			value = "2";
			dateGet = new Date_picker();
			dateGet.show(getFragmentManager(), "Datepicker");
			break;
		case R.id.local_end_date_btn:
			value = "2";
			dateGet = new Date_picker();
			dateGet.show(getFragmentManager(), "Datepicker");
			break;
		// Same as the start time, but time_value "2" sends the formatted result to the end time
		// field.
		case R.id.edt_end_time:
			time_value = "2";
			mcurrentTime = Calendar.getInstance();
			hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			minute = mcurrentTime.get(Calendar.MINUTE);
			mTimePicker = new TimePickerDialog(GuestBookingForm.this,
					new TimePickerDialog.OnTimeSetListener() {

						public void onTimeSet(TimePicker timePicker,
								int selectedHour, int selectedMinute) {
							edt_end_time.setText(selectedHour + ":"
									+ selectedMinute);
							updateTime(selectedHour, selectedMinute);

						}
					}, hour, minute, true);// Yes 24 hour time
			mTimePicker.setTitle("Select Time");

			mTimePicker.show();
			break;

		// Swaps the button backgrounds to their cancel-pressed state before leaving for GuestHome.
		case R.id.cancel_trip:
			ivcancel_trip.setBackgroundResource(R.drawable.cancel_hover);
			ivconfirm_trip.setBackgroundResource(R.drawable.confirm);
			Intent cancel = new Intent(GuestBookingForm.this, GuestHome.class);
			startActivity(cancel);
			overridePendingTransition(0, 0);
			finish();
			break;
		}
	}

	private void populateSetDate(int year, int month, int day) {

	}

	/**
	 * Converts 24-hour input to 12-hour text. 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 lose
	 * 12 and become PM. Minutes are zero-padded but hours are not: (14, 5) gives "2:05 PM" and (0,
	 * 30) gives "12:30 AM".
	 */
	private void updateTime(int hours, int mins) {

		String timeSet = "";
		if (hours > 12) {
			hours -= 12;
			timeSet = "PM";
		} else if (hours == 0) {
			hours += 12;
			timeSet = "AM";
		} else if (hours == 12)
			timeSet = "PM";
		else
			timeSet = "AM";

		String minutes = "";
		if (mins < 10)
			minutes = "0" + mins;
		else
			minutes = String.valueOf(mins);

		// Append in a StringBuilder
		String aTime = new StringBuilder().append(hours).append(':')
				.append(minutes).append(" ").append(timeSet).toString();

		// If time_value is neither "1" nor "2", no field is written.
		if (time_value.equalsIgnoreCase("1")) {
			edt_start_time.setText(aTime);
		} else if (time_value.equalsIgnoreCase("2")) {
			edt_end_time.setText(aTime);

		}

	}

	/**
	 * Maps the selected spinner label to get_trip_type, which drives both validation and the
	 * parameters sent. tentative_view is shown only for "Out of Station" and hidden for the other
	 * two labels.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		switch (parent.getId()) 
		{
		case R.id.trip_spin:
			if (trip_spin.getSelectedItem().toString().equalsIgnoreCase("Select Trip Type")) 
			{
				get_trip_type = "";
				tentative_view.setVisibility(View.GONE);
			} 
			else if (trip_spin.getSelectedItem().toString().equalsIgnoreCase("Local Trip")) 
			{
				get_trip_type = "Local Trip";
				tentative_view.setVisibility(View.GONE);
			} 
			else if (trip_spin.getSelectedItem().toString().equalsIgnoreCase("Out of Station")) 
			{
				get_trip_type = "Out of Station";
				tentative_view.setVisibility(View.VISIBLE);

			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Sends the booking in three steps: a progress dialog on the UI thread, the request on a
	 * background thread, and the result on the UI thread. The steps pass data only through the
	 * activity fields get_success, get_id and error.
	 */
	class AUTOMATIC_FORM extends AsyncTask<Void, Void, Void> 
	{
		Dialog dialog;
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progress = new ProgressDialog(GuestBookingForm.this);
			progress.setMessage("Loading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
			
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Any exception from upload is printed and dropped, so onPostExecute still runs and
			// reports whatever upload left in get_success and error.
			try 
			{
				upload();						
			} 
			
		 catch (Exception e2) {
				e2.printStackTrace();
			}
			return null;
		}

		/**
		 * Builds form parameters that start with "&", each value URL-encoded as UTF-8, and adds
		 * no_of_days only for "Out of Station". It then sends them with the booking URL and reads
		 * "success", "id" and "error" from the JSON reply.
		 */
		public void upload() throws Exception 
		{
			// Cleared first, so a failed request is told as one and not as the last result.
			get_success = "";
			error = Utils.REQUEST_FAILED;
			// Stays empty if get_trip_type matches neither trip type.
			String urlParameters = "";
			try 
			{
				if (get_trip_type.equalsIgnoreCase("Local Trip")) 
				{
					urlParameters = "&name="
							+ URLEncoder.encode(get_name1, "UTF-8")
							+ "&phoneno="
							+ URLEncoder.encode(get_phone, "UTF-8")
							+ "&start_date="
							+ URLEncoder.encode(get_start_date, "UTF-8")
							+ "&start_time="
							+ URLEncoder.encode(get_start_time, "UTF-8")
							+ "&start_point="
							+ URLEncoder.encode(get_start_point, "UTF-8")
							+ "&end_point="
							+ URLEncoder.encode(get_end_point, "UTF-8")
							+ "&end_date="
							+ URLEncoder.encode(get_end_date, "UTF-8")
							+ "&end_time="
							+ URLEncoder.encode(get_end_time, "UTF-8")
							+ "&trip_type="
							+ URLEncoder.encode(get_trip_type, "UTF-8")
							+ "&route_type="
							+ URLEncoder.encode(value_trip, "UTF-8")
							+ "&car_type="
							+ URLEncoder.encode(get_car_type, "UTF-8");
				} 
				else if (get_trip_type.equalsIgnoreCase("Out of Station")) 
				{
					urlParameters = "&name="
							+ URLEncoder.encode(get_name1, "UTF-8")
							+ "&phoneno="
							+ URLEncoder.encode(get_phone, "UTF-8")
							+ "&start_date="
							+ URLEncoder.encode(get_start_date, "UTF-8")
							+ "&start_time="
							+ URLEncoder.encode(get_start_time, "UTF-8")
							+ "&start_point="
							+ URLEncoder.encode(get_start_point, "UTF-8")
							+ "&end_point="
							+ URLEncoder.encode(get_end_point, "UTF-8")
							+ "&end_date="
							+ URLEncoder.encode(get_end_date, "UTF-8")
							+ "&end_time="
							+ URLEncoder.encode(get_end_time, "UTF-8")
							+ "&trip_type="
							+ URLEncoder.encode(get_trip_type, "UTF-8")
							+ "&route_type="
							+ URLEncoder.encode(value_trip, "UTF-8")
							+ "&car_type="
							+ URLEncoder.encode(get_car_type, "UTF-8")
							+ "&no_of_days="
							+ URLEncoder.encode(get_days, "UTF-8");
				}
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
			JSONParserClient jsonParser = new JSONParserClient();

			try 
			{
				// A "success" of "1" keeps the booking id and "0" keeps the error text; any other
				// value leaves error at Utils.REQUEST_FAILED.
				JSONObject jsonObject = jsonParser.makaHTTPRequest(Constants.GET_BOKKING_URL_GUEST,urlParameters);
				// optString returns "" when the key is missing, so a reply without "success" falls
				// to the failure branch in onPostExecute.
				get_success = jsonObject.optString("success");
				if (get_success.equalsIgnoreCase("1"))
				{
					get_id = jsonObject.optString("id");
				} 
				else if (get_success.equalsIgnoreCase("0")) 
				{
					error = jsonObject.optString("error");
				}
			}
 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

		/**
		 * On success, shows the toast_view layout in a transparent, untitled dialog, toasts the
		 * booking id, clears the form and saves the phone number. Any other outcome dismisses the
		 * progress dialog and toasts the error text.
		 */
		@Override
		protected void onPostExecute(Void args) 
		{
			try 
			{
				if (get_success.equalsIgnoreCase("1")) {
					dialog = new Dialog(GuestBookingForm.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.toast_view);
					dialog.show();
					progress.dismiss();
	                  
					// Concatenating with "" turns a null id into the text "null" instead of
					// throwing.
					Utils.show_Toast(GuestBookingForm.this, "" + get_id);
					if (get_trip_type.equalsIgnoreCase("Local Trip")) 
					{
						edt_name.setText("");
						edt_phone.setText("");
						edt_days.setText("");
						edt_end_point.setText("");
						local_start_date.setText("");
						edt_start_time.setText("");
						edt_start_point.setText("");
						local_end_date.setText("");
						edt_end_time.setText("");
					}

					else if (get_trip_type.equalsIgnoreCase("Out of Station")) 
					{
						edt_name.setText("");
						edt_phone.setText("");
						edt_days.setText("");
						edt_days.setText("");
						edt_start_point.setText("");
						edt_end_point.setText("");
						local_start_date.setText("");
						edt_start_time.setText("");
						local_end_date.setText("");
						edt_end_time.setText("");
					}
					// commit writes synchronously on the UI thread and saves the booked phone
					// under "phone1".
					SharedPreferences.Editor edt = mypref.edit();
					edt.putString("phone1", get_phone);
					edt.commit();
				} 
				else 
				{
					progress.dismiss();
					Utils.show_Toast(GuestBookingForm.this, "" + error);
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
