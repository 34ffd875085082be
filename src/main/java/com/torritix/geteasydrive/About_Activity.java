/*
 * Reuses GuestAboutScreen but overrides slider() so the member drawer from Slider is set up
 * instead of the guest one.
 */
package com.torritix.geteasydrive;

import com.torritix.geteasydrive.Slider_Utils.Slider;
import com.torritix.geteasydrive.guestscreens.GuestAboutScreen;

/**
 * About Us with the member's drawer.
 */
public class About_Activity extends GuestAboutScreen {
	@Override
	protected void slider() {
		new Slider(null, this).setDrawer();
	}
}
