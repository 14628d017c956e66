/*
 * Writes debug lines to the Android log, finding the calling class and method from the current
 * thread's stack trace rather than from arguments. Each public method builds a tag from the
 * caller's simple class name and a message starting with the caller's method name, optionally
 * followed by the chain of frames above it. The helpers read fixed stack indices, so they are
 * right only when called straight from a public method that the logged code calls directly.
 */
package com.samsung.android.app.syrevel.logging;

import android.util.Log;

public class SLogger {
    public static final int NOT_DEF = -1;
    public static final String TAG_POSTFIX = "#";
    public static final String TAG_PREFIX = "PRCNT_#";
    public static final String METHOD_NAME_PREPOSTFIX = "#";
    public static final String PREFIX_CALLER = " :: ###caller=";

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static void debug() {
        // The tag reads, for example, "PRCNT_#Foo#".
        Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX, getMethodName());
    }

    public static void debug(String message, Object... args) {
        // Without arguments the message is logged unformatted, so a literal '%' in it is kept as
        // is.
        if (args != null && args.length > 0) {
            Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX, String.format(
                    getMethodName() + " :: " + message, args));
        } else {
            Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX,
                    getMethodName() + " :: " + message);
        }
    }

    public static void debugWithCallers() {
        Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX,
                getMethodName() + PREFIX_CALLER + getCallers(-1));
    }

    public static void debugWithCallers(int callerDepth) {
        Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX,
                getMethodName() + PREFIX_CALLER + getCallers(callerDepth));
    }

    public static void debugWithCallers(String message, Object... args) {
        if (args != null && args.length > 0) {
            Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX, String.format(
                    getMethodName() + " :: " + message + PREFIX_CALLER + getCallers(-1), args));
        } else {
            Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX,
                    getMethodName() + " :: " + message + PREFIX_CALLER + getCallers(-1));
        }
    }

    public static void debugWithCallers(int callerDepth, String message, Object... args) {
        if (args != null && args.length > 0) {
            Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX, String.format(
                    getMethodName() + " :: " + message + PREFIX_CALLER + getCallers(callerDepth), args));
        } else {
            Log.d(TAG_PREFIX + getClassName() + TAG_POSTFIX,
                    getMethodName() + " :: " + message + PREFIX_CALLER + getCallers(callerDepth));
        }
    }

    private static String getMethodName() {
        // Index 4 is the frame that called the public method, so an extra call layer in between
        // would log the wrong method. The result looks like "#onCreate#".
        return METHOD_NAME_PREPOSTFIX + Thread.currentThread().getStackTrace()[4].getMethodName() + METHOD_NAME_PREPOSTFIX;
    }

    private static String getCallers(int callerDepth) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // -1 walks to the bottom of the stack; otherwise callerDepth frames from index 5 are
        // taken. For example, 2 gives indices 5 and 6 and the text "<-A.b<-C.d\n".
        int limitIndex = (callerDepth == -1) ? stackTrace.length : 5 + callerDepth;
        String ret = "";
        for (int index = 5; index < limitIndex; index++) {
            ret += "<-" + getOnlyClassName(stackTrace[index].getClassName()) + "." + stackTrace[index].getMethodName();
        }
        return ret + "\n";
    }

    private static String getClassName() {
        return getOnlyClassName(Thread.currentThread().getStackTrace()[4].getClassName());
    }

    private static String getOnlyClassName(String className) {
        // For example, "com.a.Foo" gives ".Foo" and then "Foo".
        return className.substring(className.lastIndexOf(".")).substring(1);
    }
}
