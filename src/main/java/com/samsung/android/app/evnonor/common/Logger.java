/*
 * Offers a debug log call whose body ignores its tag and message.
 */
package com.samsung.android.app.evnonor.common;

public class Logger {
    public static void debug(String debugTag, String message) {
    }
}
