package com.torritix.geteasydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torritix.geteasydrive.Utilities.Utils;
import com.torritix.geteasydrive.stubs.WebServiceStub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests do as a person would: start the app, tap, type, wait for the web service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Robot {
	private static final AtomicInteger users = new AtomicInteger();
	protected static WebServiceStub server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = WebServiceStub.start();
	}

	/** The manifest's launcher activity, as the host starts it. */
	protected static Activity start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.torritix.geteasydrive");
		return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
	}

	/** Opens the activity that from started last, checking its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits for the background work and runs what it posts to the main thread. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** An address on this machine where nothing listens: a request to it fails as it does offline. */
	protected static String unreachable() throws IOException {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://" + s.getInetAddress().getHostAddress() + ":" + s.getLocalPort() + "/";
		}
	}

	/** Waits for a failed request to be told, and checks that its spinner, the latest dialog, is gone. */
	protected static void failureShown() throws InterruptedException {
		waitFor(() -> Utils.REQUEST_FAILED.equals(toast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The activity as Android builds it anew from its saved state, e.g. while the camera app runs. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T recreated(T a) {
		Bundle state = new Bundle();
		new Instrumentation().callActivityOnSaveInstanceState(a, state);
		return Robolectric.buildActivity((Class<T>) a.getClass(), a.getIntent()).setup(state).get();
	}

	protected static void waitForToast() throws InterruptedException {
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the drawer from the screen's menu button and taps its entry at position. */
	protected static void menu(Activity a, int position) {
		click(a, R.id.menu);
		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals(View.VISIBLE, ((View) lv.getParent()).getVisibility());
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	protected static String newEmail() {
		return "member" + users.incrementAndGet() + "@example.com";
	}

	/** The Register screen reached from the launcher, filled in for email with the terms accepted. */
	protected static Register register(String email) throws Exception {
		Activity select = start();
		click(select, R.id.register_btn);
		Register r = next(select, Register.class);
		type(r, R.id.name_edit, "Asha Rao");
		type(r, R.id.email_edit, email);
		type(r, R.id.pass_edit, "secret1");
		type(r, R.id.home_edit, "12 Hill Road");
		type(r, R.id.mobile_edit, "9876543210");
		click(r, R.id.check_term);
		return r;
	}

	/** A fresh member registered through the Register screen, on the HomeScreen it opens. */
	protected static HomeScreen member() throws Exception {
		Register r = register(newEmail());
		click(r, R.id.done);
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		return next(r, HomeScreen.class);
	}

	protected static void pickDate(Activity a, int id, int year, int month, int day) {
		click(a, id);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		confirm(d);
	}

	protected static void pickTime(Activity a, int id, int hour, int minute) {
		click(a, id);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(hour, minute);
		confirm(d);
	}

	protected static void confirm(Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps share_btn and checks the chooser of a plain-text invitation with the store link. */
	protected static void sharesTheStoreLink(Activity s) {
		click(s, R.id.share_btn);
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.torritix.geteasydrive"));
	}
}
