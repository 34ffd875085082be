/*
 * Builds a plain-text ACTION_SEND intent whose text ends with the store listing URL for this app's
 * package, and hands it to the system chooser. slider() is a separate protected method so that
 * GuestShareScreen can replace the member drawer and keep the sharing.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torritix.geteasydrive.Slider_Utils.Slider;

/**
 * Shares an invitation with the app's store link through any app that takes plain text.
 */
public class Share_Activity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}
		findViewById(R.id.share_btn).setOnClickListener(this);
		slider();
	}

	protected void slider() {
		new Slider(null, this).setDrawer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_btn:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The subject is the app name; the link is built from getPackageName(), so it follows
			// the installed application id.
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, "Book a driver for your car in a few taps: "
					+ "https://play.google.com/store/apps/details?id=" + getPackageName());
			// The chooser lets the user pick a target app each time instead of using a remembered
			// default.
			startActivity(Intent.createChooser(intent, "Share via"));
			break;
		}
	}
}
