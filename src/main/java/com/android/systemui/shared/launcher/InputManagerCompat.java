/*
 * Injects an input event through the shared InputManager, passing Display.INVALID_DISPLAY as the
 * target display and returning the platform's success flag.
 */
package com.android.systemui.shared.launcher;

import android.annotation.NonNull;
import android.hardware.input.InputManager;
import android.view.Display;
import android.view.InputEvent;

public class InputManagerCompat {
    public static final int INJECT_INPUT_EVENT_MODE_ASYNC = 0;
    public static boolean injectInputEvent(@NonNull InputEvent event, int mode) {
        return InputManager.getInstance().injectInputEvent(event, mode, Display.INVALID_DISPLAY);
    }
}
