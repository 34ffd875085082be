/*
 * Starts the local web service stub and launches the app's launcher activity under Robolectric. It
 * then walks the activity's content view tree depth first, printing one indented line per view
 * with its class, resource id name, text and background image resource.
 */
package com.torritix.geteasydrive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritix.geteasydrive.stubs.WebServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The README's start command: starts the web service stand-in, launches the manifest's launcher
 * activity in Robolectric (the host) and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before the activity is built, so any request sent during setup finds the server
		// listening.
		WebServiceStub.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class comes from the manifest's launch intent; asSubclass throws if it is
		// not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getSimpleName() + ":");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		String line = indent + view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID) {
			line += " id=" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView) {
			line += " text=\"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof ImageView && view.getBackground() != null) {
			// A result of zero or less means the drawable was not made from a resource.
			int image = Shadows.shadowOf(view.getBackground()).getCreatedFromResId();
			line += " image=" + (image > 0 ? view.getResources().getResourceEntryName(image) : "set by code");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level adds two spaces of indent, so the output shows nesting depth.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
