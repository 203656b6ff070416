/*
 * Loads the configuration from the bundled files. It checks that the three retry settings reach
 * both the shared configuration object and the default shared preferences, and that both button
 * images are downloaded.
 */
package com.aldenor.lockScreen.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TermsConfigurationLoadTest {

	@Test
	public void loadsTheRetriesAndTheButtonImagesForTheScreenSize() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StandInServer server = new StandInServer(StandInServer.FILES);
		try {
			// Runs before the load because the image URLs are chosen for the screen size.
			TermsAndConditionsLayout.instance().initDisplayInfo(context);
			TermsAndConditionsConfigurationLoader.instance().getTermsAndConditionsConfiguration(context);
		} finally {
			// Stopped once loading has returned, because every later check reads only state that
			// is already loaded.
			server.stop();
		}
		TermsAndConditionsConfiguration config = TermsAndConditionsConfiguration.getInstance();
		assertEquals(2, config.getTermsAppOpenRetry());
		assertEquals(3, config.getTermsDaysRetry());
		assertEquals(5, config.getTermsMaxRetryAttemps());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		assertEquals(2, preferences.getInt(TermsAndConditionsConfigurationLoader.TERMS_APP_OPEN_RETRY, -1));
		assertEquals(3, preferences.getInt(TermsAndConditionsConfigurationLoader.TERMS_DAYS_RETRY, -1));
		assertEquals(5, preferences.getInt(TermsAndConditionsConfigurationLoader.TERMS_MAX_RETRY_ATTEMPTS, -1));

		// drawable-normal is the only size the stand-in serves
		Bitmap accept = config.getAcceptButtonBkg();
		Bitmap skip = config.getSkipButtonBkg();
		assertEquals(204, accept.getWidth());
		assertEquals(204, skip.getWidth());
		// A pixel that differs between the two images shows that two different images were loaded,
		// not one image twice.
		assertNotEquals(accept.getPixel(10, 34), skip.getPixel(10, 34));
	}
}
