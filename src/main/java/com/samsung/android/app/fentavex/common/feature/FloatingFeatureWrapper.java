/*
 * Null-guarded pass-throughs to the floating-feature singleton: each getter forwards the key to
 * SemFloatingFeature.getInstance() and, when that instance is null, returns a fallback instead of
 * throwing.
 */
package com.samsung.android.app.fentavex.common.feature;

import com.samsung.android.feature.SemFloatingFeature;

public class FloatingFeatureWrapper {
    public static String getString(String str, String str2) {
        SemFloatingFeature info = SemFloatingFeature.getInstance();
        // Overloads that take a default return it when the instance is missing; the others fall
        // back to false, null or 0.
        return info != null ? info.getString(str, str2) : str2;
    }

    public static boolean getBoolean(String name) {
        SemFloatingFeature floatingFeatureInfo = SemFloatingFeature.getInstance();
        return floatingFeatureInfo != null && floatingFeatureInfo.getBoolean(name);
    }

    public static boolean getBoolean(String str, boolean defaultValue) {
        SemFloatingFeature info = SemFloatingFeature.getInstance();
        return info != null ? info.getBoolean(str, defaultValue) : defaultValue;
    }

    public static String getString(String name) {
        SemFloatingFeature floatingFeatureInfo = SemFloatingFeature.getInstance();
        // Unlike the other getters, this one can return null, so callers must check before using
        // the string.
        return floatingFeatureInfo != null ? floatingFeatureInfo.getString(name) : null;
    }

    public static int getInt(String name) {
        SemFloatingFeature floatingFeatureInfo = SemFloatingFeature.getInstance();
        return floatingFeatureInfo != null ? floatingFeatureInfo.getInt(name) : 0;
    }

    public static int getInt(String str, int defaultValue) {
        SemFloatingFeature info = SemFloatingFeature.getInstance();
        return info != null ? info.getInt(str, defaultValue) : defaultValue;
    }
}
