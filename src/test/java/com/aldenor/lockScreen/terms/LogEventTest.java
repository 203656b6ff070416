/*
 * Checks that a LogEvent has a short text form "@type*start$" and a JSON form with eventType and a
 * data field that holds JSON as a string. It also checks that a TermsAnswerEvent uses type 23 and
 * adds the end date and the answer.
 */
package com.aldenor.lockScreen.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.GregorianCalendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogEventTest {

	/**
	 * Matches a date in the form "2026-01-02+03:04": year, month and day, then '+', then hours and
	 * minutes.
	 */
	private static final String DATE = "\\d{4}-\\d\\d-\\d\\d\\+\\d\\d:\\d\\d";

	@Test
	public void shortFormAndJSONOfAnEventAndOfAnAnswer() throws Exception {
		LogEvent event = new LogEvent(7);
		assertTrue(event.toString(), event.toString().matches("@7\\*" + DATE + "\\$"));
		JSONObject json = event.getJSONData();
		assertEquals(7, json.getInt("eventType"));
		// data is a string that contains JSON, so it is parsed a second time.
		JSONObject data = new JSONObject(json.getString("data"));
		assertTrue(data.has("dateStart"));
		assertFalse(data.has("dateEnd"));

		TermsAnswerEvent answer = new TermsAnswerEvent(TermsAnswerEvent.ACCEPT);
		// The month index is zero-based, so (2026, 0, 2, 3, 4) is 2 January 2026 at 03:04. It
		// appears as "2026-01-02+03:04" in the text form and as "2026-01-02 03:04" in the JSON.
		answer.setDateEnd(new GregorianCalendar(2026, 0, 2, 3, 4).getTime());
		assertTrue(answer.toString(), answer.toString().matches("@23\\*" + DATE + "\\$2026-01-02\\+03:04\\*1"));
		json = answer.getJSONData();
		assertEquals(23, json.getInt("eventType"));
		data = new JSONObject(json.getString("data"));
		assertEquals("2026-01-02 03:04", data.getString("dateEnd"));
		assertEquals(1, data.getInt("answer"));
	}
}
