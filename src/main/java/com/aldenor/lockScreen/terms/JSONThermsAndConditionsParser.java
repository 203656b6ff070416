package com.aldenor.lockScreen.terms;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse the JSON data of the terms and conditions data
 *
 */
public class JSONThermsAndConditionsParser {

    /**
     * makeUrl appends "drawable-" directly to this base, so the trailing slash must stay.
     */
    public static final String RESOURCE_BASE_URL = "http://static.assets.example/android/";

    public static final String TERMS_ACCEPTANCE_REQUIRED = "TERMS_ACCEPTANCE_REQUIRED";
    // Terms and conditions main JSON part
    public static final String TERMS_AND_CONDITIONS = "terms";
    // Terms and conditions config JSON sub part
    public static final String CONFIG = "config";
    // Terms and conditions layout JSON sub part
    public static final String LAYOUT = "layout";
    // Terms and conditions layout lockscreen icon name
    public static final String LOCKSCREEN_ICON = "lockscreenIcon";
    // Terms and conditions layout search icon name
    public static final String SEARCH_ICON = "searchIcon";
    // Terms and conditions layout accept button icon name
    public static final String ACCEPT_ICON = "acceptIcon";
    // Terms and conditions layout skip button icon name
    public static final String SKIP_ICON = "skipIcon";
    // Terms and conditions config number attemps per app open
    public static final String TERMS_APP_OPEN_RETRY = "termsAppOpenRetry";
    // Terms and conditions config number attemps per day
    public static final String TERMS_DAYS_RETRY = "termsDaysRetry";
    // Terms and conditions config number attemps per application life
    public static final String TERMS_MAX_RETRY_ATTEMPTS = "termsMaxRetryAttempts";
    // Terms and conditions config position
    public static final String TERMS_POSITION = "termsOpenPosition";
    // Terms and conditions config items order
    public static final String TERMS_ITEMS_PRIORITY = "termsItemsPriority";

    public static final String TERMS_ACCEPT_FLAG_OPEN_IMMEDIATELY = "TERMS_ACCEPT_FLAG_OPEN_IMMEDIATELY";

    /**
     * Parse terms and conditions JSON data
     *
     * @param pTCData the JSON data representing the terms and conditions configuration data
     */
    public static void parse(JSONObject pTCData) throws JSONException {
        // Get the config section
        JSONObject lConfigObject = pTCData.getJSONObject(CONFIG);
        // getInt and getString throw JSONException when a key is missing or has the wrong type,
        // and the exception reaches the caller. The setters run one at a time on the shared
        // singleton. A failure partway through leaves the earlier values applied and the loaded
        // timestamp unchanged.
        if (lConfigObject != null) {
            // Get the terms and conditions singleton instance
            TermsAndConditionsConfiguration config = TermsAndConditionsConfiguration.getInstance();
            // Parse and set the terms and conditions # retries on app open
            config.setTermsAppOpenRetry(lConfigObject.getInt(TERMS_APP_OPEN_RETRY));
            // Parse and set the terms and conditions # retries per day
            config.setTermsDayRetry(lConfigObject.getInt(TERMS_DAYS_RETRY));
            // Parse and set the terms and conditions modules order
            config.setTermsItemsPriority(lConfigObject.getInt(TERMS_ITEMS_PRIORITY));
            // Set the terms and conditions loading timeout
            config.setTermsLoadingTimeout( 50);
            // Parse and set the terms and conditions # retries total attempts
            config.setTermsMaxRetryAttemps(lConfigObject.getInt(TERMS_MAX_RETRY_ATTEMPTS));
            // Parse and set the terms and conditions position
            config.setTermsPosition(lConfigObject.getInt(TERMS_POSITION));

            // Get the terms and conditions layout and icons
            JSONObject lLayoutObject = pTCData.getJSONObject(LAYOUT);
            // Parse and set the icon urls for the terms window
            config.setAcceptButtonBkgURL(makeUrl(lLayoutObject.getString(ACCEPT_ICON)));
            // The layout object is read from the top level of pTCData, not from inside config.
            // Each icon value is a bare resource name that makeUrl turns into a full URL.
            config.setSkipButtonBkgURL(makeUrl(lLayoutObject.getString(SKIP_ICON)));
            config.setLockScreenIconURL(makeUrl(lLayoutObject.getString(LOCKSCREEN_ICON)));
            config.setSearchIconURL(makeUrl(lLayoutObject.getString(SEARCH_ICON)));

            // Set the configuration arrived timestamp to now
            config.setConfigurationLoadedTimestamp(new Date());
        }
    }

    /**
     * Builds an icon URL from the base, the screen size name and the resource name. For example,
     * size "large" and name "accept" give RESOURCE_BASE_URL + "drawable-large/accept.png". Names
     * must have no extension, since ".png" is always appended.
     */
    private static String makeUrl(String resourceName) {
        String size = TermsAndConditionsLayout.instance().getScreenSizeName();

        return RESOURCE_BASE_URL + "drawable-"+ size + "/" + resourceName + ".png";
    }
}
