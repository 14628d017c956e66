/*
 * Holds three compile-time boolean constants, each set to false, named as debug switches.
 */
package com.samsung.android.app.syrevel;

public class Flags {

    public static final boolean DEBUG_SETTING = false;

    public static final boolean DEBUG_CONFIGURATION = false;

    public static final boolean DEBUG_SA_LOGGING = false;
}
