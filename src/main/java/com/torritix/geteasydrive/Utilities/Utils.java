package com.torritix.geteasydrive.Utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers shared by the screens: messages, checks and the picture upload text.
 */
public class Utils {

	// Shown when a request to the web service fails or its answer can't be read.
	public static final String REQUEST_FAILED = "Request failed. Please try again.";

	public static void show_Toast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isNetWorking(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// Base64 text of the picture compressed as JPEG, sent as the "image" parameter.
	public static String getStringImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static void hideSoftKeyboard(Activity activity) {
		View focused = activity.getCurrentFocus();
		if (focused != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
		}
	}
}
