/*
 * Shows a terms-and-features screen inside an activity whose lifecycle calls are forwarded through
 * IActivityController, and records the user's choice. onCreate stores the activity and calls
 * begin. begin builds the singleton TermsAndConditionsLayout, fills it with the app's label,
 * scaled icon and HTML text, wires the accept and decline buttons, and sets the layout's container
 * as the content view. Either button writes the answer to default shared preferences, reports a
 * TermsAnswerEvent, sets the activity result and finishes. Most other lifecycle and input
 * callbacks are empty or return false.
 */
package com.aldenor.lockScreen.terms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.aldenor.lockScreenShell.HomeBaseBootstrap;
import com.aldenor.shell.IActivityController;

import java.util.Date;

public class TermsAndConditionsActivityController implements IActivityController {
	
	// Const ///////////////////////////////////////////////////////////////////////////////////////////////////////

	public static final String LAST_DECLINE_TIMESTAMP = "LAST_DECLINE_TIMESTAMP";

	/**
	 * Preference key for the latest answer, stored as a TermsAnswerEvent int constant.
	 * LAST_DECLINE_TIMESTAMP above holds the epoch milliseconds of the latest decline and has the
	 * same key string as the configuration loader's constant.
	 */
	public static final String TERMS_LAST_ANSWER = "TERMS_LAST_ANSWER";
	public static  String TAG = "TermsAndConditionsActivity";
	
	public static final String TERMS_FEATURE_TWO = "A search icon on your home \u00a0  screen";
	public static final String TERMS_FEATURE_TWO_XL = "\u00a0A search icon on your home \u00a0 \u00a0screen";
	
	
	/**
	 * HTML for the bottom line; its anchor becomes clickable only because begin sets a
	 * LinkMovementMethod on that text view.
	 */
	public static final String TERMS_BUTTOM = " HomeBase <a href='http://lockscreen-app.example/privacy.html'> privacy policy</a> ";
	
	/**
	 * Parsed by Html.fromHtml in begin, so paragraph tags and entities such as &rsquo; become
	 * spans and characters rather than showing as literal markup.
	 */
	public static final String TERMS_MESSAGE = "<p style=\"margin-bottom: 0in\">For a limited time only, get HomeBase lock screen 100%"
			+ " FREE OF CHARGE!</p><p style=\"margin-bottom: 0in\">HomeBase"
			+ " connects you with what&rsquo;s important, without even unlocking your phone. See"
			+ " what&rsquo;s going on with your friends and family by adding your own"
			+ " Facebook feed, and get status updates, recently uploaded images and check-ins directly"
			+ " on your lock screen!</p><p style=\"margin-bottom: 0in\">Add your favorite content channels to stay"
			+ " updated with the latest news, weather forecasts, Sports and much,"
			+ " much more.</p><p style=\"margin-bottom: 0in\">A whole new world of content is now just a finger slide"
			+ " away- Unlock it with HomeBase lock screen!</p>";
	
	public static final String TERMS_AND_FEATURES = "Features and Terms";
	
	private Activity activity;
	/**
	 * Epoch milliseconds at which the screen was last built; begin assigns it on each run.
	 */
	long timeStampShow;

	// Data members /////////////////////////////////////////////////////////////////////////////////////////

	private TermsAndConditionsLayout layout;
    private WindowManager windowManager;
    /**
     * Holds the layout container after putTermsScreenOnTop sets it as the activity's content view.
     */
    private ViewGroup mTopView;


	/**
	 * Builds and shows the screen. It reads the activity field, so onCreate must assign that
	 * first. Since onResume also calls it, each resume recreates the view, reloads the icon and
	 * rebinds both listeners.
	 */
	public void begin(Context context) {
		notifyRemoteLoggerTermsExposed();
		
		timeStampShow = new Date().getTime();

		layout = TermsAndConditionsLayout.instance();
		layout.createView(activity);
		timeStampShow = new Date().getTime();
		
		String name = activity.getApplicationContext().getApplicationInfo().loadLabel(activity.getApplicationContext().getPackageManager()).toString();
		Drawable logoApp = activity.getApplicationContext().getApplicationInfo().loadIcon(activity.getApplicationContext().getPackageManager());
		
		// Scales the launcher icon to 100 design units on each axis, converted separately for the
		// device's horizontal and vertical dimensions, then wraps the bitmap for the ImageView.
		Bitmap logoAppBitmap = TermsAndConditionsLayout.drawableToScaledBitmap(logoApp, TermsAndConditionsLayout.instance().convertDimensionToDeviceHorizontal(100f),
				TermsAndConditionsLayout.instance().convertDimensionToDeviceVertical(100f), true);



		Drawable drawable = new BitmapDrawable(activity.getResources(), logoAppBitmap);
		
		layout.mLogoApp.setImageDrawable(drawable);
		
		layout.mAppName.setText(name);
		layout.mSettingsSubTitle.setText(TERMS_AND_FEATURES);
		layout.message.setText(Html.fromHtml(TERMS_MESSAGE));
		
		layout.bottom.setText(Html.fromHtml(TERMS_BUTTOM));
		layout.bottom.setMovementMethod(LinkMovementMethod.getInstance());

        // Accept starts the bootstrap if its instance exists. It then saves and reports the answer
        // before setting RESULT_OK and finishing, so the stored answer is committed before the
        // activity closes.
        layout.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final HomeBaseBootstrap bootstrap = HomeBaseBootstrap.getInstance();
				if (null != bootstrap) {
					bootstrap.start();
				}
				setTermsLastAnswer(activity, TermsAnswerEvent.ACCEPT);		
				reportAnswerToServer(activity, TermsAnswerEvent.ACCEPT);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		});
		
		// Decline saves the answer and a fresh decline time, reports it, and returns
		// RESULT_CANCELED; the bootstrap is not started on this path.
		layout.getBtnCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setTermsLastAnswer(activity, TermsAnswerEvent.DECLINE);
				setLastDeclineTimeStamp(activity, new Date().getTime());
				reportAnswerToServer(activity, TermsAnswerEvent.DECLINE);
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		});

        // Swaps the activity's content to the new container only after all its views are filled
        // and wired.
        putTermsScreenOnTop();
	}


	/**
	 * Wraps the answer in a TermsAnswerEvent and hands it to LogEventReporter.report with the
	 * activity as context.
	 */
	private void reportAnswerToServer(Activity activity, int answer) {
		LogEventReporter.report(activity, new TermsAnswerEvent(answer));
	}


	/**
	 * Writes the given epoch-millisecond time under LAST_DECLINE_TIMESTAMP; commit writes
	 * synchronously before returning.
	 */
	public static void setLastDeclineTimeStamp(Context context,long time) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(LAST_DECLINE_TIMESTAMP,time);
		editor.commit();
	}

	/**
	 * Stores the answer, and for DECLINE also stamps the current time in the same commit. A
	 * decline writes both TERMS_LAST_ANSWER and LAST_DECLINE_TIMESTAMP, while ACCEPT leaves any
	 * earlier decline time in place.
	 */
	public static void setTermsLastAnswer(Context context,int value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(TERMS_LAST_ANSWER,value);
		if (value == TermsAnswerEvent.DECLINE) { //if user said no, record the time of this decline
			editor.putLong(LAST_DECLINE_TIMESTAMP, new Date().getTime());
		}
		editor.commit();
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private void notifyRemoteLoggerTermsExposed() { 
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// Must precede begin, which dereferences the activity field throughout.
		this.activity = activity;
		begin(activity);
	}

	@Override
	public void onResume() {
		begin(activity);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
	}

	@Override
	public void onUserLeaveHint() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	/**
	 * Returning false leaves the key event unconsumed; the same holds for the other boolean input
	 * callbacks below.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@Override
	public void onAttachedToWindow() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
		return false;
	}

	@Override
	public CharSequence onCreateDescription() {
		return null;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onPostResume() {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onUserInteraction() {
	}

	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	}

	@Override
	public void onContentChanged() {
	}

	@Override
	public void onDetachedFromWindow() {
		
	}
	
	/**
	 * layout is assigned only in begin, so this needs onCreate to have run first.
	 */
	@Override
	public View getContentRoot() {
		return layout.getRoot();
	}

	@Override
	public boolean isStartedForResult() {
		return false;
	}
	
	@Override
	public void setStartedForResult( boolean startedForResult ) {
	}

    private void putTermsScreenOnTop() {
        mTopView = layout.getContainer();
        activity.setContentView(mTopView);
    }
}
