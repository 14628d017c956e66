/*
 * Persists one token per name in a private SharedPreferences file under the key "<name>_token",
 * e.g. name "abc" maps to "abc_token". Writes use apply(), so they are queued to disk but load()
 * in the same process sees them at once.
 */
package com.samsung.sca.odm.dos.common;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {
    private static final String PREFERENCE_NAME = "scpm.token.store";
    private static final String KEY_FORMAT = "%s_token";

    public static String load(Context context, String name) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, 0);
        return prefs.getString(String.format(KEY_FORMAT, name), null);
    }

    public static void store(Context context, String name, String token) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, 0);
        prefs.edit().putString(String.format(KEY_FORMAT, name), token).apply();
    }

    public static void remove(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, 0);
        prefs.edit().remove(String.format(KEY_FORMAT, name)).apply();
    }
}
