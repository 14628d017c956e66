/*
 * Static helpers for choosing and showing share targets. They provide fixed component and package
 * lists, check whether a component resolves as an activity, resolve a short or full class name
 * against a package, check whether a package is enabled and not suspended, and size text with a
 * capped font scale. The methods keep no shared state, so they can be called in any order.
 */
package com.samsung.android.app.evnonor.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

public class CommonUtil {
    /**
     * Builds a new single-entry list on each call, so callers may change it freely.
     */
    public static ArrayList<ComponentName> getDirectShareSkipComponentList() {
        ArrayList<ComponentName> skipList = new ArrayList<>();
        skipList.add(new ComponentName(EvnoNorConstants.NEARBY_PACKAGE, "com.google.android.gms.nearby.sharing.DirectShareService"));
        return skipList;
    }

    /**
     * Returns the same component as getDirectShareSkipComponentList plus the SHARE_LIVE activity,
     * two entries in a fresh list.
     */
    public static ArrayList<ComponentName> getNearbySharingComponents() {
        ArrayList<ComponentName> list = new ArrayList<>();
        list.add(new ComponentName(EvnoNorConstants.NEARBY_PACKAGE, "com.google.android.gms.nearby.sharing.DirectShareService"));
        list.add(new ComponentName(EvnoNorConstants.SHARE_LIVE_PACKAGE, EvnoNorConstants.SHARE_LIVE_ACTIVITY));
        return list;
    }

    /**
     * Existence is decided by whether getActivityInfo resolves the component as an activity. A
     * missing one throws NameNotFoundException, which becomes false, and any other exception
     * propagates.
     */
    public static boolean mIsExistNearbySharing(PackageManager pm, ComponentName componentName) {
        try {
            pm.getActivityInfo(componentName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static ArrayList<String> getHideAppSkipPackageList() {
        ArrayList<String> skipList = new ArrayList<>();
        skipList.add("android");
        return skipList;
    }

    /**
     * For packageName "com.a": ".Svc" gives "com.a.Svc", "com.b.Svc" is returned unchanged, and
     * "Svc", null or "" give null.
     */
    public static String packageNameToServiceName(
            final String packageName, String classNameOrNot) {
        if (TextUtils.isEmpty(classNameOrNot)) {
            return null;
        }
        // When you enter ".Xxx", treat it as a class name based on the package name.
        if (classNameOrNot.startsWith(".")) {
            return packageName + classNameOrNot;
        } else if (classNameOrNot.indexOf('.') >= 0) {
            // contains a '.'.
            return classNameOrNot;
        }
        // Otherwise, it is determined that the specified string is neither a package name nor a class name.
        return null;
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        // Only the empty string reaches this check, because null was handled above.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // Enabled and not suspended
        return appInfo.enabled && (appInfo.flags & ApplicationInfo.FLAG_SUSPENDED) == 0;
    }

    public static void setTextSizeByMaxFontScale(Resources resources, TextView textView, int dimenInt) {
        final float MAX_SCALE = 1.3f;

        int textSize = resources.getDimensionPixelSize(dimenInt);
        float fontScale = resources.getConfiguration().fontScale;
        if (fontScale > MAX_SCALE) {
            fontScale = MAX_SCALE;
        }
        // With a 20px dimension, fontScale 1.5 is capped to 1.3 for 26px, while fontScale 0.85
        // gives 17px. Passing COMPLEX_UNIT_PX stops setTextSize from scaling the value again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * fontScale);
    }
}
