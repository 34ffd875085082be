/*
 * Collects a support message and posts it to the contact service, with name, email and phone
 * prefilled from the default shared preferences that SiginScreen writes. onCreate builds the
 * window and views, then calls slider(), which subclasses such as GuestContact override to set up
 * a different drawer. A click on send checks the fields in order and, when a network is up, starts
 * CONTACT_LOADER. The loader reads the get_* fields that onClick filled and writes get_success and
 * error for onPostExecute, so these fields are the only link between the UI thread and the
 * background work.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.torritix.geteasydrive.Slider_Utils.Slider;
import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.Utils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Support form. Name, email and phone start from the stored profile; the checked form is posted in
 * the background.
 */
public class Contact_Activity extends Activity implements View.OnClickListener {
	EditText edt_name, edt_email, edt_phone, edt_message;
	/**
	 * Written by onClick and the loader; get_success ends up as "1" on success, as "0" or other
	 * text from the server, or as null when the request threw.
	 */
	String get_name, get_email, get_phone, get_message, get_success, error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact);
		Window window = getWindow();
		// Lets the window paint the status bar itself; the colour call exists only from Lollipop
		// on, so it sits behind the version check.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}
		find_id();
		slider();
	}

	protected void slider() {
		new Slider(null, this).setDrawer();
	}

	private void find_id() {
		SharedPreferences mypref = PreferenceManager.getDefaultSharedPreferences(this);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_message = (EditText) findViewById(R.id.edt_message);
		// Stays empty when no profile has been stored, for example for a guest who never signed
		// in.
		edt_name.setText(mypref.getString("name", ""));
		edt_email.setText(mypref.getString("email", ""));
		edt_phone.setText(mypref.getString("phone", ""));
		findViewById(R.id.send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			get_name = edt_name.getText().toString();
			get_email = edt_email.getText().toString();
			get_phone = edt_phone.getText().toString();
			get_message = edt_message.getText().toString();
			// Only the first failing check is reported and focused; an empty name, for example,
			// hides an invalid email until the name is filled. The email pattern is tested only
			// after the empty check, so each case gets its own message.
			if (get_name.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(), "Please Enter Name.");
				edt_name.requestFocus();
			} else if (get_email.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(), "Please Enter Email.");
				edt_email.requestFocus();
			} else if (!Utils.isEmailValid(get_email)) {
				Utils.show_Toast(getApplicationContext(), "Please Enter Valid Email.");
				edt_email.requestFocus();
			} else if (get_phone.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(), "Please Enter Mobile No.");
				edt_phone.requestFocus();
			} else if (get_message.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(), "Please Enter Message.");
				edt_message.requestFocus();
			} else if (Utils.isNetWorking(getApplicationContext())) {
				// Runs only after every field check passes, so an offline user still sees field
				// errors first, and nothing is sent without a connection.
				new CONTACT_LOADER().execute();
			} else {
				Utils.show_Toast(getApplicationContext(), "Internet not Available.");
			}
			break;
		}
	}

	class CONTACT_LOADER extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(Contact_Activity.this);
			progress.setMessage("Loading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared so a failed resend cannot show the previous send's outcome.
			get_success = null;
			// This default message stays unless the server answers success "0" with its own error;
			// a missing success key gives "" and also keeps it.
			error = Utils.REQUEST_FAILED;
			try {
				// Each value is URL-encoded as UTF-8 so that & or = in the text cannot split the
				// form body; "6 am & back", for example, is sent as 6+am+%26+back.
				JSONObject json = new JSONParserClient().makaHTTPRequest(Constants.GET_CONTACTUS,
						"&name=" + URLEncoder.encode(get_name, "UTF-8")
								+ "&email=" + URLEncoder.encode(get_email, "UTF-8")
								+ "&phoneno=" + URLEncoder.encode(get_phone, "UTF-8")
								+ "&message=" + URLEncoder.encode(get_message, "UTF-8"));
				get_success = json.optString("success");
				if (get_success.equalsIgnoreCase("0"))
					error = json.optString("error");
			} catch (Exception e) {
				// Network, HTTP and JSON failures all end here, which leaves get_success null so
				// that onPostExecute shows error.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.dismiss();
			// The constant comes first so that a null get_success simply counts as a failure.
			if ("1".equalsIgnoreCase(get_success)) {
				Utils.show_Toast(Contact_Activity.this, "Thank you for contacting us");
				// Only the message is cleared; name, email and phone stay filled for another send.
				edt_message.setText("");
			} else {
				Utils.show_Toast(Contact_Activity.this, "" + error);
			}
		}
	}
}
