/*
 * Reuses Share_Activity unchanged, except that slider() sets up GuestSlider's drawer instead of
 * the member one.
 */
package com.torritix.geteasydrive.guestscreens;

import com.torritix.geteasydrive.Share_Activity;
import com.torritix.geteasydrive.Slider_Utils.GuestSlider;

/**
 * Share App with the guest's drawer.
 */
public class GuestShareScreen extends Share_Activity {
	@Override
	protected void slider() {
		new GuestSlider(null, this).setDrawer();
	}
}
