/*
 * Thin wrapper over android.util.Log that prefixes every tag with a shared marker; debug messages
 * appear only on builds whose Build.TYPE is "eng", while info and error messages always pass
 * through.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.utils;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

// Log tags are prefixed with "[FS]@"
public class LogEngine {
    private static final String COMMON_MSG     = "[FS]@";

    public static final boolean IS_COMMERCIAL = isCommercial();
    /**
     * Computed once when the class loads, so on other build types d() costs only a boolean check.
     */
    private static final boolean ENG = "eng".equals(Build.TYPE);

    /**
     * Reads the ro.product_ship property through reflection on SystemProperties; only the exact
     * value "false" gives false, and any failure, such as a missing class or method, leaves the
     * result true.
     */
    private static boolean isCommercial() {
        boolean isRelease = true;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method method = c.getDeclaredMethod("get", String.class);
            isRelease = !"false".equals((String) method.invoke(null, "ro.product_ship"));
        } catch (Exception ignored) {
        }
        return isRelease;
    }

    public static void d(String tag, String msg) {
        if (!ENG) {
            return;
        }

        Log.d(COMMON_MSG + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(COMMON_MSG + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(COMMON_MSG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(COMMON_MSG + tag, msg, t);
    }
}
