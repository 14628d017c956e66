package com.android.systemui.shared.launcher;

public class AssistUtilsCompat {
    /**
     * These are fixed ints. Whatever reads them must agree on the values, so they should not be
     * renumbered.
     */
    public static final String INVOCATION_TYPE_KEY = "invocation_type";
    // Invoked by home button long press
    public static final int INVOCATION_TYPE_HOME_BUTTON_LONG_PRESS = 5;
    public static final int INVOCATION_TYPE_GESTURE = 1;
}
