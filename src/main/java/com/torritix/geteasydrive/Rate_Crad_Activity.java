/*
 * Shows a fixed rate card as a list and attaches the slide-out menu. Titles and descriptions are
 * paired by index into Preivous_model2 items, which Rate_card_adapter shows using the
 * previous_booking_view row layout. onCreate styles the status bar, builds the list in find_id,
 * then sets up the Slider drawer.
 */
package com.torritix.geteasydrive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.torritix.geteasydrive.Slider_Utils.DragLayout;
import com.torritix.geteasydrive.Slider_Utils.Slider;
import com.torritix.geteasydrive.adapters.Rate_card_adapter;
import com.torritix.geteasydrive.models.Preivous_model2;

import java.util.ArrayList;

public class Rate_Crad_Activity extends Activity {
	ArrayList<Preivous_model2> data;
	Rate_card_adapter adapter;
	ListView rate_card_list;
	/**
	 * tittle and desc are paired by index. The list loop runs over tittle.length, so desc needs at
	 * least as many entries.
	 */
	String tittle[] = { "Local Trip City Limits 50km Radius",
			"Out of Station", "Out of Station", "Extra" };
	String desc[] = {
			"8 Am to 8 Pm Rs 75/Per hour Minimun 4 Hrs Package \n4 Hrs 300 + 75 per Hours \n8 Hrs 500 + 75 per Hours \n8 Am to 8 Pm",
			"With in 300 Radius Rs 800 per Day Till 11:59 \nRs 200 Extra After 12 Am till 5:00 Pm",
			"With in 300 Radius Rs 800 per Day Till 11:59 \nRs 200 Extra After 12 Am till 5:00 Pm",
			"1 Fare as Applicable if drop point Different From pic Point \n2 Meal-Rs 70 per meal(if not provided)" };
	private DragLayout dl;
	Slider menu_object;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rate__crad_);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.setStatusBarColor(getResources().getColor(R.color.barcolor));
		}
		find_id();
		slider();
	}

	protected void slider() {
		// The menu is built from dl and this activity; setDrawer is called right after
		// construction.
		menu_object = new Slider(dl,Rate_Crad_Activity.this);
		menu_object.setDrawer();
		
	}

	private void find_id() {
		rate_card_list = (ListView) findViewById(R.id.rate_card_list);
		data = new ArrayList<Preivous_model2>();
		// With the four titles here, this produces four rows, and the two identical "Out of
		// Station" entries appear as two separate rows.
		for (int i = 0; i < tittle.length; i++) {
			Preivous_model2 model = new Preivous_model2(tittle[i], desc[i]);
			data.add(model);
		}

		adapter = new Rate_card_adapter(Rate_Crad_Activity.this,
				R.layout.previous_booking_view, data);
		rate_card_list.setAdapter(adapter);
	}

}
