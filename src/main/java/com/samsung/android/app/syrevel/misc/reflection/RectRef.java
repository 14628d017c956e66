/*
 * Invokes Rect.inset(Rect) by reflection to shrink src in place by the given insets; any failure
 * is only logged.
 */
package com.samsung.android.app.syrevel.misc.reflection;

import android.graphics.Rect;

import com.samsung.android.app.syrevel.logging.SLogger;

import java.lang.reflect.Method;

public class RectRef {

    public static void inset(Rect src, Rect inset) {
        try {
            Class clz = Rect.class;
            Method method = clz.getMethod("inset", Rect.class);
            method.invoke(src, inset);
        } catch (Exception e) {
            SLogger.debug("e=%s", e);
        }
    }
}
