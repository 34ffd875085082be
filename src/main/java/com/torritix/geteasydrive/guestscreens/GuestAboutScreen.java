/*
 * Guest screen that fetches text from the about endpoint and shows it in a text view. onCreate
 * sets a titleless layout and status bar colour, builds the side drawer, looks up the text view,
 * then starts a background task. The task shows a spinner and requests the endpoint with an empty
 * parameter string off the main thread. It stores the success flag, description or error in the
 * activity's fields. Back on the main thread it dismisses the spinner and either shows the
 * description or toasts the error.
 */
package com.torritix.geteasydrive.guestscreens;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torritix.geteasydrive.R;
import com.torritix.geteasydrive.Slider_Utils.DragLayout;
import com.torritix.geteasydrive.Slider_Utils.GuestSlider;
import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.Utils;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestAboutScreen extends Activity {

	private DragLayout dl;
	TextView desc;
	String message;
	String error;
	String get_success;
	GuestSlider menu_object;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guest_about_screen);
		
		Window window = getWindow();

		// draw the system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// finally change the color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(GuestAboutScreen.this.getResources().getColor(R.color.barcolor));

		}
		
		slider();
		// desc must be looked up before the task starts, because onPostExecute writes into it.
		find_id();
		new About_loader().execute();
	}

	private void find_id() {
		desc = (TextView) findViewById(R.id.desc);
	}

	/**
	 * This part is for Slider
	 */
	protected void slider() {
		menu_object = new GuestSlider(dl, this);
		menu_object.setDrawer();
	}
	
	class About_loader extends AsyncTask<Void, Void, Void>{

		private ProgressDialog progress;
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new ProgressDialog(GuestAboutScreen.this);
			progress.setMessage("Loading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any other exception from upload, such as a null response from the parser, is
				// caught here, so onPostExecute still runs and takes the failure branch.
				upload();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public void upload() throws Exception {
			// Defaulting to the failure text means every path that sets no server error, including
			// exceptions and an unknown success value, ends in a toast with Utils.REQUEST_FAILED.
			error = Utils.REQUEST_FAILED;
			String urlParameters = "";

			JSONParserClient jsonParser = new JSONParserClient();

			try {
				JSONObject json = jsonParser.makaHTTPRequest(
						Constants.GET_ABOUTUS, urlParameters);

				// optString yields "" for a missing key, so a response without "success" matches
				// neither branch and keeps the default error.
				get_success = json.optString("success");

				if (get_success.equalsIgnoreCase("1")) {

					message = json.optString("description");

				} 
				else if (get_success.equalsIgnoreCase("0")) {
					error = json.optString("error");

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

				
				// The literal goes first, so a null get_success after a failed request counts as
				// failure instead of throwing.
				if ("1".equalsIgnoreCase(get_success)) {
					progress.dismiss();
					desc.setText(message);

				} else {
					progress.dismiss();
					// If the server sent success "0" without an "error" key, optString gave "", so
					// this toast is blank.
					Utils.show_Toast(GuestAboutScreen.this, ""
							+ error);

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}
	

}
