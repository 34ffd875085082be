/*
 * Walks the HomeScreen drawer by position and checks each screen it opens: 0 home, 3 rate card, 4
 * contact, 5 share, 6 about, 7 rate our app, and 8 logout. It also checks what the local web
 * service recorded in its contacts and ratings lists. Robot.menu taps entries by position, so
 * these tests depend on the drawer's order of nine entries. The rating failure test swaps
 * Constants.GET_RATE_US and restores it in finally.
 */
package com.torritix.geteasydrive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torritix.geteasydrive.Utilities.Constants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MemberMenuTest extends Robot {

	@Test
	public void drawerListsNineEntriesAndHomeLeavesForHomeScreen() throws Exception {
		HomeScreen home = member();
		menu(home, 3);
		Rate_Crad_Activity card = next(home, Rate_Crad_Activity.class);
		// Entry 0 from another screen starts HomeScreen and finishes the current one.
		menu(card, 0);
		ListView lv = card.findViewById(R.id.lv);
		assertEquals(9, lv.getAdapter().getCount());
		// Position 8, the last of the nine entries, is Logout.
		assertEquals("Logout", ((TextView) lv.getAdapter().getView(8, null, lv).findViewById(R.id.tittle)).getText().toString());
		next(card, HomeScreen.class);
		assertTrue(card.isFinishing());
	}

	@Test
	public void rateCardShowsFourRows() throws Exception {
		HomeScreen home = member();
		menu(home, 3);
		ListView list = next(home, Rate_Crad_Activity.class).findViewById(R.id.rate_card_list);
		assertEquals(4, list.getAdapter().getCount());
		// Row 3, the last of the four, is labelled "Extra".
		assertEquals("Extra", ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.date)).getText().toString());
	}

	@Test
	public void contactSendsTheMessage() throws Exception {
		HomeScreen home = member();
		menu(home, 4);
		Contact_Activity c = next(home, Contact_Activity.class);
		// The contact form starts filled with the member's name, phone and email.
		assertEquals("Asha Rao", text(c, R.id.edt_name));
		assertEquals("9876543210", text(c, R.id.edt_phone));
		assertEquals(prefs().getString("email", ""), text(c, R.id.edt_email));
		int sent = server.contacts.size();
		click(c, R.id.send_btn);
		assertEquals("Please Enter Message.", toast());
		// An empty message is refused, and nothing reaches the server.
		assertEquals(sent, server.contacts.size());
		type(c, R.id.edt_message, "Driver was late");
		click(c, R.id.send_btn);
		waitFor(() -> "Thank you for contacting us".equals(toast()));
		Map<String, String> m = server.contacts.get(server.contacts.size() - 1);
		assertEquals("Driver was late", m.get("message"));
		assertEquals(prefs().getString("email", ""), m.get("email"));
		// The message field is cleared after a successful send.
		assertEquals("", text(c, R.id.edt_message));
	}

	@Test
	public void shareStartsAChooserWithTheStoreLink() throws Exception {
		HomeScreen home = member();
		menu(home, 5);
		Share_Activity s = next(home, Share_Activity.class);
		sharesTheStoreLink(s);
	}

	@Test
	public void aboutShowsTheServicesText() throws Exception {
		HomeScreen home = member();
		menu(home, 6);
		About_Activity about = next(home, About_Activity.class);
		// The expected text is read relative to the working directory and trimmed before the exact
		// comparison.
		String expected = Files.readString(Path.of("stubs", "data", "about.txt")).trim();
		waitFor(() -> text(about, R.id.desc).equals(expected));
	}

	@Test
	public void rateOurAppStoresTheStarsAndGoesHome() throws Exception {
		HomeScreen home = member();
		menu(home, 7);
		Dialog d = ShadowDialog.getLatestDialog();
		// Choosing the fourth star sends "4", which is stored both by the server and in the points
		// pref.
		d.findViewById(R.id.four).performClick();
		d.findViewById(R.id.submitt).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		next(home, HomeScreen.class);
		Map<String, String> r = server.ratings.get(server.ratings.size() - 1);
		assertEquals("4", r.get("rateus"));
		assertEquals(prefs().getString("user_id", ""), r.get("user_id"));
		assertEquals("4", prefs().getString("points", ""));
	}

	@Test
	public void rateWithoutAStarIsRefused() throws Exception {
		HomeScreen home = member();
		int before = server.ratings.size();
		menu(home, 7);
		// Submit is tapped with no star chosen.
		ShadowDialog.getLatestDialog().findViewById(R.id.submitt).performClick();
		waitFor(() -> "Please select a rating".equals(toast()));
		assertEquals(before, server.ratings.size());
		assertNull(shadowOf(home).peekNextStartedActivity());
		// A refused rating leaves points unset.
		assertEquals("", prefs().getString("points", ""));
	}

	@Test
	public void aFailedRatingIsToldAndStaysOnTheScreen() throws Exception {
		HomeScreen home = member();
		String url = Constants.GET_RATE_US;
		try {
			Constants.GET_RATE_US = unreachable();
			menu(home, 7);
			Dialog d = ShadowDialog.getLatestDialog();
			d.findViewById(R.id.four).performClick();
			d.findViewById(R.id.submitt).performClick();
			failureShown();
			assertNull(shadowOf(home).peekNextStartedActivity());
			assertEquals("", prefs().getString("points", ""));
		} finally {
			Constants.GET_RATE_US = url;
		}
	}

	@Test
	public void logoutReturnsToTheStartAndForgetsTheMember() throws Exception {
		HomeScreen home = member();
		menu(home, 8);
		next(home, Select_Option.class);
		assertTrue(home.isFinishing());
		for (String key : new String[] { "name", "user_id", "email", "image" }) {
			// With a null default, this passes only if the key holds "", so logout stores empty
			// strings rather than removing the keys.
			assertEquals(key, "", prefs().getString(key, null));
		}
	}
}
