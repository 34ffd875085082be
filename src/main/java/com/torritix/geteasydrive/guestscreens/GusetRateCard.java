package com.torritix.geteasydrive.guestscreens;

import com.torritix.geteasydrive.Rate_Crad_Activity;
import com.torritix.geteasydrive.Slider_Utils.GuestSlider;

/**
 * The rate card with the guest's drawer.
 */
public class GusetRateCard extends Rate_Crad_Activity {
	@Override
	protected void slider() {
		new GuestSlider(null, this).setDrawer();
	}
}
