/*
 * Guest entry screen, reached from sign-in's guest button. It fills the car spinner from car_types
 * and sets up the guest drawer. On book_trip it starts GuestBookingForm with the selected car's
 * text under "key" and no transition animation.
 */
package com.torritix.geteasydrive.guestscreens;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torritix.geteasydrive.R;
import com.torritix.geteasydrive.Slider_Utils.GuestSlider;

/**
 * The guest's home: pick a car type and go on to the guest booking form with it.
 */
public class GuestHome extends Activity implements View.OnClickListener {
	Spinner car_spin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guest_home);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}
		find_id();
		// GuestSlider takes the place of the member Slider that HomeScreen sets up, and it runs
		// after the views are found.
		new GuestSlider(null, this).setDrawer();
	}

	private void find_id() {
		car_spin = (Spinner) findViewById(R.id.car_spin);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_view,
				R.id.text_main_seen, getResources().getStringArray(R.array.car_types));
		adapter.setDropDownViewResource(R.layout.spinner_view2);
		car_spin.setAdapter(adapter);
		findViewById(R.id.book_trip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_trip:
			Intent i = new Intent(GuestHome.this, GuestBookingForm.class);
			// Sends the display text, for example "SUV" for position 2; no member user id travels
			// on this path.
			i.putExtra("key", car_spin.getSelectedItem().toString());
			startActivity(i);
			overridePendingTransition(0, 0);
			break;
		}
	}
}
