package com.torritix.geteasydrive.guestscreens;

import com.torritix.geteasydrive.Contact_Activity;
import com.torritix.geteasydrive.Slider_Utils.GuestSlider;

/**
 * The support form with the guest's drawer.
 */
public class GuestContact extends Contact_Activity {
	@Override
	protected void slider() {
		new GuestSlider(null, this).setDrawer();
	}
}
