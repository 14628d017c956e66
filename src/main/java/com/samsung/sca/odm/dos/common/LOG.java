/*
 * Static logging helpers over android.util.Log: info is written whenever the message is non-null,
 * debug only on "eng" builds, and errors carry an optional stack trace.
 */
package com.samsung.sca.odm.dos.common;

import android.os.Build;
import android.util.Log;

import java.util.Locale;
import java.util.function.Supplier;

public class LOG {

    /**
     * Read once when the class loads, from the device build type.
     */
    private static final boolean ENABLED = "eng".equals(Build.TYPE);

    public static void i(final String tag, final String msg) {
        if (null != msg) Log.i(tag, msg);
    }

    /**
     * The Supplier delays building the message, so no string is made when debug output is off.
     */
    public static void d(final String tag, final Supplier<String> b) {
        if (ENABLED && null != b) {
            Log.d(tag, b.get());
        }
    }

    public static void e(final String tag, final String msg, final Throwable th) {
        // With no throwable the message gets a trailing space, e.g. "boom ".
        final String message = String.format(Locale.US, "%s %s", msg, (null == th) ? "" : Log.getStackTraceString(th));
        Log.e("[E]" + tag, message);
    }

    public static void e(final String tag, final String msg) {
        e(tag, msg, null);
    }
}
