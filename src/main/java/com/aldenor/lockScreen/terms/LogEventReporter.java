/*
 * Posts a single LogEvent as JSON to a fixed collector URL. report first fills the nested
 * ShellDeviceInfo cache once per process, then builds an "info" object from Config's publisher and
 * home base ids, the cached device fields and Build values, and stores it in the static
 * baseInfoJSON. prepareJSONBulk reads that field, adds the event under "events" and serializes it.
 * So report must set baseInfoJSON before calling it. The POST runs on a new thread, so report
 * returns before anything is sent, and errors are printed and swallowed rather than thrown.
 */
package com.aldenor.lockScreen.terms;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class LogEventReporter {

    static final String DEFAULT_RESEARCH_URL = "http://collector.reporting.example/Services.asmx/RegisterEvents";
    /**
     * Shared with LogEvent; in Android's DateFormat "kk" is the hour of day from 1 to 24.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd kk:mm";
    private static JSONObject baseInfoJSON;

    public static void report(Context context, LogEvent log) {
        ShellDeviceInfo.init(context);
        Date date = new Date();
        CharSequence timeString = DateFormat.format(TIME_FORMAT, date);
        String publisherId = Config.getPublisherId(context);
        String userId = ShellDeviceInfo.getUserID();
        String homeBaseId = Config.getHomeBaseId(context);
        String packageName = context.getPackageName();
        // String.replace removes every "@" and "*", the markers LogEvent.toString uses, from the
        // operator code; the operator name below gets the same treatment.
        String operatorCode = ShellDeviceInfo.getOperatorCode().replace(LogEvent.EVENT, "").replace(LogEvent.PARAM, "");
        boolean isApk = false;
        JSONObject infoJsonObj;
        baseInfoJSON = new JSONObject();
        infoJsonObj = new JSONObject();
        try {
            infoJsonObj.put("publisherId", publisherId);
            infoJsonObj.put("homeBaseId", homeBaseId);
            infoJsonObj.put("userId", userId);

            infoJsonObj.put("osManufacturer", Build.MANUFACTURER);
            infoJsonObj.put("osModel", Build.MODEL);
            infoJsonObj.put("osRelease", Build.VERSION.RELEASE);
            infoJsonObj.put("osSDK", Build.VERSION.SDK_INT);
            infoJsonObj.put("networkType", ShellDeviceInfo.getNetworkType());
            infoJsonObj.put("operatorName", ShellDeviceInfo.getOperatorName().replace(LogEvent.EVENT, "").replace(LogEvent.PARAM, ""));
            infoJsonObj.put("wifiID", ShellDeviceInfo.getWifiID());
            infoJsonObj.put("resolution", ShellDeviceInfo.getResolution());
            infoJsonObj.put("versionName", "");
            infoJsonObj.put("isApk", isApk);
            infoJsonObj.put("operatorCode", operatorCode);
            infoJsonObj.put("deviceLanguage", ShellDeviceInfo.getDeviceLanguage());
            infoJsonObj.put("publisherChannel", "");
            // This is the time of this report, not a stored install time.
            infoJsonObj.put("installDate", timeString);
            infoJsonObj.put("sdkVersion", "");
            infoJsonObj.put("packageName", packageName);
            infoJsonObj.put("appVersionCode", "0");
            baseInfoJSON.put("info", infoJsonObj);

            // Needs baseInfoJSON already holding "info"; if building the bulk fails it returns "",
            // and that empty body is still posted.
            final String bulk = prepareJSONBulk(log);
            HttpParams httpParameters = new BasicHttpParams();
            // Only the connection phase gets this 30000 ms limit.
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            final HttpClient client = new DefaultHttpClient(httpParameters);
            final HttpPost httpPost = new HttpPost(DEFAULT_RESEARCH_URL);

            httpPost.setHeader("Content-Type", "application/json");
            httpPost.setEntity(new StringEntity(bulk));
            // The request runs off the caller's thread and its response is ignored; the finally
            // block shuts the connection manager down after both success and IOException.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        client.execute(httpPost);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                }
            }).start();
        }
        catch (Exception exception) {
            // Catches JSON errors and StringEntity encoding errors; in that case no thread starts
            // and nothing is sent.
            exception.printStackTrace();
        }
    }

    private static String prepareJSONBulk(LogEvent log) {
        String result;
        try {
            JSONArray array = new JSONArray();
            array.put(log.getJSONData());
            // tempJson is the same object as infoJsonObj, so "events" is added in place; the
            // output is {"info":{...,"events":[event]}}.
            JSONObject tempJson = baseInfoJSON.getJSONObject("info");
            tempJson.put("events", array);

            result = new JSONObject().put("info", tempJson).toString();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            result = "";
        }
        return result;
    }


    /**
     * Static cache of display and system data filled by init; until then getters return EMPTY, -1
     * or 0.
     */
    static class ShellDeviceInfo {
        public static final boolean WITH_STATUS_BAR = true;
        public static String EMPTY = "";
        /**
         * Sentinel for the Wi-Fi id and network type when they could not be read.
         */
        private static int NO_VALUE_SETTED = -1;

        //Screen
        public static final String SCREEN_SMALL = "small";
        public static final String SCREEN_NORMAL = "normal";
        public static final String SCREEN_LARGE = "large";
        public static final String SCREEN_XLARGE = "xlarge";
        private static int mHeight;
        private static int mWidth;
        private static float mDensity;
        private static int mVisibleHeight;
        private static String mDeviceID = EMPTY;
        private static String mUserID = EMPTY;
        private static String mOperatorName = EMPTY;
        private static String mDeviceLanguage = EMPTY;
        private static String mOperatorCode = EMPTY;
        private static int mWifiID = NO_VALUE_SETTED;
        private static int mNetworkType = NO_VALUE_SETTED;

        private static boolean initialized = false;

        public static void init(Context context) {
            // Only the first call gathers data; later calls, even with another context, reuse
            // those values.
            if (!initialized) {
                initializeDeviceDisplayData(context);
                initializeDeviceSystemData(context);
                initialized = true;
            }
        }

        private static void initializeDeviceDisplayData(Context context) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displaymetrics);
            int h = displaymetrics.heightPixels;
            int w = displaymetrics.widthPixels;
            mWidth = w;
            mHeight = h;
            // Swaps so width is always the shorter side: a 1920x1080 landscape reading gives width
            // 1080, height 1920.
            if (h < w) {
                mWidth = h;
                mHeight = w;
            }
            mDensity = displaymetrics.density;
            // Reserves 25 dp for the status bar: at density 1.5, ceil(37.5) = 38, so a height of
            // 1920 leaves 1882 visible.
            int statusbarResoultion = (int) Math.ceil(25 * mDensity);
            mVisibleHeight = mHeight - statusbarResoultion;
        }

        private static void initializeDeviceSystemData(Context context) {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                try {
                    // A SecurityException leaves mDeviceID as EMPTY.
                    mDeviceID = mTelephonyMgr.getDeviceId();
                } catch (SecurityException e) {
                }
                // Must run after the device id read, because calculateUserId uses mDeviceID.
                mUserID = calculateUserId(context);
                mOperatorName = mTelephonyMgr.getNetworkOperatorName();
                mOperatorCode = mTelephonyMgr.getNetworkOperator();
                try {
                    mNetworkType = mTelephonyMgr.getNetworkType();
                } catch (SecurityException e) {
                }
            }
            try {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr != null) {
                    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                    mWifiID = wifiInfo.getNetworkId();
                }
            } catch (SecurityException exception) {
            }
            // Language name shown in the default locale's own terms, for example "English".
            mDeviceLanguage = Locale.getDefault().getDisplayLanguage();
        }

        private static String calculateUserId(Context context) {
            String userID = mDeviceID;
            // A null or empty device id falls back to a random UUID; init runs once, so it lasts
            // for the process but is not kept across restarts.
            if (userID == null || userID.isEmpty())
                userID = UUID.randomUUID().toString();
            return userID;
        }

        public static int getScreenVisibleHeight() {
            return mVisibleHeight;
        }

        public static int getScreenHeight() {
            return mHeight;
        }

        public static int getScreenWidth() {
            return mWidth;
        }

        public static float getScreenDensity() {
            return mDensity;
        }

        /**
         * Shorter side first, for example "1080x1920".
         */
        public static String getResolution() {
            return mWidth + "x" + mHeight;
        }

        /**
         * Buckets by density, not physical size: below 1 small, exactly 1 normal, from above 1 to
         * below 2 large, 2 and above xlarge; 1.5 gives large and 3.0 gives xlarge, and before init
         * density is 0, which gives small.
         */
        public static String getScreenSizeName() {
            String size;
            float density = getScreenDensity();
            if (density < 1)
                size = SCREEN_SMALL;
            else if (density == 1)
                size = SCREEN_NORMAL;
            else if (density < 2)
                size = SCREEN_LARGE;
            else
                size = SCREEN_XLARGE;
            return size;
        }

        public static String getDeviceID() {
            return mDeviceID;
        }

        public static String getOperatorName() {
            return mOperatorName;
        }

        public static String getOperatorCode() {
            return mOperatorCode;
        }

        public static int getNetworkType() {
            return mNetworkType;
        }

        public static int getWifiID() {
            return mWifiID;
        }

        public static String getDeviceLanguage() {
            return mDeviceLanguage;
        }

        public static String getUserID() {
            return mUserID;
        }
    }
}
