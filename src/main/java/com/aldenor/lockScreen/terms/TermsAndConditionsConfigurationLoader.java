/*
 * Downloads a JSON configuration from the URL that Config gives for the context. It hands the
 * root.terms object to JSONThermsAndConditionsParser to fill the TermsAndConditionsConfiguration
 * singleton, starts that singleton's image loading, and then copies its three retry values into
 * default shared preferences. Network and top-level parse failures are printed and swallowed. A
 * missing terms object rethrows JSONException and skips the preference writes.
 */
package com.aldenor.lockScreen.terms;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TermsAndConditionsConfigurationLoader {

	public static final String LAST_DECLINE_TIMESTAMP = "LAST_DECLINE_TIMESTAMP";


	////////////////////////////////////////////////////////////////////////////////////////////////////////
	//               Singleton                                                                            //
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	private static TermsAndConditionsConfigurationLoader instance;

	/**
	 * Get singleton instance
	 * @return the instance
	 */
	public static synchronized TermsAndConditionsConfigurationLoader instance(){
		// Lazy creation is guarded by the class lock, so concurrent first calls get one instance.
		if (instance==null)
			instance = new TermsAndConditionsConfigurationLoader();

		return instance;
	}

	private TermsAndConditionsConfigurationLoader(){}

	/**
	 * Synchronized on the singleton, so overlapping calls fetch and store one after another. The
	 * setters read the configuration after the download, so they run even when the fetch failed
	 * and then copy whatever the singleton already holds.
	 */
	public synchronized void getTermsAndConditionsConfiguration(Context context) throws JSONException{
		
		LoadRemoteConfigJSON(context);
		TermsAndConditionsConfiguration instance = TermsAndConditionsConfiguration.getInstance();
		setTermsMaxRetryAttempts(context,instance.getTermsMaxRetryAttemps());
		setTermsDaysRetry(context,instance.getTermsDaysRetry());
		setTermsAppOpenRetry(context,instance.getTermsAppOpenRetry());
	}

	/**
	 * ROOT and TERMS_AND_CONDITIONS name the nested JSON objects; the three keys below are
	 * shared-preference keys.
	 */
	public static final String ROOT = "root";
	
	public static final String TERMS_AND_CONDITIONS = "terms";

	public static final String TERMS_DAYS_RETRY = "termsDaysRetry";
	public static final String TERMS_MAX_RETRY_ATTEMPTS = "termsMaxRetryAttempts";
	public static final String TERMS_APP_OPEN_RETRY = "termsAppOpenRetry";

	/**
	 * Each setter commits one int synchronously to default shared preferences.
	 */
	public static void setTermsDaysRetry(Context context,int value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(TERMS_DAYS_RETRY,value);
		editor.commit();
	}

	public static void setTermsMaxRetryAttempts(Context context,int value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(TERMS_MAX_RETRY_ATTEMPTS,value);
		editor.commit();
	}

	public static void setTermsAppOpenRetry(Context context,int value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(TERMS_APP_OPEN_RETRY,value);
		editor.commit();
	}

	private void LoadRemoteConfigJSON(Context context) throws JSONException {
		String jsonConfiguration = null;
		JSONObject root = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet requestGet = new HttpGet(Config.getConfigUrl(context));
			HttpResponse response = httpClient.execute(requestGet);

			// Reads the whole response body into memory before releasing the entity and shutting
			// the client down.
			byte[] result = EntityUtils.toByteArray(response.getEntity());
			response.getEntity().consumeContent();
			httpClient.getConnectionManager().shutdown();
			// Decoded with the platform default charset.
			jsonConfiguration = new String(result);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Stays null when the request threw IOException, so parsing is skipped and nothing is
		// thrown.
		if (jsonConfiguration != null) {
			try {
				JSONTokener tokener = new JSONTokener(jsonConfiguration);
				JSONObject rootObject = new JSONObject(tokener);
				root = rootObject.getJSONObject(ROOT);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// root stays null when the response could not be parsed
			if (root != null) {
				try {
					// getJSONObject throws JSONException when the terms key is missing or not an
					// object; that exception is printed and rethrown to the caller.
					JSONObject termsAndConditionsJSON = root.getJSONObject(TERMS_AND_CONDITIONS);
					if (null != termsAndConditionsJSON) {
						JSONThermsAndConditionsParser.parse(termsAndConditionsJSON);
						// Runs after parsing has filled the configuration singleton.
						TermsAndConditionsConfiguration.getInstance().loadImagesFromURLs();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					throw e;
				}
			}

		}
    }

}
