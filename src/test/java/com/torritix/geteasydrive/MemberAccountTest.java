/*
 * Drives the account screens end to end under Robolectric: registering from the launcher, signing
 * in, and viewing and editing the profile. Each test checks two things: what the local web service
 * recorded in its users and images maps, and what the app kept in default SharedPreferences. Most
 * tests start from Robot.member(), which registers a fresh email and opens HomeScreen. The server
 * is shared across the class, but each test gets its own account. Photo tests answer the chooser
 * or camera intent the screen started by writing a small JPEG and delivering it with receiveResult
 * before Done is tapped.
 */
package com.torritix.geteasydrive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.torritix.geteasydrive.Utilities.Constants;

import com.torritix.geteasydrive.stubs.MediaScannerStub;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MemberAccountTest extends Robot {

	@Test
	public void launcherOpensSignInAndRegister() throws Exception {
		// getNextStartedActivity pops intents in the order they were started, so the sign-in
		// intent must be consumed by next() before the register intent can be checked.
		Activity select = start();
		click(select, R.id.sign_in_btn);
		next(select, SiginScreen.class);
		click(select, R.id.register_btn);
		next(select, Register.class);
	}

	@Test
	public void registerStoresTheServersProfileAndTheDrawerShowsTheName() throws Exception {
		HomeScreen home = member();
		// The user_id kept in prefs is the key of the member's entry in server.users.
		Map<String, String> user = server.users.get(prefs().getString("user_id", ""));
		assertEquals(user.get("email"), prefs().getString("email", ""));
		assertEquals("Asha Rao", user.get("name"));
		assertEquals("Asha Rao", prefs().getString("name", ""));
		// The default "x" separates a stored empty string from a missing key: registering without
		// a photo leaves image as "".
		assertEquals("", prefs().getString("image", "x"));
		assertEquals("Asha Rao", text(home, R.id.user_name));
	}

	@Test
	public void registerWithAGalleryPhotoUploadsIt() throws Exception {
		Register r = register(newEmail());
		click(r, R.id.gallery);
		pickPhoto(r);
		registersWithThePhoto(r);
	}

	@Test
	public void registerWithACameraPhotoUploadsIt() throws Exception {
		// Registers MediaScannerStub as the provider for MediaStore.AUTHORITY, so the camera path
		// has a provider to reach under Robolectric.
		Robolectric.setupContentProvider(MediaScannerStub.class, MediaStore.AUTHORITY);
		Register r = register(newEmail());
		click(r, R.id.Camera);
		Intent camera = takePhoto(r);
		// The result carries an empty data intent because the photo exists only in the file named
		// by EXTRA_OUTPUT, which takePhoto already wrote.
		shadowOf(r).receiveResult(camera, Activity.RESULT_OK, new Intent());
		registersWithThePhoto(r);
	}

	@Test
	public void aCameraPhotoSurvivesTheScreenBeingRecreatedMeanwhile() throws Exception {
		Robolectric.setupContentProvider(MediaScannerStub.class, MediaStore.AUTHORITY);
		Register r = register(newEmail());
		click(r, R.id.Camera);
		Intent camera = takePhoto(r);
		// recreated() saves state and builds a new Register before the result arrives. The new
		// instance never saw the camera tap, so it can place the photo only from saved state.
		Register again = recreated(r);
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent());
		HomeScreen home = registersWithThePhoto(again);

		String id = prefs().getString("user_id", "");
		// Dropping the stored image lets the final assertNotNull prove that the profile save
		// uploaded the photo again.
		server.images.remove(id);
		Profile_Activity p = editProfile(home);
		click(p, R.id.get_pic);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the click's posted work so the camera intent has been started before takePhoto
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		camera = takePhoto(p);
		Profile_Activity pAgain = recreated(p);
		// Waits until the latest dialog has closed before the result is delivered and the edit is
		// made.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		shadowOf(pAgain).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The recreated instance gets its own tap on edit_profile before its fields are typed
		// into.
		click(pAgain, R.id.edit_profile);
		type(pAgain, R.id.office_edit, "5 Tech Park");
		click(pAgain, R.id.done);
		waitFor(() -> "Profile Edit Successfully".equals(toast()));
		assertNotNull(server.images.get(id));
	}

	@Test
	public void registerRefusesUnacceptedTermsAndATakenEmail() throws Exception {
		Register r = register(newEmail());
		// register() already ticked check_term, so this click unticks it.
		click(r, R.id.check_term);
		int users = server.users.size();
		click(r, R.id.done);
		assertEquals("Please Accept  Terms & Condition.", toast());
		// The refusal happens before any request: no dialog is opened and the user count is
		// unchanged.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(users, server.users.size());

		// member() registers one more account, which raises the server count to users + 1 and
		// leaves that account's email in prefs for the taken-email attempt.
		member();
		type(r, R.id.email_edit, prefs().getString("email", ""));
		// Ticks the terms again so that only the duplicate email can cause a refusal.
		click(r, R.id.check_term);
		click(r, R.id.done);
		waitFor(() -> "Email already registered".equals(toast()));
		// The count is still users + 1, so the duplicate was not stored.
		assertEquals(users + 1, server.users.size());
		assertNull(shadowOf(r).peekNextStartedActivity());
	}

	@Test
	public void signInRefusesAWrongPasswordThenOpensHome() throws Exception {
		member();
		String id = prefs().getString("user_id", ""), email = prefs().getString("email", "");
		// Clearing prefs forgets the member locally, so sign-in has to refill them from the
		// server.
		prefs().edit().clear().commit();
		Activity select = start();
		click(select, R.id.sign_in_btn);
		SiginScreen s = next(select, SiginScreen.class);
		// "asha@" fails the app's own email check, so no request is sent.
		type(s, R.id.email_edit, "asha@");
		click(s, R.id.sign_in_btn);
		assertEquals("Please Enter Valid Email.", toast());
		type(s, R.id.email_edit, email);
		type(s, R.id.pass_edit, "wrong12");
		click(s, R.id.sign_in_btn);
		waitFor(() -> "Invalid email or password".equals(toast()));
		assertNull(shadowOf(s).peekNextStartedActivity());
		// A refused sign-in leaves user_id unset.
		assertEquals("", prefs().getString("user_id", ""));

		// "secret1" is the password that register() typed.
		type(s, R.id.pass_edit, "secret1");
		click(s, R.id.sign_in_btn);
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		next(s, HomeScreen.class);
		assertEquals(id, prefs().getString("user_id", ""));
		assertEquals("Asha Rao", prefs().getString("name", ""));
		assertEquals("9876543210", prefs().getString("phone", ""));
	}

	@Test
	public void profileLoadsAndSavesTheEdits() throws Exception {
		HomeScreen home = member();
		String id = prefs().getString("user_id", "");
		// Drawer entry 1 opens the profile screen.
		menu(home, 1);
		Profile_Activity p = next(home, Profile_Activity.class);
		// The email field fills only when the profile load answers, so waiting on it orders the
		// checks after the load.
		waitFor(() -> text(p, R.id.email_edit).equals(prefs().getString("email", "")));
		assertEquals("Asha Rao", text(p, R.id.Uer_name));
		assertEquals("12 Hill Road", text(p, R.id.home_edit));
		assertEquals("9876543210", text(p, R.id.mobile_edit));
		// Fields stay disabled until edit_profile is tapped.
		assertFalse(p.findViewById(R.id.name_edit).isEnabled());
		click(p, R.id.edit_profile);
		type(p, R.id.name_edit, "Asha Menon");
		type(p, R.id.office_edit, "5 Tech Park");
		click(p, R.id.get_pic);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pickPhoto(p);
		click(p, R.id.done);
		waitFor(() -> "Profile Edit Successfully".equals(toast()));
		assertNotNull(server.images.get(id));
		// The app keeps exactly the image URL that the server stored for the member.
		assertEquals(server.users.get(id).get("image"), prefs().getString("image", ""));
		assertEquals("Asha Menon", server.users.get(id).get("name"));
		assertEquals("5 Tech Park", server.users.get(id).get("office_address"));
		assertEquals("Asha Menon", prefs().getString("name", ""));
		assertEquals(id, prefs().getString("user_id", ""));
	}

	@Test
	public void profileToldOfAFailedLoadAndAFailedSave() throws Exception {
		HomeScreen home = member();
		// Both static URLs are saved so that finally restores them for later tests even if an
		// assertion fails.
		String load = Constants.GET_PROFILE, save = Constants.GET_EDIT_PROFILE;
		try {
			Constants.GET_PROFILE = unreachable();
			menu(home, 1);
			Profile_Activity none = next(home, Profile_Activity.class);
			failureShown();
			Constants.GET_PROFILE = load;
			Constants.GET_EDIT_PROFILE = unreachable();
			// Back returns to HomeScreen, from which a fresh profile screen is opened with a
			// working load but a failing save.
			click(none, R.id.back);
			Profile_Activity p = editProfile(next(none, HomeScreen.class));
			type(p, R.id.name_edit, "Asha Menon");
			type(p, R.id.office_edit, "5 Tech Park");
			click(p, R.id.done);
			failureShown();
			// After the failed save, Done stays visible and the prefs keep the old name.
			assertEquals(View.VISIBLE, p.findViewById(R.id.done).getVisibility());
			assertEquals("Asha Rao", prefs().getString("name", ""));
		} finally {
			Constants.GET_PROFILE = load;
			Constants.GET_EDIT_PROFILE = save;
		}
	}

	@Test
	public void profileRefusesAPhoneWithASpace() throws Exception {
		Profile_Activity p = editProfile(member());
		type(p, R.id.office_edit, "5 Tech Park");
		// The space is refused by the app before any request is sent.
		type(p, R.id.mobile_edit, "98765 43210");
		click(p, R.id.done);
		assertEquals("Space Not Allowed in Mobile No.", toast());
	}

	/** Opens Profile from home's drawer, waits for the profile to load and taps edit. */
	private static Profile_Activity editProfile(HomeScreen home) throws InterruptedException {
		menu(home, 1);
		Profile_Activity p = next(home, Profile_Activity.class);
		// The mobile field fills when the load arrives, so waiting on it places the edit tap after
		// the load.
		waitFor(() -> !text(p, R.id.mobile_edit).isEmpty());
		click(p, R.id.edit_profile);
		return p;
	}

	/** Taps Done and checks that the server stored the photo and the app its URL, then opens home. */
	private static HomeScreen registersWithThePhoto(Register r) throws Exception {
		click(r, R.id.done);
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		String id = prefs().getString("user_id", "");
		assertNotNull(server.images.get(id));
		// Example: for id 7 the expected value is server.base + "user/image/7.jpg".
		assertEquals(server.base + "user/image/" + id + ".jpg", prefs().getString("image", ""));
		return next(r, HomeScreen.class);
	}

	/** Answers the gallery chooser that a started with a small JPEG file. */
	private static void pickPhoto(Activity a) throws Exception {
		// Popping the chooser intent here keeps later next() calls from seeing it.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		File photo = File.createTempFile("photo", ".jpg");
		// The temp file is removed when the JVM exits.
		photo.deleteOnExit();
		writeJpeg(photo);
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** Plays the camera that a started: writes a small JPEG where it was asked to, and returns its intent. */
	private static Intent takePhoto(Activity a) throws Exception {
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is expected to write to the path of the EXTRA_OUTPUT Uri, so the JPEG goes
		// there.
		writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		return camera;
	}

	/** Writes a small JPEG to photo, as the camera or a gallery would. */
	private static void writeJpeg(File photo) throws Exception {
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 16 by 16 bitmap compressed at quality 90 gives a small, valid JPEG.
			Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}
}
