package com.aldenor.lockScreen.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.aldenor.lockScreenShell.HomeBaseBootstrap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rensavel.topgroupsexstories.MainActivity;
import standin.StandInServer;
import standin.Start;

@RunWith(RobolectricTestRunner.class)
public class TermsAnswerTest {

	private StandInServer server;
	private TermsAndConditionsActivity terms;
	private SharedPreferences preferences;

	@Before
	public void openTerms() throws Exception {
		// Serves the bundled stubs/www files on port 80. stopServer in @After frees the port for
		// the next test.
		server = new StandInServer(StandInServer.FILES);
		terms = Start.openTerms(Robolectric.setupActivity(MainActivity.class)).get();
		preferences = PreferenceManager.getDefaultSharedPreferences(terms);
		// the app asks for no phone-state permission, so a device refuses these reads
		shadowOf(terms.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void acceptStartsTheShellStoresAndReportsYes() throws Exception {
		// starts is static and grows across tests, so each test compares against the value read
		// before its own tap.
		int starts = HomeBaseBootstrap.starts;
		TermsAndConditionsLayout.instance().getBtnOk().performClick();

		assertEquals(starts + 1, HomeBaseBootstrap.starts);
		assertEquals(1, preferences.getInt(TermsAndConditionsActivityController.TERMS_LAST_ANSWER, -1));
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		assertTrue(terms.isFinishing());
		// Waits up to 30 seconds for a post to reach the collector, because the report can arrive
		// after the click returns.
		JSONObject info = new JSONObject(server.nextPost(30)).getJSONObject("info");
		assertEquals("rensavel", info.getString("publisherId"));
		assertEquals("topgroupsexstories", info.getString("homeBaseId"));
		assertEquals("rensavel.topgroupsexstories", info.getString("packageName"));
		assertEquals(36, info.getString("userId").length());
		assertEquals(1, answerOf(info));
	}

	@Test
	public void skipStoresNoWithItsTimeAndReportsIt() throws Exception {
		int starts = HomeBaseBootstrap.starts;
		long before = System.currentTimeMillis();
		TermsAndConditionsLayout.instance().getBtnCancel().performClick();

		assertEquals(starts, HomeBaseBootstrap.starts);
		assertEquals(0, preferences.getInt(TermsAndConditionsActivityController.TERMS_LAST_ANSWER, -1));
		long declined = preferences.getLong(TermsAndConditionsActivityController.LAST_DECLINE_TIMESTAMP, 0);
		// The refusal time is stored in milliseconds. It must fall between the moment before the
		// tap and the moment of this check.
		assertTrue(declined >= before && declined <= System.currentTimeMillis());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
		assertTrue(terms.isFinishing());
		assertEquals(0, answerOf(new JSONObject(server.nextPost(30)).getJSONObject("info")));
	}

	/**
	 * The first reported event must be the answer event, type 23. Its data string is parsed to
	 * give 1 for accept or 0 for skip.
	 */
	private static int answerOf(JSONObject info) throws Exception {
		JSONObject event = info.getJSONArray("events").getJSONObject(0);
		assertEquals(23, event.getInt("eventType"));
		return new JSONObject(event.getString("data")).getInt("answer");
	}
}
