/*
 * Checks how the configuration loader handles bad sources. If nothing is listening, the loader
 * returns normally and leaves both button images null. A body that is not JSON also returns
 * normally. JSON whose root has no terms throws JSONException, and MainActivity catches that
 * exception and opens no screen.
 */
package com.aldenor.lockScreen.terms;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TermsConfigurationErrorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	private final TermsAndConditionsConfigurationLoader loader = TermsAndConditionsConfigurationLoader.instance();

	@Test
	public void unreachableOrUnparsableIsLoggedAndAnAnswerWithoutTermsThrows() throws Exception {
		// nothing listens: logged, nothing thrown, no images
		loader.getTermsAndConditionsConfiguration(context);
		assertNull(TermsAndConditionsConfiguration.getInstance().getAcceptButtonBkg());
		assertNull(TermsAndConditionsConfiguration.getInstance().getSkipButtonBkg());

		// Each server binds port 80, so each one is stopped in a finally block before the next one
		// can start.
		StandInServer server = serve("not json");
		try {
			loader.getTermsAndConditionsConfiguration(context);
		} finally {
			server.stop();
		}

		server = serve("{\"root\": {}}");
		try {
			assertThrows(JSONException.class, () -> loader.getTermsAndConditionsConfiguration(context));
		} finally {
			server.stop();
		}
	}

	private StandInServer serve(String configuration) throws Exception {
		File file = new File(folder.getRoot(), "android/config.json");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), configuration.getBytes(StandardCharsets.UTF_8));
		return new StandInServer(folder.getRoot());
	}
}
