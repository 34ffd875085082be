/*
 * Loads the signed-in user's previous bookings from the server and shows them in a list. onCreate
 * reads the saved user id, colours the status bar, looks up the list view, builds the slide menu
 * and then starts PRIVUS_LOADER. The loader sends the user id to the booking-list endpoint on a
 * worker thread and turns each returned entry into a Preivous_model in the activity's data field.
 * Back on the UI thread it either binds that list to the view or shows a toast. The task shares
 * the activity's fields, so the view lookup must finish before the task starts.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.torritix.geteasydrive.Slider_Utils.DragLayout;
import com.torritix.geteasydrive.Slider_Utils.Slider;
import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.Utils;
import com.torritix.geteasydrive.adapters.Preivous_adapter;
import com.torritix.geteasydrive.models.Preivous_model;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviousBookingActivity extends Activity {

    ListView previous_listview;
    Slider menu_object;
    private DragLayout dl;

    ArrayList<Preivous_model> data;
    Preivous_adapter adapter;

    String id,name,start_point,end_point,driver_id,phone_number,email,start_date,end_date,start_time,end_time,date,trip_type,
            get_success,loginid,error;
    SharedPreferences myPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_previous_booking);

        myPref = PreferenceManager.getDefaultSharedPreferences(this);
        // When no "user_id" has been saved, loginid is an empty string and the request is still
        // sent with an empty user_id value.
        loginid = myPref.getString("user_id", "");

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // setStatusBarColor exists only from API 21, so this guard keeps older devices from
        // calling a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.barcolor));
        }

        // This must run before the loader starts, because onPostExecute sets the adapter on
        // previous_listview.
        find_id();

        slider();

        new PRIVUS_LOADER().execute();
    }

    private void slider() {
        menu_object = new Slider(dl, this);
        menu_object.setDrawer();
    }

    private void find_id() {

        previous_listview=(ListView)findViewById(R.id.privous_list);

        data = new ArrayList<Preivous_model>();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread, so the dialog and list are touched only in the first two.
     */
    class PRIVUS_LOADER extends AsyncTask<Void,Void,Void> {
        Dialog dialog;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(PreviousBookingActivity.this);
            progress.setMessage("Loading...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception from upload is swallowed here, so onPostExecute still runs and treats
            // the result as an empty list.
            try {
                upload();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        public void upload() throws Exception {
            String urlParameters = "";
            // Resetting data means the list holds only this response's entries. Presetting error
            // means any path that never assigns it leaves the generic failure text for the toast.
            data = new ArrayList<Preivous_model >();
            error = Utils.REQUEST_FAILED;

            try {
                // The parameter string starts with "&"; for example, loginid "42" gives
                // "&user_id=42". Encoding keeps characters such as spaces or "&" in the id from
                // breaking the query.
                urlParameters += "&user_id="
                        + URLEncoder.encode(loginid, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            JSONParserClient jsonParser = new JSONParserClient();
            try {
                JSONObject jsonResponse = jsonParser.makaHTTPRequest(
                        Constants.GET_PreVUS_LIST, urlParameters);
                // optString returns an empty string for a missing key, so neither branch below
                // matches and error keeps Utils.REQUEST_FAILED.
                get_success = jsonResponse.optString("success");

                if (get_success.equalsIgnoreCase("1")) {
                    // The booking entries are read from the array stored under the "id" key of the
                    // response.
                    JSONArray usertripJsonArry = jsonResponse.optJSONArray("id");
                    for (int i = 0; i < usertripJsonArry.length(); ++i) {
                        JSONObject tripJsonObject = usertripJsonArry.optJSONObject(i);
                        // These activity fields are overwritten on every pass, and each model is
                        // built from the current values. Missing keys become empty strings, and
                        // the argument order in the constructor call below must match
                        // Preivous_model's parameters.
                        id = tripJsonObject.optString("id");
                        name = tripJsonObject.optString("name");
                        start_point = tripJsonObject.optString("start_point");
                        end_point = tripJsonObject.optString("end_point");
                        driver_id = tripJsonObject.optString("driver_id");
                        phone_number = tripJsonObject.optString("phone_number");
                        email = tripJsonObject.optString("email");
                        start_date = tripJsonObject.optString("start_date");
                        end_date = tripJsonObject.optString("end_date");
                        start_time = tripJsonObject.optString("start_time");
                        end_time = tripJsonObject.optString("end_time");
                        date = tripJsonObject.optString("date");
                        trip_type = tripJsonObject.optString("trip_type");

                        Preivous_model booking = new  Preivous_model(id,name,start_point,end_point,driver_id,phone_number,email,start_date,end_date,start_time,end_time,date,trip_type);
                        data.add(booking);
                    }
                }else if(get_success.equalsIgnoreCase("0")){
                    // With success "0" the server's own error text is used; if that key is missing
                    // the toast shows an empty message.
                    error=jsonResponse.optString("error");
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
        protected void onPostExecute(Void result) {
            try {
                // An empty list covers both a "0" response and any failed or unmatched response;
                // the toast shows the server's error text, or Utils.REQUEST_FAILED.
                if (data.size() == 0) {
                    // The progress dialog is dismissed in both branches so the spinner never stays
                    // on screen after the task finishes.
                    progress.dismiss();
                    Utils.show_Toast(PreviousBookingActivity.this, ""+error);
                } else {
                    // Each row uses the previous_booking_view layout, filled from the parsed list.
                    adapter = new Preivous_adapter(PreviousBookingActivity.this,
                            R.layout.previous_booking_view, data);
                    previous_listview.setAdapter(adapter);
                    progress.dismiss();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
