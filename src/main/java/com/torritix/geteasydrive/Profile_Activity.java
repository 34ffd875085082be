/*
 * Shows the signed-in user's profile, lets them edit it and pick a new photo, and sends the
 * changes to the server. On create it reads the user id from the default shared preferences, binds
 * the views with every field disabled, and starts GetDeatils, which posts the id and fills the
 * fields from the JSON reply. The edit icon enables the fields and reveals the photo and done
 * buttons. Done copies the fields into strings, checks them, and runs EDIT_PROFILE, which posts
 * them with an optional base64 image and, on success, stores the returned values in preferences.
 * Both tasks write the same get_* fields, get_success and error on a background thread and read
 * them back in onPostExecute. onActivityResult sets image_str and base64, which the edit upload
 * reads.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritix.geteasydrive.Utilities.Constants;
import com.torritix.geteasydrive.Utilities.JSONParserClient;
import com.torritix.geteasydrive.Utilities.RoundedTransformation;
import com.torritix.geteasydrive.Utilities.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile_Activity extends Activity implements OnClickListener {
	ImageView user_image, edit_profile, back, get_pic, done;
	EditText name_edit, email_edit, office_edit, mobile_edit, home_edit;
	/**
	 * name, email, phone, office_add and home_add hold the typed values set by get_values. The
	 * get_* fields hold the last server reply. image_str and base64 describe the photo chosen in
	 * this session.
	 */
	String name, email, phone, office_add, image_str, base64, error,
			get_success, get_id, get_name_j, get_office_j, get_email_j,
			get_phone_j, get_image_j,get_home_j, login_id;
	String home_add;
	Context ctx = this;
	SharedPreferences mypref;
	TextView Uer_name;
	Bitmap bitmap1, photo;
	private Object bitmap2;
	/**
	 * File the camera app writes to. It is set before the camera is launched and read back when
	 * request code 1 returns.
	 */
	Uri mUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profile_);
		mypref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Defaults to an empty string when no user_id is stored. It is sent as the id parameter in
		// both requests.
		login_id = mypref.getString("user_id", "");
		// The camera's target file outlives a screen recreated while the camera app is open.
		if (savedInstanceState != null)
			mUri = savedInstanceState.getParcelable("mUri");
		// Must run before GetDeatils starts, because that task's onPostExecute writes into these
		// views.
		find_id();

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}

		new GetDeatils().execute();

	}

	private void find_id() {
		user_image = (ImageView) findViewById(R.id.user_image);
		edit_profile = (ImageView) findViewById(R.id.edit_profile);
		back = (ImageView) findViewById(R.id.back);
		get_pic = (ImageView) findViewById(R.id.get_pic);
		done = (ImageView) findViewById(R.id.done);

		name_edit = (EditText) findViewById(R.id.name_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
		office_edit = (EditText) findViewById(R.id.office_edit);
		home_edit = (EditText) findViewById(R.id.home_edit);
		mobile_edit = (EditText) findViewById(R.id.mobile_edit);
		name_edit.setEnabled(false);
		office_edit.setEnabled(false);
		home_edit.setEnabled(false);
		email_edit.setEnabled(false);
		mobile_edit.setEnabled(false);
		Uer_name = (TextView) findViewById(R.id.Uer_name);

		// The photo and done buttons stay hidden until the edit icon is tapped.
		get_pic.setVisibility(View.INVISIBLE);
		done.setVisibility(View.INVISIBLE);
		get_pic.setOnClickListener(this);
		done.setOnClickListener(this);
		back.setOnClickListener(this);
		edit_profile.setOnClickListener(this);
		// Moves the edit icon above overlapping siblings so it is drawn on top and can take taps.
		edit_profile.bringToFront();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_profile:
			get_pic.setVisibility(View.VISIBLE);
			done.setVisibility(View.VISIBLE);
			name_edit.setEnabled(true);
			office_edit.setEnabled(true);
			home_edit.setEnabled(true);
			email_edit.setEnabled(true);
			mobile_edit.setEnabled(true);

			break;

		
		case R.id.get_pic:
			 openCamera();
			break;
		
		case R.id.done:
			// The checks read the strings get_values just filled. They run in order, and only the
			// first failing one shows its toast and focuses its field. The request is sent only
			// when all of them pass.
			get_values();
			if (name.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(),
						"Please Enter Name.");
				name_edit.requestFocus();
			} else if (email.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(),
						"Please Enter Email.");
				email_edit.requestFocus();
			} else if (Utils.isEmailValid(email) == false) {
				Utils.show_Toast(getApplicationContext(),
						"Please Enter Valid Email.");
				email_edit.requestFocus();
				
			} 
			else if (office_add.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(),
						"Please Enter Office Address.");
				office_edit.requestFocus();
			}
			else if (home_add.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(),
						"Please Enter Home Address.");
				home_edit.requestFocus();
			}

			else if (phone.equalsIgnoreCase("")) {
				Utils.show_Toast(getApplicationContext(),
						"Please Enter Mobile No.");
				mobile_edit.requestFocus();
			} else if (phone.length() < 10){
				Utils.show_Toast(getApplicationContext(),
						"Please Entere 10 Digits No.");
				mobile_edit.requestFocus();
			}else if (phone.contains(" ")){
				Utils.show_Toast(getApplicationContext(),
						"Space Not Allowed in Mobile No.");
				mobile_edit.requestFocus();
			}
			else 

			new EDIT_PROFILE().execute();

			break;

		case R.id.back:
			// Leaves by starting HomeScreen with no transition animation and finishing this
			// screen, so it is not kept on the back stack.
			Intent i = new Intent(ctx, HomeScreen.class);
			startActivity(i);
			overridePendingTransition(0, 0);
			finish();
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target so the result for request code 1 can still find the file after
		// recreation.
		outState.putParcelable("mUri", mUri);
	}

	private void get_values() {
		name = name_edit.getText().toString();
		email = email_edit.getText().toString();
		office_add = office_edit.getText().toString();
		home_add = home_edit.getText().toString();
		phone = mobile_edit.getText().toString();

	}

	@Override
	public void onBackPressed() {
		// The default handling already finishes this activity; HomeScreen is then started
		// explicitly as well.
		super.onBackPressed();
		Intent i = new Intent(ctx, HomeScreen.class);
		startActivity(i);
		overridePendingTransition(0, 0);
		finish();
	}
	
	private void openCamera() {
		Profile_Activity.this.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(
						Profile_Activity.this).create();

				alertDialog.setTitle("Select resource");
				alertDialog.setCancelable(true);

				// Gallery sends ACTION_PICK through a chooser with request code 1234. The chosen
				// image's URI comes back in the result intent.
				alertDialog.setButton("Gallery",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(Intent.createChooser(
										intent, "Complete action using"), 1234);
							}
						});

				alertDialog.setButton2("Camera",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// The file name is pic_ plus the current time in milliseconds with
								// a .jpg ending, created in the external storage root. Passing it
								// as EXTRA_OUTPUT makes the camera write the full image there
								// instead of returning it in the intent.
								mUri = Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(), "pic_"
										+ String.valueOf(System
												.currentTimeMillis()) + ".jpg"));
								intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
								startActivityForResult(intent, 1);

							}
						});

				alertDialog.show();
			}
		});
	}

	/**
	 * Asks the media store for the DATA column of the URI and returns the first row's value. If
	 * anything throws, for example when the cursor is null or lacks the column, it falls back to
	 * the URI's own path.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			System.out.println("column_index of selected image is:"
					+ column_index);
			cursor.moveToFirst();
			System.out.println("selected image path is:"
					+ cursor.getString(column_index));

			res = cursor.getString(column_index);
		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}

	// 1234: picked from gallery, 1: captured with camera
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked image is shown rounded and cropped to 160 by 160 by Picasso. Its bitmap is then
		// encoded by Utils.getStringImage into base64 for the upload. Failures are only printed.
		if (requestCode == 1234) {
			if (resultCode == RESULT_OK) {
				try {
					Uri selectedImageUri = data.getData();
					image_str = getRealPathFromURI(selectedImageUri);
					Picasso.with(getApplicationContext())
							.load(selectedImageUri)
							.transform(new RoundedTransformation(80, 0))
							.resize(160, 160).centerCrop().into(user_image);
				

					bitmap1 = MediaStore.Images.Media.getBitmap(
							getContentResolver(), selectedImageUri);
					base64 = Utils.getStringImage(bitmap1);
					
				} catch (Exception e) {
					e.printStackTrace();

				}
			} else if (resultCode == RESULT_CANCELED) {
				try {

					// Clearing both values makes the next upload leave out the image parameter.
					image_str = "";
					base64 = "";
					Toast.makeText(getApplicationContext(),
							"User Cancelled Image Select", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			try {
				if (requestCode == 1) {
					if (resultCode == RESULT_OK) {
						// The camera result is read from mUri rather than from the returned
						// intent, because EXTRA_OUTPUT told the camera where to write.
						image_str = getRealPathFromURI(mUri);
						bitmap1 = MediaStore.Images.Media.getBitmap(
								getContentResolver(), mUri);
						base64 = Utils.getStringImage(bitmap1);

						Picasso.with(getApplicationContext()).load(mUri)
								.transform(new RoundedTransformation(80, 0))
								.resize(160, 160).centerCrop().into(user_image);
					} else if (resultCode == RESULT_CANCELED) {
						image_str = "";
						base64 = "";
						Toast.makeText(getApplicationContext(),
								"User Cancelled Image Capture",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Shows a spinner, sends the edited profile off the main thread, then reports the result and
	 * updates preferences on the main thread.
	 */
	class EDIT_PROFILE extends AsyncTask<Void, Void, Void> {
		Dialog dialog;
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(Profile_Activity.this);
			progress.setMessage("Loading...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Network errors are only printed. get_success then stays as upload cleared it.
				upload();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		public void upload() throws Exception {

			// Cleared first, so a failed request is told as one and not as the last result.
			get_success = "";
			// Stays as the message shown unless the server answers with success "0" and its own
			// error.
			error = Utils.REQUEST_FAILED;
			String urlParameters = "";
			try {
				// The image parameter is added only when a picture was picked or captured in this
				// session and could be read.
				if (image_str == null || image_str.equalsIgnoreCase("") || base64 == null) {
					urlParameters = "&id="
							+ URLEncoder.encode(login_id, "UTF-8") + "&name="
							+ URLEncoder.encode(name, "UTF-8")
							+ "&office_address="
							+ URLEncoder.encode(office_add, "UTF-8")
							+ "&home_address="
							+ URLEncoder.encode(home_add, "UTF-8")
							+ "&phone_number="
							+ URLEncoder.encode(phone, "UTF-8") + "&email="
							+ URLEncoder.encode(email, "UTF-8");
			}

				else {
					urlParameters = "&id="
							+ URLEncoder.encode(login_id, "UTF-8") + "&name="
							+ URLEncoder.encode(name, "UTF-8")
							+ "&office_address="
							+ URLEncoder.encode(office_add, "UTF-8")
							+ "&home_address="
							+ URLEncoder.encode(home_add, "UTF-8")
							+ "&phone_number="
							+ URLEncoder.encode(phone, "UTF-8") + "&email="
							+ URLEncoder.encode(email, "UTF-8") + "&image="
							+ URLEncoder.encode(base64, "UTF-8");
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			JSONParserClient jsonParser = new JSONParserClient();
			try {
				JSONObject result = jsonParser.makaHTTPRequest(
						Constants.GET_EDIT_PROFILE, urlParameters);

				// optString gives an empty string when the key is missing, so a reply without
				// success is treated as a failure.
				get_success = result.optString("success");

				if (get_success.equalsIgnoreCase("1")) {

				
					get_id = result.optString("id");
					get_name_j = result.optString("name");
					get_office_j = result.optString("office_address");
					get_email_j = result.optString("email");
					get_phone_j = result.optString("phone_number");
					get_image_j=result.optString("image");
					get_home_j=result.optString("home_address");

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
				// Only "1" counts as success. An empty value after a failed request, or "0", shows
				// the error toast.
				if (get_success.equalsIgnoreCase("1")) {

					progress.dismiss();
					done.setVisibility(View.GONE);
					get_pic.setVisibility(View.GONE);

					// Stores the server's returned values rather than the typed ones. Office and
					// home addresses are not stored. The fields stay enabled after success; only
					// the buttons are hidden.
					SharedPreferences.Editor editor = mypref.edit();
					editor.putString("name", get_name_j);
					editor.putString("phone", get_phone_j);
					editor.putString("email", get_email_j);
					editor.putString("user_id", get_id);
					editor.putString("image",get_image_j);
					editor.commit();
					Utils.show_Toast(getApplicationContext(),
							"Profile Edit Successfully");
				
				} else {
					progress.dismiss();
					Utils.show_Toast(ctx, "" + error);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the profile for login_id when the screen opens and fills the fields and photo from the
	 * reply.
	 */
	class GetDeatils extends AsyncTask<Void, Void, Void> {
		Dialog dialog;
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = new ProgressDialog(Profile_Activity.this);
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
			try {
				urlParameters = "id=" + URLEncoder.encode(login_id, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			JSONParserClient jsonParser = new JSONParserClient();
			try {
				JSONObject result = jsonParser.makaHTTPRequest(
						Constants.GET_PROFILE, urlParameters);

				get_success = result.optString("success");
				// Here the profile fields sit in an object under the "id" key, unlike the edit
				// reply, which has them at the top level.
				JSONObject jsonObj = result.optJSONObject("id");

				if (get_success.equalsIgnoreCase("1")) {

					get_id = jsonObj.optString("id");
					get_name_j = jsonObj.optString("name");
					get_office_j = jsonObj.optString("office_address");
					get_email_j = jsonObj.optString("email");
					get_phone_j = jsonObj.optString("phone_number");
					get_image_j = jsonObj.optString("image");
					get_home_j = jsonObj.optString("home_address");
					get_image_j=jsonObj.optString("image");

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
					Uer_name.setText(get_name_j);
					name_edit.setText(get_name_j);
					email_edit.setText(get_email_j);
					home_edit.setText(get_home_j);
					office_edit.setText(get_office_j);
					mobile_edit.setText(get_phone_j);
					// An empty image value keeps the layout's default picture. Otherwise the value
					// is loaded by Picasso as an image address.
					if(get_image_j.equalsIgnoreCase("")){
					}
				else {
						Picasso.with(getApplicationContext())
								.load(get_image_j)
								.transform(new RoundedTransformation(80, 0))
								.resize(160, 160).centerCrop()
								.into(user_image);
					}

				} else {
					progress.dismiss();
					// Shows either the server's error, when success was "0", or
					// Utils.REQUEST_FAILED.
					Utils.show_Toast(Profile_Activity.this, "" + error);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
