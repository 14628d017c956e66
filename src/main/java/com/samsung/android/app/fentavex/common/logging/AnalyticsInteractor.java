/*
 * Reports setting values to an external analytics content provider. Each sendSettingLog overload
 * builds a Bundle holding the fixed setting ID, the caller's setting name and the value under a
 * key chosen by its type, then sendData passes it to ContentResolver.call on the provider URI with
 * the builder method name. removeSettingLog sends only the ID and name under the remove method.
 * One shared instance is held statically and must be installed with setInstance before getInstance
 * is used, since getInstance never creates one.
 */
package com.samsung.android.app.fentavex.common.logging;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;

public class AnalyticsInteractor {
    private static final String TAG = AnalyticsInteractor.class.getSimpleName();

    private static final String METHOD_SETTING_PREF_BUILDER = "SA.SettingPrefBuilder";
    /**
     * The remove method name is the builder name plus a suffix, so both change together if the
     * base name changes.
     */
    private static final String METHOD_SETTING_PREF_BUILDER_REMOVE = METHOD_SETTING_PREF_BUILDER + ".Remove";

    private static final String GOODLOCK_ANALYTICS_PROVIDER_URI
            = "content://com.samsung.android.goodlock.analyticsprovider";

    private static final String BUNDLE_SETTING_ID = "SettingID";
    private static final String BUNDLE_SETTING_NAME = "SettingName";
    private static final String BUNDLE_SETTING_VALUE_BOOLEAN = "SettingValueBoolean";
    private static final String BUNDLE_SETTING_VALUE_INT = "SettingValueInt";
    private static final String BUNDLE_SETTING_VALUE_LONG = "SettingValueLong";
    private static final String BUNDLE_SETTING_VALUE_FLOAT = "SettingValueFloat";
    private static final String BUNDLE_SETTING_VALUE_STRING = "SettingValueString";
    /**
     * Each value type has its own key, so the receiver can tell the type from which key is
     * present; a bundle built here carries at most one of them.
     */
    private static final String BUNDLE_SETTING_VALUE_STRING_SET = "SettingValueStringSet";

    private static final String HOME_UP_SETTING_ID = "homeup_setting";

    /**
     * Stays null until setInstance is called; a later call replaces the shared instance for all
     * subsequent callers.
     */
    private static AnalyticsInteractor sAnalyticsInteractor;

    private final Context mContext;

    public static void setInstance(AnalyticsInteractor analyticsInteractor) {
        sAnalyticsInteractor = analyticsInteractor;
    }

    public static AnalyticsInteractor getInstance() {
        return sAnalyticsInteractor;
    }

    public AnalyticsInteractor(Context context) {
        mContext = context;
    }

    public void sendSettingLog(String settingName, boolean value) {
        Bundle bundle = new Bundle();
        // Every log is filed under the same setting ID, whatever the setting name.
        bundle.putString(BUNDLE_SETTING_ID, HOME_UP_SETTING_ID);
        bundle.putString(BUNDLE_SETTING_NAME, settingName);
        bundle.putBoolean(BUNDLE_SETTING_VALUE_BOOLEAN, value);
        sendData(METHOD_SETTING_PREF_BUILDER, bundle);
    }

    public void sendSettingLog(String settingName, int value) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SETTING_ID, HOME_UP_SETTING_ID);
        bundle.putString(BUNDLE_SETTING_NAME, settingName);
        bundle.putInt(BUNDLE_SETTING_VALUE_INT, value);

        sendData(METHOD_SETTING_PREF_BUILDER, bundle);
    }

    public void sendSettingLog(String settingName, long value) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SETTING_ID, HOME_UP_SETTING_ID);
        bundle.putString(BUNDLE_SETTING_NAME, settingName);
        bundle.putLong(BUNDLE_SETTING_VALUE_LONG, value);
        sendData(METHOD_SETTING_PREF_BUILDER, bundle);
    }

    public void sendSettingLog(String settingName, float value) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SETTING_ID, HOME_UP_SETTING_ID);
        bundle.putString(BUNDLE_SETTING_NAME, settingName);
        bundle.putFloat(BUNDLE_SETTING_VALUE_FLOAT, value);
        sendData(METHOD_SETTING_PREF_BUILDER, bundle);
    }

    public void sendSettingLog(String settingName, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SETTING_ID, HOME_UP_SETTING_ID);
        bundle.putString(BUNDLE_SETTING_NAME, settingName);
        bundle.putString(BUNDLE_SETTING_VALUE_STRING, value);
        sendData(METHOD_SETTING_PREF_BUILDER, bundle);
    }

    public void sendSettingLog(String settingName, ArrayList<String> value) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SETTING_ID, HOME_UP_SETTING_ID);
        bundle.putString(BUNDLE_SETTING_NAME, settingName);
        // The list goes under the string-set key as an ArrayList; no deduplication happens here.
        bundle.putStringArrayList(BUNDLE_SETTING_VALUE_STRING_SET, value);
        sendData(METHOD_SETTING_PREF_BUILDER, bundle);
    }

    public void removeSettingLog(String settingName) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SETTING_ID, HOME_UP_SETTING_ID);
        bundle.putString(BUNDLE_SETTING_NAME, settingName);
        sendData(METHOD_SETTING_PREF_BUILDER_REMOVE, bundle);
    }

    private void sendData(String method, Bundle bundle) {
        try {
            // The extras argument is null, so all data travels in the bundle. ContentResolver.call
            // throws IllegalArgumentException when no provider is registered for the URI; catching
            // it keeps a missing provider from crashing the caller.
            mContext.getContentResolver().call(Uri.parse(GOODLOCK_ANALYTICS_PROVIDER_URI),
                    method, null, bundle);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
    }
}
