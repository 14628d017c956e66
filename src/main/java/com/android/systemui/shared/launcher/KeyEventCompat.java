/*
 * Sets the display id of a KeyEvent in place.
 */
package com.android.systemui.shared.launcher;

import android.view.KeyEvent;

public class KeyEventCompat {
    public static void setDisplayId(KeyEvent event, int displayId) {
        event.setDisplayId(displayId);
    }
}
