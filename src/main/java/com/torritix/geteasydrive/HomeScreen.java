/*
 * Member home screen. It fills the car spinner from the car_types array, sets up the member
 * drawer, and sends both buttons through open(). open() starts the target screen with a string
 * under the "key" extra and no transition animation.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torritix.geteasydrive.Slider_Utils.Slider;

/**
 * The member's home: pick a car type and book a trip with it, or go to the form for choosing a
 * driver.
 */
public class HomeScreen extends Activity implements View.OnClickListener {
	Spinner car_spin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home_screen);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}
		find_id();
		new Slider(null, this).setDrawer();
	}

	private void find_id() {
		car_spin = (Spinner) findViewById(R.id.car_spin);
		// The closed spinner uses spinner_view with its text_main_seen view; the open list uses
		// spinner_view2.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_view,
				R.id.text_main_seen, getResources().getStringArray(R.array.car_types));
		adapter.setDropDownViewResource(R.layout.spinner_view2);
		car_spin.setAdapter(adapter);
		findViewById(R.id.book_trip).setOnClickListener(this);
		findViewById(R.id.choose_driver).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.book_trip:
			// Passes the selected car's display text, for example "SUV", not its position.
			open(Select_Trip_Scree.class, car_spin.getSelectedItem().toString());
			break;
		case R.id.choose_driver:
			// "1" tells Manual_Form to hide its trip-days section.
			open(Manual_Form.class, "1");
			break;
		}
	}

	/**
	 * Shared by both buttons, so every target reads its input under the same "key" extra;
	 * overridePendingTransition(0, 0) right after startActivity turns off the switch animation.
	 */
	private void open(Class<?> screen, String key) {
		Intent i = new Intent(HomeScreen.this, screen);
		i.putExtra("key", key);
		startActivity(i);
		overridePendingTransition(0, 0);
	}
}
