package com.aldenor.lockScreen.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import rensavel.topgroupsexstories.MainActivity;
import standin.StandInServer;
import standin.Start;

/**
 * NATIVE graphics makes Robolectric decode and draw real bitmaps, so the drawables hold actual
 * images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TermsScreenTest {

	@Test
	public void theLauncherOpensTheTermsWithTheAppAndBothButtons() throws Exception {
		StandInServer server = new StandInServer(StandInServer.FILES);
		TermsAndConditionsActivity terms;
		try {
			terms = Start.openTerms(Robolectric.setupActivity(MainActivity.class)).get();
		} finally {
			// Stopped once the screen is open, because the checks below use only what is already
			// loaded.
			server.stop();
		}
		TermsAndConditionsLayout layout = TermsAndConditionsLayout.instance();
		assertSame(layout.getContainer(), ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("Top Group Sex Stories", layout.mAppName.getText().toString());
		assertEquals("Features and Terms", layout.mSettingsSubTitle.getText().toString());
		assertTrue(layout.message.getText().toString().startsWith("For a limited time only"));
		assertTrue(layout.bottom.getText().toString().contains("privacy policy"));
		assertNotNull(((BitmapDrawable) layout.mLogoApp.getDrawable()).getBitmap());
		assertNotNull(((BitmapDrawable) layout.getBtnOk().getDrawable()).getBitmap());
		assertNotNull(((BitmapDrawable) layout.getBtnCancel().getDrawable()).getBitmap());
		// 480 converts to the full device width, so 480 is the width that dimensions are scaled
		// from.
		assertEquals(layout.mWidth, layout.convertDimensionToDeviceHorizontal(480));
		// addView throws when a view already has a parent, so this shows that createView returns a
		// view that is not yet attached.
		new FrameLayout(terms).addView(layout.createView(terms));
	}
}
