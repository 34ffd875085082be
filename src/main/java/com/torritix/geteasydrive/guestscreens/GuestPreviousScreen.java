/*
 * Starts PRIVUS_LOADER from onCreate, so the list loads once each time the screen is created. The
 * loader posts the stored guest phone and turns each object of the reply's "id" array into a
 * Preivous_model in data. onPostExecute then either binds data to the list through
 * Preivous_adapter or shows error when nothing was loaded.
 */
package com.torritix.geteasydrive.guestscreens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.torritix.geteasydrive.R;
import com.torritix.geteasydrive.Slider_Utils.GuestSlider;
import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.Utils;
import com.torritix.geteasydrive.adapters.Preivous_adapter;
import com.torritix.geteasydrive.models.Preivous_model;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A guest's previous bookings, looked up by the phone number the last guest booking stored under
 * "phone1".
 */
public class GuestPreviousScreen extends Activity {
	ListView previous_listview;
	/**
	 * Filled on the background thread and read in onPostExecute; AsyncTask makes the background
	 * writes visible there.
	 */
	ArrayList<Preivous_model> data = new ArrayList<Preivous_model>();
	/**
	 * Reset to the generic failure text on each run, and replaced by the server's error when
	 * success is "0".
	 */
	String error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guest_previous_screen);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}
		previous_listview = (ListView) findViewById(R.id.privous_list);
		new GuestSlider(null, this).setDrawer();
		new PRIVUS_LOADER().execute();
	}

	class PRIVUS_LOADER extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(GuestPreviousScreen.this);
			progress.setMessage("Loading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			error = Utils.REQUEST_FAILED;
			try {
				// Empty when no guest booking has been stored on this device; the request is still
				// sent, with an empty phoneno.
				String phone = PreferenceManager.getDefaultSharedPreferences(GuestPreviousScreen.this).getString("phone1", "");
				JSONObject json = new JSONParserClient().makaHTTPRequest(Constants.GET_GUEST_PREVUS_LIST,
						"&phoneno=" + URLEncoder.encode(phone, "UTF-8"));
				String get_success = json.optString("success");
				if (get_success.equalsIgnoreCase("1")) {
					// The rows sit under the key "id". If that key is missing or is not an array,
					// rows is null and the loop throws, and the catch turns this into the generic
					// error.
					JSONArray rows = json.optJSONArray("id");
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.optJSONObject(i);
						// Arguments follow the Preivous_model constructor order, and optString
						// turns absent keys into empty strings.
						data.add(new Preivous_model(row.optString("id"), row.optString("name"),
								row.optString("start_point"), row.optString("end_point"), row.optString("driver_id"),
								row.optString("phone_number"), row.optString("email"), row.optString("start_date"),
								row.optString("end_date"), row.optString("start_time"), row.optString("end_time"),
								row.optString("date"), row.optString("trip_type")));
					}
				} else if (get_success.equalsIgnoreCase("0")) {
					error = json.optString("error");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.dismiss();
			// Any empty result becomes a toast, so a success with zero rows still shows the
			// generic error text.
			if (data.size() == 0) {
				Utils.show_Toast(GuestPreviousScreen.this, "" + error);
			} else {
				previous_listview.setAdapter(new Preivous_adapter(GuestPreviousScreen.this,
						R.layout.previous_booking_view, data));
			}
		}
	}
}
