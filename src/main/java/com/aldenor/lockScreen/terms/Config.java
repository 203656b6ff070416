package com.aldenor.lockScreen.terms;

import android.content.Context;

/**
 * The terms service's settings, kept as the app's string resources.
 */
public class Config {

	/**
	 * Each call reads the string resource again; nothing is cached here.
	 */
	public static String getConfigUrl(Context context) {
		return context.getString(R.string.terms_config_url);
	}

	public static String getPublisherId(Context context) {
		return context.getString(R.string.terms_publisher_id);
	}

	public static String getHomeBaseId(Context context) {
		return context.getString(R.string.terms_home_base_id);
	}
}
