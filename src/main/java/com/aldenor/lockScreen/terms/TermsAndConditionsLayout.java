package com.aldenor.lockScreen.terms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class TermsAndConditionsLayout {

	private static TermsAndConditionsLayout instance;
	private static final int ICON_LOGO = 1013;
	private static final int TOP_ID = 1014;
	private static final int LOGO_RL_ID = 1015;

	private final int TXT_TITLE_ID = 1000;
	private final int SETTINGS_SUBTITLE_ID = 1002;
	private final int FEATURE_ONE_ID = 1007;
	private final int MESSAGE_ID = 1008;
	private final int VIEW_ID = 1011;
	private final int APP_NAME_ID = 1012;
	private final int BTN_OK_ID = 1016;
	private final int BTN_CANCEL_ID = 1017;

	public static final String TERMS_BACKGROUND = "#131313";
	public static final String TERMS_SEPARATOR = "#414141";

	public static final String SCREEN_LARGE = "large";
	public static final String SCREEN_NORMAL = "normal";
	public static final String SCREEN_XLARGE = "xlarge";
	public static final String SCREEN_SMALL = "small";

	private int mVisibleHeight;
	public int mHeight;
	public int mWidth;
	private float mDensity;

	public TextView mTermsTitle;
	public ImageView mLogoApp;
	public TextView mAppName;

	public TextView mSettingsSubTitle;
	public TextView message;
	public TextView bottom;
	public ImageView mBtnOk;
	public ImageView mBtnCancel;

	private RelativeLayout root;
	private RelativeLayout container;

	private LinearLayout content;
	private ScrollView scrollableMessage;

	private TermsAndConditionsLayout() {
		instance = this;
	}	

	public static void ApplySeperator(View sperator) {
		sperator.setBackgroundColor(Color.parseColor(TERMS_SEPARATOR));
	}

	public static void ApplyTextWhite(TextView textView, int size) {
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		textView.setLayoutParams(params);
	}

	public static Bitmap scaleBitmap(Bitmap orginal, float width, float height,
			boolean keepAspectRatio) {
		Bitmap b = orginal;
		if (orginal != null) {
			float desireWidth = width;
			float desireHeight = height;
			if (keepAspectRatio && desireHeight == -1f) {
				float proportion = desireWidth / orginal.getWidth();
				desireHeight = orginal.getHeight() * proportion;
			}

			if (keepAspectRatio && desireWidth  == -1f) {
				float proportion = desireHeight / orginal.getHeight();
				desireWidth = orginal.getWidth() * proportion;
			}

			if (desireWidth > 0 && desireHeight > 0) {
				float w = orginal.getWidth();
				float h = orginal.getHeight();				
				if (w > 0 && h > 0) {
					if (keepAspectRatio) {
						float ar1 = w / h;
						float ar2 = desireWidth / desireHeight;
						if (ar1 > ar2) {
							desireHeight = desireWidth / ar1;
						} else {
							desireWidth = desireHeight * ar1;
						}
					}

					float scaleWidth = desireWidth / w;
					float scaleHeight = desireHeight / h;

					Matrix matrix = new Matrix();
					matrix.postScale(scaleWidth, scaleHeight);
					b = Bitmap.createBitmap(orginal, 0, 0, (int) w, (int) h,
							matrix, true);
				}
			}
		}
		return b;
	}

	public static Bitmap createBitmapFromDrawable(Drawable d) {
		Bitmap b = null;
		if (d == null) {
			b = null;
		} else if (d instanceof BitmapDrawable) {
			b = ((BitmapDrawable) d).getBitmap();
		} else {
			int width = d.getIntrinsicWidth();
			width = width > 0 ? width : 1;
			int height = d.getIntrinsicHeight();
			height = height > 0 ? height : 1;

			b = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			Canvas canvas = new Canvas(b);
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
		}
		return b;
	}

	public static Bitmap drawableToScaledBitmap(Drawable d, float width,
			float height, boolean keepAspectRatio) {
		Bitmap b = createBitmapFromDrawable(d);
		return scaleBitmap(b, width, height, keepAspectRatio);
	}

	/**
	 * Creates class instance if not exist
	 */
	public static synchronized TermsAndConditionsLayout instance() {
		if (instance == null) {
			instance = new TermsAndConditionsLayout();
		}
		return instance;
	}

	/**
	 * Inits display height and width
	 */
	@SuppressWarnings("deprecation")
	public void initDisplayInfo(Context context) {
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int displayHeight = dm.heightPixels;
		int displayWidth = dm.widthPixels;

		mWidth = displayWidth;
		mHeight = displayHeight;

		if (displayHeight < displayWidth) {
			mWidth = displayHeight;
			mHeight = displayWidth;
		}
		mDensity = dm.density;
		// 25dp should be the 'status bar' height
		int statusbarResoultion = (int) (Math.ceil(25 * mDensity));
		mVisibleHeight = mHeight - statusbarResoultion; 
	}

	/**
	 * Converts supplied vertical dimension (defined for 480X762) to appropriate for current
	 * device resolution
	 */
	public int convertDimensionToDeviceVertical(float dimension) {
		int result = 0;
		if (dimension == 0) {
			result = 0;
		} else {
			float baseResolutionPercent = (dimension / 762);
			result = (int) (mVisibleHeight * baseResolutionPercent);
		}
		return result;
	}

	/**
	 * Converts supplied horizontal dimension to appropriate for current
	 * device resolution
	 */
	public int convertDimensionToDeviceHorizontal(float dimension) {

		int retVal = 0;
		if (dimension == 0) {
			retVal = 0;
		} else {
			float baseReslutionPercent = (dimension / 480);
			retVal = (int) (mWidth * baseReslutionPercent);
		}
		return retVal;
	}

	/**
	 * Builds the terms and conditions view
	 */
	public View createView(Context context) {	

		initDisplayInfo(context);

		container = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout topReletiveLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams topReletiveLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topReletiveLayout.setLayoutParams(topReletiveLayoutParams);
		container.setBackgroundColor(Color.parseColor(TERMS_BACKGROUND));
		container.setLayoutParams(containerParams);
		container.setGravity(Gravity.CENTER);

		root = new RelativeLayout(context);
		RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						mVisibleHeight);

		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.parseColor(TERMS_BACKGROUND));
		root.setPadding(0, convertDimensionToDeviceVertical(20), 0,
				convertDimensionToDeviceVertical(20));
		root.setLayoutParams(params);

		RelativeLayout appNameRL = new RelativeLayout(context);

		RelativeLayout logoAppRL = new RelativeLayout(context);
		logoAppRL.setId(LOGO_RL_ID);

		RelativeLayout.LayoutParams paramsAppLogoRL = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		appNameRL.setPadding(convertDimensionToDeviceHorizontal(5), convertDimensionToDeviceVertical(0), convertDimensionToDeviceHorizontal(0),
				convertDimensionToDeviceVertical(10));
		appNameRL.setLayoutParams(paramsAppLogoRL);

		logoAppRL.setPadding(convertDimensionToDeviceHorizontal(5), convertDimensionToDeviceVertical(5), convertDimensionToDeviceHorizontal(5),convertDimensionToDeviceVertical(0));

		mAppName = new TextView(context);
		mAppName.setId(APP_NAME_ID);
		mLogoApp = new ImageView(context);
		mLogoApp.setId(ICON_LOGO);

		logoAppRL.addView(mLogoApp);
		topReletiveLayout.setId(TOP_ID);
		topReletiveLayout.addView(logoAppRL, new RelativeLayout.LayoutParams(
				convertDimensionToDeviceVertical(50), 
				convertDimensionToDeviceVertical(50)));

		RelativeLayout.LayoutParams iconLogoAppParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

		View seperator = new View(context);
		seperator.setId(VIEW_ID);

		iconLogoAppParams.addRule(RelativeLayout.ALIGN_TOP);
		iconLogoAppParams.addRule(RelativeLayout.ABOVE, VIEW_ID);
		iconLogoAppParams.addRule(RelativeLayout.LEFT_OF, TOP_ID);

		mLogoApp.setLayoutParams(iconLogoAppParams);

		mAppName = new TextView(context);
		mAppName.setId(APP_NAME_ID);
		mAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTermsAppNameFontSize());
		mAppName.setTextColor(Color.WHITE);
		mAppName.setMaxLines(1);
		RelativeLayout.LayoutParams paramsAppName = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		paramsAppName.setMargins(convertDimensionToDeviceHorizontal(40),convertDimensionToDeviceVertical(10), convertDimensionToDeviceHorizontal(10), convertDimensionToDeviceVertical(0));
		mAppName.setLayoutParams(paramsAppName);
		appNameRL.addView(mAppName);
		topReletiveLayout.addView(appNameRL);

		mAppName.setPadding(convertDimensionToDeviceHorizontal(13), convertDimensionToDeviceVertical(0),convertDimensionToDeviceHorizontal(0), convertDimensionToDeviceVertical(10));

		mTermsTitle = new TextView(context);
		mTermsTitle.setId(TXT_TITLE_ID);
		mTermsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTermsTitle());
		mTermsTitle.setTextColor(Color.WHITE);
		mTermsTitle.setTypeface(null,Typeface.NORMAL);
		mTermsTitle.setPadding(convertDimensionToDeviceHorizontal(10),convertDimensionToDeviceVertical(0),convertDimensionToDeviceHorizontal(0),convertDimensionToDeviceVertical(0));

		RelativeLayout.LayoutParams paramsTerms =  new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsTerms.setMargins(convertDimensionToDeviceHorizontal(100),convertDimensionToDeviceVertical(65), convertDimensionToDeviceHorizontal(13), convertDimensionToDeviceVertical(13));

		paramsTerms.addRule(RelativeLayout.ABOVE, VIEW_ID);
		mTermsTitle.setLayoutParams(paramsTerms);

		root.addView(topReletiveLayout);
		RelativeLayout.LayoutParams paramsView = 
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						convertDimensionToDeviceVertical(2));

		paramsView.addRule(RelativeLayout.ABOVE, FEATURE_ONE_ID);
		paramsView.addRule(RelativeLayout.BELOW, TXT_TITLE_ID);
		paramsView.setMargins(convertDimensionToDeviceHorizontal(0), convertDimensionToDeviceVertical(60), convertDimensionToDeviceHorizontal(0), convertDimensionToDeviceVertical(0));
		
		// Apply separator
		ApplySeperator(seperator);
		seperator.setLayoutParams(paramsView);

		root.addView(seperator);

		mSettingsSubTitle = new TextView(context);
		mSettingsSubTitle.setId(SETTINGS_SUBTITLE_ID);
		ApplyTextWhite(mSettingsSubTitle, getTermsFeature());
		mSettingsSubTitle.setTypeface(null,Typeface.BOLD);


		RelativeLayout.LayoutParams subTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		subTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		mSettingsSubTitle.setLayoutParams(subTitleParams);
		View sperator = new View(context);
		ApplySeperator(sperator);
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		rlParams.addRule(RelativeLayout.BELOW, logoAppRL.getId());
		sperator.setLayoutParams(rlParams);
		sperator.setPadding(convertDimensionToDeviceHorizontal(0), convertDimensionToDeviceVertical(15), convertDimensionToDeviceHorizontal(0), convertDimensionToDeviceVertical(80));
		buildMessage(context);
		buildScrollableMessage(context);
		bottom = new TextView(context);
		ApplyTextWhite(bottom, getTermsBottom());
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		bottomParams.setMargins(convertDimensionToDeviceHorizontal(5), convertDimensionToDeviceVertical(5), 
				convertDimensionToDeviceHorizontal(5),convertDimensionToDeviceVertical(0));
		bottom.setLayoutParams(bottomParams);

		mSettingsSubTitle.setPadding(convertDimensionToDeviceHorizontal(5), convertDimensionToDeviceVertical(20),
				convertDimensionToDeviceHorizontal(0), convertDimensionToDeviceVertical(0));
		buildContent(context);
		root.addView(content);

		View footerLayoutRoot = createFooterForTerms(context);

		root.addView(footerLayoutRoot);
		container.addView(root);
		return container;
	}

	private void buildScrollableMessage(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				convertDimensionToDeviceVertical(450));

		scrollableMessage = new ScrollView(context);
		scrollableMessage.setLayoutParams(params);
		scrollableMessage.addView(message);
	}

	private void buildMessage(Context context) {
		RelativeLayout.LayoutParams messageParams = 
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);

		messageParams.addRule(RelativeLayout.BELOW, FEATURE_ONE_ID);
		message = new TextView(context);
		ApplyTextWhite(message, getTermsFeature());

		message.setId(MESSAGE_ID);
		message.setPadding(convertDimensionToDeviceHorizontal(5), 
				convertDimensionToDeviceVertical(10), convertDimensionToDeviceHorizontal(0),
				convertDimensionToDeviceVertical(0));
	}

	private void buildContent(Context context) {
		View secondSeperator = new View(context);
		ApplySeperator(secondSeperator);
		RelativeLayout.LayoutParams secondSeperatorParams =
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
		secondSeperator.setLayoutParams(secondSeperatorParams);

		View thirdSeperator = new View(context);
		ApplySeperator(thirdSeperator);
		RelativeLayout.LayoutParams thirdSeperatorParams =
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
		secondSeperator.setLayoutParams(secondSeperatorParams);
		thirdSeperator.setLayoutParams(thirdSeperatorParams);

		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.BELOW, VIEW_ID);
		content.setLayoutParams(params);

		content.addView(mSettingsSubTitle);
		content.addView(scrollableMessage);
		content.addView(secondSeperator);
		content.addView(bottom);
		content.addView(thirdSeperator);
	}

	/**
	 * Builds layout containing the accept and cancel buttons
	 */
	public View createFooterForTerms(Context context) {
		buildOkButton(context);
		buildCancelButton(context);
		return buildButtonsContainer(context);
	}

	private LinearLayout buildButtonsContainer(Context context) {
		LinearLayout view = new LinearLayout(context);
		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,convertDimensionToDeviceHorizontal(80));
		linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setWeightSum(3);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER);
		view.setLayoutParams(linearLayoutParams);
		view.addView(mBtnOk);
		view.addView(mBtnCancel);
		return view;
	}

	private void buildCancelButton(Context context) {
		RelativeLayout.LayoutParams paramsBtnCancel = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsBtnCancel.setMargins(convertDimensionToDeviceHorizontal(20), convertDimensionToDeviceVertical(2), 
				convertDimensionToDeviceHorizontal(0), convertDimensionToDeviceVertical(0));
		mBtnCancel = new ImageButton(context);
		mBtnCancel.setId(BTN_CANCEL_ID);
		mBtnCancel.setLayoutParams(paramsBtnCancel);
		Bitmap skipBitmap = TermsAndConditionsConfiguration.getInstance().getSkipButtonBkg();
		mBtnCancel.setImageBitmap(scaleBitmap(skipBitmap, convertDimensionToDeviceHorizontal(204), 
				convertDimensionToDeviceVertical(69), true));
		mBtnCancel.setBackgroundColor(Color.TRANSPARENT);
	}

	private void buildOkButton(Context context) {
		LinearLayout.LayoutParams paramsBtnOk = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsBtnOk.weight = 1;
		paramsBtnOk.gravity = Gravity.CENTER_VERTICAL;
		paramsBtnOk.setMargins(convertDimensionToDeviceHorizontal(0), convertDimensionToDeviceVertical(0),
				convertDimensionToDeviceHorizontal(20), convertDimensionToDeviceVertical(0));
		mBtnOk = new ImageButton(context);
		mBtnOk.setId(BTN_OK_ID);
		mBtnOk.setLayoutParams(paramsBtnOk);
		Bitmap okBitmap = TermsAndConditionsConfiguration.getInstance().getAcceptButtonBkg();
		mBtnOk.setImageBitmap(scaleBitmap(okBitmap, convertDimensionToDeviceHorizontal(204), 
				convertDimensionToDeviceVertical(69), true));
		mBtnOk.setBackgroundColor(Color.TRANSPARENT);
	}

	public RelativeLayout getRoot() {
		return container;
	}

	public ImageView getBtnOk() {
		return mBtnOk;
	}

	public ImageView getBtnCancel() {
		return mBtnCancel;
	}

	public RelativeLayout getContainer() {
		return container;
	}

	public int scaleLargeTextSizeToDevice(int largeFontSize) {
		if (isLarge()) {
			return largeFontSize;
		} else {
			return (int) (largeFontSize * 0.90);
		}
	}

	/**
	 * Check is dialog should be diplayed as large
	 * Based on height
	 */
	public boolean isLarge() {
		return mHeight > 800;
	}

	public int getTermsBottom() {
		final int TERMS_BOTTOM = 17;
		return scaleLargeTextSizeToDevice(TERMS_BOTTOM);
	}

	public int getTermsFeature() {

		final int TERMS_FEATURE = 17;
		return scaleLargeTextSizeToDevice(TERMS_FEATURE);
	}

	public int getTermsMessage() {

		final int TERMS_MESSAGE = 16;
		return scaleLargeTextSizeToDevice(TERMS_MESSAGE);
	}

	public int getTermsSubtitle() {

		final int TERMS_SUBTITLE = 8;
		return scaleLargeTextSizeToDevice(TERMS_SUBTITLE);
	}

	public int getTermsTitle() {

		final int TERMS_TITLE = 24;
		return scaleLargeTextSizeToDevice(TERMS_TITLE);
	}

	public int getTermsAppNameFontSize() {

		final int TERMS_APP_NAME_FONT_SIZE = 24;
		return scaleLargeTextSizeToDevice(TERMS_APP_NAME_FONT_SIZE);
	}

	public String getScreenSizeName() {
		if (mDensity < 1.0) {
			return SCREEN_SMALL;
		} else if (mDensity == 1.0f) {
			return SCREEN_NORMAL;
		} else if (mDensity < 2.0f) {
			return SCREEN_LARGE;
		} else {
			return SCREEN_XLARGE;
		}
	}	
}
