/*
 * Presents a manual trip booking form, fills its driver spinner from a server request made when
 * the screen opens, and submits the completed form to a second endpoint. onCreate binds the views,
 * hides or shows the trip_day block based on the launching intent's "key" extra, sets up the
 * slider drawer and starts DRIVER_LIST. Spinner choices are stored in get_driver_d and get_type,
 * and picker dialogs fill the date and time fields. onClick checks the fields in a fixed order and
 * starts MANUAL_FORM only when all of them pass. Both background tasks report through the shared
 * static get_success and error fields, which each task clears before its request and reads in
 * onPostExecute.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TimePicker;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own clicks and spinner selections; find_id registers every clickable view and
 * both spinners against this instance.
 */
public class Manual_Form extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    EditText edt_no_days, edt_destination, edt_start_point, edt_email, edt_phone, edt_name;
    Spinner driver_spin, type_spin;
    String loginId;
    SharedPreferences mypref;
    /**
     * Written by both tasks: DRIVER_LIST leaves the id and name of the last driver in its response
     * here, and MANUAL_FORM puts the new booking id in get_id.
     */
    public static String get_id, get_name;
    /**
     * Kept parallel to driver_name_list, index for index, so a spinner position maps straight to a
     * driver id; index 0 holds the "00" placeholder.
     */
    ArrayList<String> diver_id_list;
    ArrayList<String> driver_name_list;
    ImageView confirm_trip, calnder1, calnder2;
    /**
     * These fields are static so that code outside this activity can reach the date and time
     * fields; find_id reassigns them on each onCreate.
     */
    public static EditText local_start_date, local_end_date, start_timepick1, end_timepicker;
    /**
     * get_success and error carry a task's outcome from doInBackground to onPostExecute; value is
     * set to "1" for the start date or "2" for the end date just before a date picker is shown.
     */
    public static String get_success, error, value = "";
    /**
     * Snapshot of the form, copied from the views when confirm is clicked and read by
     * MANUAL_FORM's upload; get_driver_d starts empty so an untouched driver spinner fails
     * validation.
     */
    String value1, get_driver_d = "", get_type, get_name1, get_phone, get_email, get_start_date, get_start_time, get_end_date, get_end_time, get_start_point, get_destinatiom;
    RelativeLayout trip_day;
    /**
     * Set to "1" or "2" when a time picker opens, so updateTime knows which field to write.
     */
    public static String time_value = "";
    Dialog dialog;
    private DragLayout dl;
    Slider menu_object;

    /**
     * Order matters: find_id binds trip_day before set_visiblity uses it, and the spinner
     * listeners are attached before DRIVER_LIST fills the driver spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manual__form);
        mypref = PreferenceManager.getDefaultSharedPreferences(this);
        loginId = mypref.getString("user_id", "");
        set_notification_bar_colo();
        value1 = getIntent().getStringExtra("key");
        find_id();
        set_visiblity();
        slider();
        new DRIVER_LIST().execute();
    }

    /**
     * Builds the slider menu from the dl layout and this activity, then sets up its drawer.
     */
    private void slider() {
        menu_object = new Slider(dl, Manual_Form.this);
        menu_object.setDrawer();
    }

    /**
     * setStatusBarColor exists only from Lollipop, hence the version check; the flag changes
     * before it let the window paint its own status bar background.
     */
    private void set_notification_bar_colo() {
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.barcolor));
        }
    }

    /**
     * A "key" extra of "1", in any letter case, hides the trip_day block; any other value shows
     * it.
     */
    private void set_visiblity() {
        if (value1.equalsIgnoreCase("1")) {
            trip_day.setVisibility(View.GONE);
        } else {
            trip_day.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view and registers this activity as the listener for both spinners and all six
     * clickable views.
     */
    private void find_id() {
        trip_day = (RelativeLayout) findViewById(R.id.trip_day);
        local_start_date = (EditText) findViewById(R.id.local_start_date);
        local_end_date = (EditText) findViewById(R.id.local_end_date);
        start_timepick1 = (EditText) findViewById(R.id.start_timepick1);
        end_timepicker = (EditText) findViewById(R.id.end_timepicker);
        edt_no_days = (EditText) findViewById(R.id.edt_no_days);
        edt_destination = (EditText) findViewById(R.id.edt_destination);
        edt_start_point = (EditText) findViewById(R.id.edt_start_point);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_name = (EditText) findViewById(R.id.edt_name);
        confirm_trip = (ImageView) findViewById(R.id.confirm_trip);
        calnder1 = (ImageView) findViewById(R.id.calnder1);
        calnder2 = (ImageView) findViewById(R.id.calnder2);

        driver_spin = (Spinner) findViewById(R.id.driver_spin);
        type_spin = (Spinner) findViewById(R.id.type_spin);
        driver_spin.setOnItemSelectedListener(this);
        type_spin.setOnItemSelectedListener(this);
        // type spinner
        ArrayList<String> type_list = new ArrayList<String>();
        // Position 0 is a prompt; onItemSelected turns it into an empty get_type, which blocks
        // submission.
        type_list.add("Select Trip Type");
        type_list.add("Local Trip");
        type_list.add("Out of Station");
        ArrayAdapter<String> adpt = new ArrayAdapter<String>(this, R.layout.spinner_view, R.id.text_main_seen, type_list);
        adpt.setDropDownViewResource(R.layout.spinner_view2);
        type_spin.setAdapter(adpt);
        confirm_trip.setOnClickListener(this);
        local_start_date.setOnClickListener(this);
        local_end_date.setOnClickListener(this);
        start_timepick1.setOnClickListener(this);
        end_timepicker.setOnClickListener(this);

        calnder1.setOnClickListener(this);
        calnder2.setOnClickListener(this);
    }

    /**
     * Routes clicks by view id: confirm submits, the date fields and calendar icons open a date
     * picker, and the time fields open a 24-hour time picker set to the current time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_trip:
                // The form is copied into fields here so that the background task can use the
                // values without touching views.
                get_name1 = edt_name.getText().toString();
                get_email = edt_email.getText().toString();
                get_phone = edt_phone.getText().toString();
                get_start_date = local_start_date.getText().toString();
                get_start_time = start_timepick1.getText().toString();
                get_end_date = local_end_date.getText().toString();
                get_end_time = end_timepicker.getText().toString();
                get_start_point = edt_start_point.getText().toString();
                get_destinatiom = edt_destination.getText().toString();
                // Checks run top to bottom and only the first failure is shown as a toast;
                // MANUAL_FORM starts only when every check passes.
                if (get_driver_d.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Select Driver");
                } else if (get_type.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Select Trip Type");
                } else if (get_name1.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Enter Name");
                } else if (get_phone.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Enter Phone Number");
                } else if (get_phone.contains(" ")) {
                    Utils.show_Toast(getApplicationContext(), "Space Not Allow in Phone Number");
                } else if (get_phone.length() < 10) {
                    Utils.show_Toast(getApplicationContext(), "Please Enter Correct Phone Number");
                } else if (get_email.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Enter Email");
                } else if ((!Utils.isEmailValid(get_email))) {
                    Utils.show_Toast(getApplicationContext(), "Please Enter Valid Email");
                } else if (get_start_date.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Select Start Date");
                } else if (get_start_time.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Select Start Time");
                } else if (get_end_date.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Select End Date");
                } else if (get_end_time.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Select End Time");
                } else if (get_start_point.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Enter Start Point");
                } else if (get_destinatiom.equalsIgnoreCase("")) {
                    Utils.show_Toast(getApplicationContext(), "Please Enter Destinaton");
                } else {
                    new MANUAL_FORM().execute();
                }

                break;
            case R.id.local_start_date:
                // The text field and the calendar icon for the same date set the same value, so
                // either one opens the picker for that field.
                value = "1";
                DialogFragment date_get = new Date_picker();
                date_get.show(getFragmentManager(), "");

                break;
            case R.id.local_end_date:
                value = "2";
                DialogFragment date_get1 = new Date_picker();
                date_get1.show(getFragmentManager(), "Datepicker");
                break;
            case R.id.calnder1:
                value = "1";
                DialogFragment date_get2 = new Date_picker();
                date_get2.show(getFragmentManager(), "");
                break;
            case R.id.calnder2:
                value = "2";
                DialogFragment date_get3 = new Date_picker();
                date_get3.show(getFragmentManager(), "Datepicker");
                break;
            case R.id.start_timepick1:
                // Recorded before the dialog opens, because updateTime reads it only when the user
                // confirms a time.
                time_value = "1";
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // This raw hour:minute text is written first, then updateTime replaces it
                        // with the 12-hour form for the same field.
                        start_timepick1.setText(selectedHour + ":" + selectedMinute);
                        updateTime(selectedHour, selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
                break;
            case R.id.end_timepicker:
                time_value = "2";
                Calendar mcurrentTime1 = Calendar.getInstance();
                int hour1 = mcurrentTime1.get(Calendar.HOUR_OF_DAY);
                int minute1 = mcurrentTime1.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker1;
                mTimePicker1 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        end_timepicker.setText(selectedHour + ":" + selectedMinute);
                        updateTime(selectedHour, selectedMinute);
                    }
                }, hour1, minute1, true);//Yes 24 hour time
                mTimePicker1.setTitle("Select Time");
                mTimePicker1.show();
                break;
        }
    }

    /**
     * Display Selected time in textbox
     */
    private void updateTime(int hours, int mins) {

        // Converts 24-hour time to 12-hour time: 14 becomes 2 PM, 0 becomes 12 AM, 12 stays 12 PM,
        // and 1 to 11 stay as AM.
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


        // Pads single-digit minutes, so 14:05 gives "2:05 PM" rather than "2:5 PM".
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);


        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutes).append(" ").append(timeSet).toString();
        // Any time_value other than "1" or "2" leaves both fields with the raw text set in
        // onTimeSet.
        if (time_value.equalsIgnoreCase("1")) {
            start_timepick1.setText(aTime);
        } else if (time_value.equalsIgnoreCase("2")) {
            end_timepicker.setText(aTime);
        }

    }

    /**
     * Stores the current choice of each spinner; a prompt item clears the stored value so the
     * checks in onClick reject it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.driver_spin:
                String selected_driver = driver_spin.getSelectedItem().toString();
                // Matched by label rather than position, so the placeholder is caught even though
                // diver_id_list also holds an entry ("00") for it.
                if (selected_driver.equalsIgnoreCase("Select Driver")) {
                    get_driver_d = "";
                } else {
                    // The position indexes diver_id_list directly, which works because DRIVER_LIST
                    // builds the id and name lists in step.
                    get_driver_d = diver_id_list.get(position);
                }
                break;
            case R.id.type_spin:
                String selected_type = type_spin.getSelectedItem().toString();
                if (selected_type.equalsIgnoreCase("Select Trip Type")) {
                    get_type = "";
                } else {
                    // The label itself, "Local Trip" or "Out of Station", is what is sent as
                    // trip_type.
                    get_type = selected_type;
                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Submits the form snapshot taken in onClick while a spinner progress dialog is shown, and
     * clears the form on success.
     */
    class MANUAL_FORM extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request and dismissed in onPostExecute on either
            // branch.
            progress = new ProgressDialog(Manual_Form.this);
            progress.setMessage("Loading...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any failure is only printed. onPostExecute still runs and decides from get_success,
            // which upload clears first.
            try {
                upload();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the background thread; reads the get_ fields written by onClick and writes
         * get_success, error and get_id.
         */
        public void upload() throws Exception {
            // Cleared first, so a failed request is told as one and not as the last result.
            get_success = "";
            error = Utils.REQUEST_FAILED;
            String urlParameters = "";
            try {
                // Each value is URL-encoded as UTF-8 and joined as name=value pairs, each starting
                // with "&"; if encoding fails, the request goes out with empty parameters.
                urlParameters = "&user_id=" + URLEncoder.encode(loginId, "UTF-8") + "&name=" + URLEncoder.encode(get_name1, "UTF-8") + "&phoneno=" + URLEncoder.encode(get_phone, "UTF-8") + "&driver_id=" + URLEncoder.encode(get_driver_d, "UTF-8") + "&email=" + URLEncoder.encode(get_email, "UTF-8") + "&start_date=" + URLEncoder.encode(get_start_date, "UTF-8") + "&start_time=" + URLEncoder.encode(get_start_time, "UTF-8") + "&start_point=" + URLEncoder.encode(get_start_point, "UTF-8") + "&end_point=" + URLEncoder.encode(get_destinatiom, "UTF-8") + "&end_date=" + URLEncoder.encode(get_end_date, "UTF-8") + "&end_time=" + URLEncoder.encode(get_end_time, "UTF-8") + "&trip_type=" + URLEncoder.encode(get_type, "UTF-8");


            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            JSONParserClient jsonParser = new JSONParserClient();
            try {
                // Network, URL and JSON failures are caught below and only printed, leaving
                // get_success empty and error at Utils.REQUEST_FAILED.
                JSONObject result = jsonParser.makaHTTPRequest(Constants.GET_MANNUAL_FORM, urlParameters);
                get_success = result.optString("success");
                // "1" means success and carries the new booking id; "0" carries an error message.
                // Any other value leaves get_id as it was and error at Utils.REQUEST_FAILED.
                if (get_success.equalsIgnoreCase("1")) {
                    get_id = result.optString("id");
                } else if (get_success.equalsIgnoreCase("0")) {
                    error = result.optString("error");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        @Override
        protected void onPostExecute(Void args) {
            try {

                // On success the toast shows the returned booking id, then both spinners go back
                // to their prompt item and every text field is emptied, ready for a new booking.
                if (get_success.equalsIgnoreCase("1")) {
                    progress.dismiss();
                    Utils.show_Toast(Manual_Form.this, "" + get_id);
                    driver_spin.setSelection(0);
                    type_spin.setSelection(0);
                    edt_name.setText("");
                    edt_phone.setText("");
                    edt_email.setText("");
                    local_start_date.setText("");
                    local_end_date.setText("");
                    start_timepick1.setText("");
                    end_timepicker.setText("");
                    edt_start_point.setText("");
                    edt_destination.setText("");

                } else {
                    // Any other outcome shows error: the server's message for "0", otherwise
                    // Utils.REQUEST_FAILED.
                    progress.dismiss();
                    Utils.show_Toast(Manual_Form.this, "" + error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the driver list when the screen opens and, on success, installs it as the driver
     * spinner's adapter.
     */
    class DRIVER_LIST extends AsyncTask<Void, Void, Void> {
        Dialog dialog;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(Manual_Form.this);
            progress.setMessage("Loading...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                upload();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public void upload() throws Exception {
            get_success = "";
            error = Utils.REQUEST_FAILED;
            String urlParameters = "";
            // Fresh lists are made on each run, so a repeat fetch does not append to earlier
            // results.
            diver_id_list = new ArrayList<String>();
            driver_name_list = new ArrayList<String>();
            JSONParserClient jsonParser = new JSONParserClient();
            try {
                JSONObject result = jsonParser.makaHTTPRequest(Constants.GET_DRIVERS, urlParameters);
                get_success = result.optString("success");
                if (get_success.equalsIgnoreCase("1")) {
                    // The driver array is read from the "id" key; each element supplies an id and
                    // a name.
                    JSONArray drivers = result.optJSONArray("id");
                    for (int i = 0; i < drivers.length(); i++) {
                        JSONObject driver = drivers.optJSONObject(i);
                        get_id = driver.optString("id");
                        get_name = driver.optString("name");
                        // The placeholder pair is added just before the first driver, so it sits
                        // at index 0 of both lists; with an empty array neither list gets it and
                        // both stay empty.
                        if (i == 0) {
                            diver_id_list.add("00");
                            driver_name_list.add("Select Driver");
                        }
                        diver_id_list.add(get_id);
                        driver_name_list.add(get_name);

                    }

                } else if (get_success.equalsIgnoreCase("0")) {
                    error = result.optString("error");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        @Override
        protected void onPostExecute(Void args) {
            try {

                if (get_success.equalsIgnoreCase("1")) {
                    progress.dismiss();
                    // driver_name_list feeds the spinner, while diver_id_list stays behind for
                    // onItemSelected to map positions to ids.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(Manual_Form.this, R.layout.spinner_view, R.id.text_main_seen, driver_name_list);
                    adapter.setDropDownViewResource(R.layout.spinner_view2);
                    driver_spin.setAdapter(adapter);


                } else {
                    // On failure the spinner keeps whatever adapter it had, and the error is shown
                    // as a toast.
                    progress.dismiss();
                    Utils.show_Toast(Manual_Form.this, "" + error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
