/*
 * Holds one process-wide terms configuration. Its numeric retry and timing settings and its image
 * URLs arrive through the setters. loadImagesFromURLs then downloads the accept and skip button
 * images from the two stored URLs into bitmaps that the getters hand out. The URLs must therefore
 * be set before the images are loaded. Until a download succeeds, each bitmap stays null, and a
 * failed download sets it back to null.
 */
package com.aldenor.lockScreen.terms;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The terms and conditions configuration last loaded from the server
 */
public class TermsAndConditionsConfiguration {

	private static TermsAndConditionsConfiguration instance;

	/**
	 * Synchronized because the configuration is loaded on a worker thread while the UI thread may
	 * also ask for it; without the lock, two threads could each create their own instance.
	 */
	public static synchronized TermsAndConditionsConfiguration getInstance() {
		if (instance == null)
			instance = new TermsAndConditionsConfiguration();

		return instance;
	}

	private TermsAndConditionsConfiguration() {}

	private int termsAppOpenRetry;
	private int termsDaysRetry;
	private int termsItemsPriority;
	private int termsLoadingTimeout;
	private int termsMaxRetryAttemps;
	private int termsPosition;
	private String acceptButtonBkgURL;
	private String skipButtonBkgURL;
	private String lockScreenIconURL;
	private String searchIconURL;
	private Date configurationLoadedTimestamp;
	/**
	 * Stays null until loadImagesFromURLs succeeds. If the host cannot be reached, it is still
	 * null afterwards, as the configuration error test checks.
	 */
	private Bitmap acceptButtonBkg;
	private Bitmap skipButtonBkg;

	/**
	 * Downloads the accept and skip button images from their URLs
	 */
	public void loadImagesFromURLs() {
		acceptButtonBkg = loadImage(acceptButtonBkgURL);
		skipButtonBkg = loadImage(skipButtonBkgURL);
	}

	/**
	 * Opens a new HTTP client for each image, reads the whole response body into memory and
	 * decodes it. Any IOException is printed and gives null. The response status is not checked,
	 * so any body that arrives is decoded. BitmapFactory.decodeByteArray gives null when the bytes
	 * are not an image, so such a body also yields null.
	 */
	private static Bitmap loadImage(String url) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(new HttpGet(url));
			byte[] result = EntityUtils.toByteArray(response.getEntity());
			// Releases the client's connections before decoding, because the bytes are already
			// held in the result array.
			httpClient.getConnectionManager().shutdown();
			return BitmapFactory.decodeByteArray(result, 0, result.length);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int getTermsAppOpenRetry() {
		return termsAppOpenRetry;
	}

	public void setTermsAppOpenRetry(int termsAppOpenRetry) {
		this.termsAppOpenRetry = termsAppOpenRetry;
	}

	public int getTermsDaysRetry() {
		return termsDaysRetry;
	}

	public void setTermsDayRetry(int termsDaysRetry) {
		this.termsDaysRetry = termsDaysRetry;
	}

	public void setTermsItemsPriority(int termsItemsPriority) {
		this.termsItemsPriority = termsItemsPriority;
	}

	public void setTermsLoadingTimeout(int termsLoadingTimeout) {
		this.termsLoadingTimeout = termsLoadingTimeout;
	}

	public int getTermsMaxRetryAttemps() {
		return termsMaxRetryAttemps;
	}

	public void setTermsMaxRetryAttemps(int termsMaxRetryAttemps) {
		this.termsMaxRetryAttemps = termsMaxRetryAttemps;
	}

	public void setTermsPosition(int termsPosition) {
		this.termsPosition = termsPosition;
	}

	public void setAcceptButtonBkgURL(String acceptButtonBkgURL) {
		this.acceptButtonBkgURL = acceptButtonBkgURL;
	}

	public void setSkipButtonBkgURL(String skipButtonBkgURL) {
		this.skipButtonBkgURL = skipButtonBkgURL;
	}

	public void setLockScreenIconURL(String lockScreenIconURL) {
		this.lockScreenIconURL = lockScreenIconURL;
	}

	public void setSearchIconURL(String searchIconURL) {
		this.searchIconURL = searchIconURL;
	}

	public void setConfigurationLoadedTimestamp(Date configurationLoadedTimestamp) {
		this.configurationLoadedTimestamp = configurationLoadedTimestamp;
	}

	public Bitmap getAcceptButtonBkg() {
		return acceptButtonBkg;
	}

	public Bitmap getSkipButtonBkg() {
		return skipButtonBkg;
	}
}
