package com.aldenor.lockScreen.terms;

import android.app.Activity;
import android.os.Bundle;

import com.aldenor.shell.IActivityController;

/**
 * Hosts the terms and conditions screen, handing its callbacks to the controller
 */
public class TermsAndConditionsActivity extends Activity {

	/**
	 * Each activity instance gets its own controller; only onCreate and onResume are passed on to
	 * it here.
	 */
	private final IActivityController controller = new TermsAndConditionsActivityController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}
}
