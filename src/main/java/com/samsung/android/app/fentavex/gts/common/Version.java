/*
 * Parses an item's version tag and compares it with a settings item's own version.
 */
package com.samsung.android.app.fentavex.gts.common;

import android.util.Log;

/**
 * @see HomeUpGtsItem#setGtsItem(Context, GtsItem, GtsConfiguration, ResultCallback)
 */
public class Version {
    private static final String TAG = "VersionParser";
    public static final int DEFAULT_VERSION = 1;

    private static int toInt(String value) {
        // Null or non-numeric text, such as "abc", falls back to version 1, with a log entry for
        // the parse failure.
        int ret = DEFAULT_VERSION;
        try {
            if (value != null) {
                ret = Integer.valueOf(value);
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "NumberFormatException : " + e.getMessage());
        }
        return ret;
    }

    public static boolean isBackwardCompatible(HomeUpGtsItem homeUpGtsItem, String gtsVersion) {
        int otherVersion = Version.toInt(gtsVersion);

        // True when the incoming version is newer; for example, item version 1 against tag "2"
        // gives true, while equal or older tags give false.
        return homeUpGtsItem.getVersion() < otherVersion;
    }
}
