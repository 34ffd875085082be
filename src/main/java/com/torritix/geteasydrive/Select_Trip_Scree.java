/*
 * Collects a driver-trip booking from a form and posts it to a server. onCreate reads the car type
 * from the launching Intent and reads the saved address, user id, name and phone from default
 * SharedPreferences, then find_id prefills the form and wires every listener. The spinner sets
 * get_trip_type and shows the days section only for out-of-station trips, while the two toggles
 * keep each other opposite and set the route text value_trip. Confirm copies the field texts into
 * instance fields, checks them in a fixed order, and when the network is up runs AUTOMATIC_FORM.
 * That task sends the fields as URL-encoded parameters off the UI thread, then on the UI thread
 * either reports the returned id and clears the form or shows an error.
 */
package com.torritix.geteasydrive;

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

import com.torritix.geteasydrive.Slider_Utils.DragLayout;
import com.torritix.geteasydrive.Slider_Utils.Slider;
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
 * One instance acts as the listener for both toggles, every clickable field and image, and the
 * trip spinner, and each callback dispatches on the view id.
 */
public class Select_Trip_Scree extends FragmentActivity implements CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	// user value
	String login_id, time_value;
	/**
	 * get_success, get_id and error hold the outcome of the last upload and are read by
	 * onPostExecute. get_name1 is the name typed at confirm time, while get_name_p and get_phone_p
	 * are the saved profile values used only to prefill.
	 */
	String get_success, get_id, error, get_name_p, get_phone_p,get_name1;
	// slider
	Slider menu_object;
	private DragLayout dl;
	private Dialog dialog;
	String get_car_type, start_point;
	SharedPreferences mypref;
	private ToggleButton local_toggle, Out_station_toggle;
	private ImageView local_start_date_btn, local_end_date_btn,ivcancel_trip, ivconfirm_trip;
	// edit text
	public static EditText  edt_days, local_start_date,edt_end_point, local_end_date, edt_start_time,
			edt_end_time, edt_name, edt_phone, edt_start_point;
	/**
	 * Set to "1" before a start-date picker and "2" before an end-date picker. It is public and
	 * static, so it can be read without a reference to this activity.
	 */
	public static String value = "";
	private LinearLayout tentative_view;
	// spinner
	Spinner trip_spin;
	/**
	 * Route text sent as route_type. find_id checks the local toggle after attaching the listener,
	 * so when that changes its state onCheckedChanged fills this in.
	 */
	String value_trip = "";

	// for get data
	String get_start_point, get_start_date, get_start_time, get_end_date,
			get_end_point, get_end_time, get_days, get_name, get_phone,
			get_trip_type, get_driver_id, get_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_select__trip__scree);
		get_car_type = getIntent().getStringExtra("key");
		mypref = PreferenceManager.getDefaultSharedPreferences(Select_Trip_Scree.this);
		// Missing keys give empty strings, so the matching fields start blank and the start-point
		// check on confirm catches an unset address.
		get_start_point=mypref.getString("address_net", "");
		login_id=mypref.getString("user_id", "");
		get_name_p=mypref.getString("name", "");
		get_phone_p=mypref.getString("phone", "");
		// Runs on the root view before find_id so that every non-EditText view in the tree gets
		// the keyboard-hiding touch listener.
		setupUI(findViewById(R.id.dl));
		set_notification_bar_color();
		find_id();
		slider();

	}
	private void set_notification_bar_color() {
		
		Window window = getWindow();
		// let the window draw the status bar background itself
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// Translucent status must be cleared for setStatusBarColor below to take effect. That call
		// exists only from Lollipop, hence the version check.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		//setting color for notification bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}
	}
	private void slider() {
		// Passes the drag layout and this activity to Slider, and setDrawer is called right after
		// construction.
		menu_object = new Slider(dl, Select_Trip_Scree.this);
		menu_object.setDrawer();
	}
	private void find_id() {
		// spinner
		trip_spin = (Spinner) findViewById(R.id.trip_spin);
		// ImageView
		ivcancel_trip = (ImageView) findViewById(R.id.cancel_trip);
		ivconfirm_trip = (ImageView) findViewById(R.id.confirm_trip);
		local_end_date_btn = (ImageView) findViewById(R.id.local_end_date_btn);
		local_start_date_btn = (ImageView) findViewById(R.id.local_start_date_btn);
		// EditText
		local_start_date = (EditText) findViewById(R.id.local_start_date);
		local_end_date = (EditText) findViewById(R.id.local_end_date);
		edt_end_time = (EditText) findViewById(R.id.edt_end_time);
		edt_start_time = (EditText) findViewById(R.id.edt_start_time);
		edt_end_point = (EditText) findViewById(R.id.edt_end_point);
		edt_days = (EditText) findViewById(R.id.edt_days);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_start_point = (EditText) findViewById(R.id.edt_start_point);
		// Fills in the values read from preferences in onCreate, which is why onCreate must read
		// them before calling find_id.
		edt_start_point.setText(get_start_point);
		edt_phone.setText(get_phone_p);
		edt_name.setText(get_name_p);
		// ToggleButton
		local_toggle = (ToggleButton) findViewById(R.id.local_trip_toggle);
		Out_station_toggle = (ToggleButton) findViewById(R.id.out_of_station_trip_toggle);
		// linearlayout
		tentative_view = (LinearLayout) findViewById(R.id.tentative_view);
		// spinner_adapter
		ArrayList<String> type_list = new ArrayList<String>();
		// Position 0 is a placeholder. onItemSelected matches these exact texts, ignoring case, so
		// renaming an entry here needs the same change there.
		type_list.add("Select Trip Type");
		type_list.add("Local Trip");
		type_list.add("Out of Station");
		ArrayAdapter<String> type_adpt = new ArrayAdapter<String>(
				Select_Trip_Scree.this, R.layout.spinner_view,
				R.id.text_main_seen, type_list);
		type_adpt.setDropDownViewResource(R.layout.spinner_view2);
		trip_spin.setAdapter(type_adpt);
		trip_spin.setOnItemSelectedListener(Select_Trip_Scree.this);
		// click listeners
		// toggle buttons
		local_toggle.setOnCheckedChangeListener(this);
		Out_station_toggle.setOnCheckedChangeListener(this);

		// Done after both toggle listeners are attached, so a state change here runs
		// onCheckedChanged and sets value_trip. Otherwise the route could stay empty and confirm
		// would stop at "Please Select Route.".
		local_toggle.setChecked(true);
		// imageview
		ivconfirm_trip.setOnClickListener(this);
		ivcancel_trip.setOnClickListener(this);
		// edit text
		local_start_date.setOnClickListener(this);
		local_end_date.setOnClickListener(this);
		edt_end_time.setOnClickListener(this);
		edt_start_time.setOnClickListener(this);
		local_start_date_btn.setOnClickListener(this);
		local_end_date_btn.setOnClickListener(this);
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked local means "Round Trip" and checked out-of-station means "One Side Trip", and
		// each branch forces the other toggle to the opposite state. That setChecked re-enters
		// this method for the other toggle, which computes the same value_trip and finds both
		// states already set. Its setChecked calls change nothing, so the recursion stops.
		// Example: checking out-of-station sets "One Side Trip" and unchecks local, and the
		// re-entered local-false case sets "One Side Trip" again.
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
		switch (v.getId()) {

		case R.id.confirm_trip:
			// Swaps the two images so confirm shows as the active one and cancel as the idle one.
			ivcancel_trip.setBackgroundResource(R.drawable.cancel);
			ivconfirm_trip.setBackgroundResource(R.drawable.confirm_h);

			// Snapshots the texts into fields because upload reads these fields later on the
			// background thread, not the views.
			get_start_point = edt_start_point.getText().toString();
			get_end_point = edt_end_point.getText().toString();
			get_days = edt_days.getText().toString();

			get_start_date = local_start_date.getText().toString();
			get_start_time = edt_start_time.getText().toString();

			get_end_date = local_end_date.getText().toString();
			get_end_time = edt_end_time.getText().toString();
			get_name1=edt_name.getText().toString();
			get_phone = edt_phone.getText().toString();

			// get_trip_type is set by onItemSelected. Checks stop at the first failure and show
			// one toast, and nothing is sent until all pass.
			if(get_trip_type.equalsIgnoreCase(""))
			{
				Utils.show_Toast(Select_Trip_Scree.this, "Please Select Trip Type");
			}
			else if (get_trip_type.equalsIgnoreCase("Local Trip")) {
				
				if(get_name1.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter Name");
				}
				else if(get_phone.equalsIgnoreCase("")){
					Utils.show_Toast(getApplicationContext(), "Please Enter Phone Number");
				}
				else if(get_phone.contains(" ")){
					Utils.show_Toast(getApplicationContext(), "Space Not Allow in Phone Number");
				}
				else if(get_phone.length()<10){
					Utils.show_Toast(getApplicationContext(), "Please Enter Correct Phone Number");
				}
				else if(get_start_point.equalsIgnoreCase("")){
					Utils.show_Toast(getApplicationContext(), "Please Enter Start Point");
				}
				
				else if(get_start_date.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter Start Date");
				}
				else if(get_start_time.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter Start Time.");
				}
				
				else if(get_end_date.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter End Date.");
				}
				else if(get_end_time.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter End Time.");
				}
				
				else if(get_end_point.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter Destination.");
				}
				else if(value_trip.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Select Route.");
				}
				else{
					if(Utils.isNetWorking(getApplicationContext())){
						new AUTOMATIC_FORM().execute();
					}
					else{
						Utils.show_Toast(Select_Trip_Scree.this, "Internet Not Available.");
					}
					 
				}
					
				
			} else if (get_trip_type.equalsIgnoreCase("Out of Station")) {
				
				if(get_name1.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter Name");
				}
				else if(get_phone.equalsIgnoreCase("")){
					Utils.show_Toast(getApplicationContext(), "Please Enter Phone Number");
				}
				else if(get_phone.contains(" ")){
					Utils.show_Toast(getApplicationContext(), "Space Not Allow in Phone Number");
				}
				else if(get_phone.length()<10){
					Utils.show_Toast(getApplicationContext(), "Please Enter Correct Phone Number");
				}
				
				else if(get_days.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter No of Days.");
				}
				else if(get_start_point.equalsIgnoreCase("")){
					Utils.show_Toast(getApplicationContext(), "Please Enter Start Point");
				}
				
				else if(get_start_date.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter Start Date");
				}
				else if(get_start_time.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter Start Time.");
				}
				
				else if(get_end_date.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter End Date.");
				}
				else if(get_end_time.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter End Time.");
				}
				
				else if(get_end_point.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Enter Destination.");
				}
				else if(value_trip.equalsIgnoreCase("")){
					Utils.show_Toast(Select_Trip_Scree.this, "Please Select Route.");
				}
				
				else{
					if(Utils.isNetWorking(getApplicationContext())){
						new AUTOMATIC_FORM().execute();
					}
					else{
						Utils.show_Toast(Select_Trip_Scree.this, "Internet Not Available.");
					}
					 
				}
			}
			break;
		case R.id.local_start_date:
			// Marks the start date as the target before the Date_picker dialog is shown. The
			// end-date cases below set "2" instead.
			value = "1";
			DialogFragment date_get = new Date_picker();
			date_get.show(getFragmentManager(), "11");
			
			break;
		case R.id.local_start_date_btn:
			value = "1";
			DialogFragment date_get2 = new Date_picker();
			date_get2.show(getFragmentManager(), "11");
			
			break;
		case R.id.edt_start_time:
			// Tells updateTime to write into the start-time field. The picker opens at the current
			// hour and minute in 24-hour mode.
			time_value = "1";
			Calendar mcurrentTime = Calendar.getInstance();
			int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
			int minute = mcurrentTime.get(Calendar.MINUTE);
			TimePickerDialog mTimePicker = new TimePickerDialog(
					Select_Trip_Scree.this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker,
								int selectedHour, int selectedMinute) {
							// Raw text such as "9:5" is written first and is replaced at once by
							// updateTime's 12-hour text.
							edt_start_time.setText(selectedHour + ":"
									+ selectedMinute);
							updateTime(selectedHour, selectedMinute);
						}
					}, hour, minute, true);// Yes 24 hour time
			mTimePicker.setTitle("Select Time");
			mTimePicker.show();
			break;
		case R.id.local_end_date:
			value = "2";
			DialogFragment date_get1 = new Date_picker();
			date_get1.show(getFragmentManager(), "Datepicker");
			break;
		case R.id.local_end_date_btn:
			value = "2";
			DialogFragment date_get3 = new Date_picker();
			date_get3.show(getFragmentManager(), "Datepicker");
			break;
		case R.id.edt_end_time:
			// Same as the start-time case, but "2" routes updateTime's result into the end-time
			// field.
			time_value = "2";
			Calendar mcurrentTime1 = Calendar.getInstance();
			int hour1 = mcurrentTime1.get(Calendar.HOUR_OF_DAY);
			int minute1 = mcurrentTime1.get(Calendar.MINUTE);
			TimePickerDialog mTimePicker1 = new TimePickerDialog(
					Select_Trip_Scree.this,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker,
								int selectedHour, int selectedMinute) {
							edt_end_time.setText(selectedHour + ":"
									+ selectedMinute);
							updateTime(selectedHour, selectedMinute);
						}
					}, hour1, minute1, true);// Yes 24 hour time
			mTimePicker1.setTitle("Select Time");
			mTimePicker1.show();
			break;
			
		case R.id.cancel_trip:
			ivcancel_trip.setBackgroundResource(R.drawable.cancel_hover);
			ivconfirm_trip.setBackgroundResource(R.drawable.confirm);
			// Opens HomeScreen with no transition animation and finishes this activity, so back
			// does not return to the half-filled form.
			Intent i = new Intent(Select_Trip_Scree.this, HomeScreen.class);
			startActivity(i);
			overridePendingTransition(0, 0);
			finish();
			break;

		default:
			break;
		}

	}
	private void populateSetDate(int year, int month, int day) {
	}

	/**
	 * Converts 24-hour values to 12-hour text with a zero-padded minute. Examples: 0:05 becomes
	 * "12:05 AM", 9:45 becomes "9:45 AM", 12:30 becomes "12:30 PM" and 15:07 becomes "3:07 PM".
	 * The result goes to the field chosen by time_value, and any other value writes nothing.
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

		String aTime = hours + ":" + minutes + " " + timeSet;
		if (time_value.equalsIgnoreCase("1")) {
			edt_start_time.setText(aTime);
		} else if (time_value.equalsIgnoreCase("2")) {
			edt_end_time.setText(aTime);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.trip_spin:
			// The selected text decides the trip type. The days section is visible only for "Out
			// of Station", the one type whose upload includes no_of_days.
			if (trip_spin.getSelectedItem().toString()
					.equalsIgnoreCase("Select Trip Type")) {
				get_trip_type = "";
				tentative_view.setVisibility(View.GONE);
			} else if (trip_spin.getSelectedItem().toString()
					.equalsIgnoreCase("Local Trip")) {
				get_trip_type = "Local Trip";
				tentative_view.setVisibility(View.GONE);
			} else if (trip_spin.getSelectedItem().toString()
					.equalsIgnoreCase("Out of Station")) {
				get_trip_type = "Out of Station";
				tentative_view.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Walks the view tree depth-first. Each view that is not an EditText gets a touch listener
	 * that hides the soft keyboard and returns false, so the touch is still handled normally. The
	 * listener replaces any touch listener the view already had.
	 */
	public void setupUI(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					Utils.hideSoftKeyboard(Select_Trip_Scree.this);
					return false;
				}

			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}

	// automatically upload form data to the server
	class AUTOMATIC_FORM extends AsyncTask<Void, Void, Void> {
		/**
		 * dialog holds the success popup. The task shows a spinner in onPreExecute on the UI
		 * thread, runs upload on a worker thread, and closes the spinner in onPostExecute back on
		 * the UI thread.
		 */
		Dialog dialog;
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(Select_Trip_Scree.this);
			progress.setMessage("Loading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Every exception from upload is caught and printed, so onPostExecute still runs and
			// reports from get_success and error.
			try {
				upload();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Builds the query string from the fields captured at confirm. Both trip types send the
		 * same keys, and out-of-station also appends no_of_days. The string starts with "&" and
		 * goes to makaHTTPRequest together with Constants.GET_BOKKING_URL.
		 */
		public void upload() throws Exception {
			// Cleared first, so a failed request is told as one and not as the last result.
			get_success = "";
			error = Utils.REQUEST_FAILED;
			String urlParameters = "";
			try {
				
				// If the type matches neither branch, urlParameters stays empty. onClick only
				// starts this task for the two listed types.
				if (get_trip_type.equalsIgnoreCase("Local Trip")) {
				 urlParameters = "&user_id="
						+ URLEncoder.encode(login_id, "UTF-8") + "&name="
						+ URLEncoder.encode(get_name1, "UTF-8") + "&phoneno="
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
						+ URLEncoder.encode(value_trip, "UTF-8") +
						"&car_type="+URLEncoder.encode(get_car_type, "UTF-8");

				}
				else if(get_trip_type.equalsIgnoreCase("Out of Station")) 
				{
					 urlParameters = "&user_id="
								+ URLEncoder.encode(login_id, "UTF-8") + "&name="
								+ URLEncoder.encode(get_name1, "UTF-8") + "&phoneno="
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
								+ URLEncoder.encode(value_trip, "UTF-8") +
								"&car_type="+URLEncoder.encode(get_car_type, "UTF-8")+
								"&no_of_days="+URLEncoder.encode(get_days, "UTF-8");
					} 
				
			} catch (UnsupportedEncodingException e1) {
				// UTF-8 is a standard charset, so this catch is not expected to run. If it did,
				// the assignment would not have completed and urlParameters would stay empty.
				e1.printStackTrace();
			}
			// If the request or JSON handling throws below, get_success stays empty and error
			// keeps the REQUEST_FAILED value set at the start, so onPostExecute takes its failure
			// branch.
			JSONParserClient jsonParser = new JSONParserClient();
			try {
				JSONObject json = jsonParser.makaHTTPRequest(Constants.GET_BOKKING_URL, urlParameters);
				// optString returns "" when a key is absent, so a reply without "success" matches
				// neither branch. Only "1" stores a booking id and only "0" replaces the error
				// message.
				get_success=json.optString("success");
				if(get_success.equalsIgnoreCase("1")) {
					get_id=json.optString("id");
				}
				else if(get_success.equalsIgnoreCase("0")){
					error=json.optString("error");					
				}
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(Void args) {

			try {
				// Success shows a borderless dialog with the toast_view layout, closes the spinner
				// and toasts the returned id. It then clears the entered fields, but the start
				// point keeps its text and the spinner and toggles keep their choices.
				if (get_success.equalsIgnoreCase("1")) {
					
					dialog = new Dialog(Select_Trip_Scree.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.toast_view);
					dialog.show();
					progress.dismiss();
					Utils.show_Toast(Select_Trip_Scree.this, get_id+"");
					if(get_trip_type.equalsIgnoreCase("Local Trip")) {
						
						edt_name.setText("");
						edt_phone.setText("");
						edt_days.setText("");
						edt_end_point.setText("");
						local_start_date.setText("");
						edt_start_time.setText("");
						local_end_date.setText("");
						edt_end_time.setText("");
						
					}
					else if(get_trip_type.equalsIgnoreCase("Out of Station")){
						edt_name.setText("");
						edt_phone.setText("");
						edt_days.setText("");
						edt_days.setText("");
						edt_end_point.setText("");
						local_start_date.setText("");
						edt_start_time.setText("");
						local_end_date.setText("");
						edt_end_time.setText("");
					}
						
				} else {
					// error is either the server's "error" text for success "0" or the
					// REQUEST_FAILED value set at the start of upload for any other outcome.
					progress.dismiss();
					Utils.show_Toast(Select_Trip_Scree.this, error+"");
				}

			} catch (Exception e) {
				// Any exception while showing the result is printed only, so the screen stays as
				// it was.
				e.printStackTrace();
			}
		}
	}

}
