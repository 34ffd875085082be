/*
 * Checks email and password in order and then, when a network is up, runs SIGNIN_LOADER. The
 * loader keeps the whole reply in the json field, and onPostExecute copies the profile out of it
 * once get_success is "1". The guest button skips the request and leaves this screen on the back
 * stack, while a member sign-in finishes it.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.Utils;
import com.torritix.geteasydrive.guestscreens.GuestHome;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Sign-in screen. It checks email and password, posts them in the background and, on success,
 * stores the returned profile under Register's keys and opens HomeScreen. Guests go to GuestHome.
 */
public class SiginScreen extends Activity implements View.OnClickListener {
	private EditText email_edit;
	private EditText pass_edit;
	/**
	 * Shared with the loader: get_email and get_pass are read in the background, and get_success
	 * and error are written there and read back on the UI thread.
	 */
	String get_email, get_pass, get_success, error;
	/**
	 * Last reply from the sign-in service. It is read only when get_success is "1", so a value
	 * left from an earlier try is never used.
	 */
	JSONObject json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sigin_screen);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}
		find_id();
	}

	private void find_id() {
		email_edit = (EditText) findViewById(R.id.email_edit);
		pass_edit = (EditText) findViewById(R.id.pass_edit);
		findViewById(R.id.sign_in_btn).setOnClickListener(this);
		findViewById(R.id.guest_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_btn:
			get_email = email_edit.getText().toString();
			get_pass = pass_edit.getText().toString();
			// Only the first failing check shows a toast and takes focus; the password is tested
			// only for being empty, not for length or content.
			if (get_email.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(), "Please Enter Email.");
				email_edit.requestFocus();
			} else if (!Utils.isEmailValid(get_email)) {
				Utils.show_Toast(getApplicationContext(), "Please Enter Valid Email.");
				email_edit.requestFocus();
			} else if (get_pass.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(), "Please Enter Password.");
				pass_edit.requestFocus();
			} else if (Utils.isNetWorking(getApplicationContext())) {
				new SIGNIN_LOADER().execute();
			} else {
				Utils.show_Toast(getApplicationContext(), "Internet not Available.");
			}
			break;
		case R.id.guest_btn:
			// Guest mode starts GuestHome without calling finish(), so Back returns to sign-in.
			startActivity(new Intent(SiginScreen.this, GuestHome.class));
			overridePendingTransition(0, 0);
			break;
		}
	}

	class SIGNIN_LOADER extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(SiginScreen.this);
			progress.setMessage("Loading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared before each try so that a failed retry cannot reuse an earlier success;
			// error starts as the generic message and is replaced only when the service answers
			// "0".
			get_success = null;
			error = Utils.REQUEST_FAILED;
			try {
				// Both values are URL-encoded as UTF-8 so that characters such as + or & in a
				// password reach the server unchanged.
				json = new JSONParserClient().makaHTTPRequest(Constants.GET_SIGNIN,
						"&email=" + URLEncoder.encode(get_email, "UTF-8")
								+ "&password=" + URLEncoder.encode(get_pass, "UTF-8"));
				get_success = json.optString("success");
				if (get_success.equalsIgnoreCase("0"))
					error = json.optString("error");
			} catch (Exception e) {
				// Any network or JSON failure leaves get_success null, which onPostExecute treats
				// as a failure.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.dismiss();
			if ("1".equalsIgnoreCase(get_success)) {
				// Stores the profile keys for later screens; Contact_Activity prefills from name,
				// email and phone. "phone" comes from the reply's phone_number and "user_id" from
				// its id, and optString stores missing fields as empty strings.
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SiginScreen.this).edit();
				editor.putString("name", json.optString("name"));
				editor.putString("phone", json.optString("phone_number"));
				editor.putString("email", json.optString("email"));
				editor.putString("user_id", json.optString("id"));
				editor.putString("image", json.optString("image"));
				// commit() writes synchronously, so the values are in place before HomeScreen
				// starts.
				editor.commit();
				startActivity(new Intent(SiginScreen.this, HomeScreen.class));
				overridePendingTransition(0, 0);
				// Finishing removes sign-in from the back stack, so Back from HomeScreen does not
				// return to it.
				finish();
			} else {
				Utils.show_Toast(SiginScreen.this, "" + error);
			}
		}
	}
}
