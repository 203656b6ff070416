/*
 * Mirrors the Activity lifecycle, input and menu callbacks so that a plain object can hold a
 * screen's logic. Only onCreate receives the Activity, so an implementation that must touch the
 * activity later has to keep that reference. Each callback runs only if the host activity forwards
 * it. TermsAndConditionsActivity forwards just onCreate and onResume, after calling super.
 */
package com.aldenor.shell;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A screen's logic, driven by the activity that hosts it through the activity's own callbacks.
 */
public interface IActivityController {

	/**
	 * The first call the host makes. It is also the only one that passes the activity and the
	 * saved state.
	 */
	public void onCreate(Activity activity, Bundle savedInstanceState);

	public void onResume();

	public void onPause();

	public void onDestroy();

	public void startActivityForResult(Intent intent, int requestCode);

	public void onUserLeaveHint();

	public void onStart();

	public void onStop();

	public void onRestart();

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onNewIntent(Intent intent);

	/**
	 * As with Activity.onKeyDown, true means the controller consumed the key and false lets it go
	 * on.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event);

	public boolean onKeyUp(int keyCode, KeyEvent event);

	public boolean onKeyLongPress(int keyCode, KeyEvent event);

	public void onWindowFocusChanged(boolean hasFocus);

	public void onAttachedToWindow();

	public void onConfigurationChanged(Configuration newConfig);

	public void onBackPressed();

	public boolean onCreateOptionsMenu(Menu menu);

	public boolean onOptionsItemSelected(MenuItem item);

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

	public void onLowMemory();

	public void onRestoreInstanceState(Bundle savedInstanceState);

	public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas);

	public CharSequence onCreateDescription();

	public void onPostCreate(Bundle savedInstanceState);

	public void onPostResume();

	public boolean onTouchEvent(MotionEvent event);

	public boolean onTrackballEvent(MotionEvent event);

	public void onUserInteraction();

	public void onWindowAttributesChanged(WindowManager.LayoutParams params);

	public void onContentChanged();

	public void onDetachedFromWindow();

	public View getContentRoot();

	/**
	 * A flag that the controller reports back, paired with setStartedForResult below.
	 */
	public boolean isStartedForResult();

	public void setStartedForResult(boolean startedForResult);
}
