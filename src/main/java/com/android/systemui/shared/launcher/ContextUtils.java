/*
 * Static helpers that call Context members to get the user id, start an activity as a given user
 * and get the application thread, plus one that releases window contexts.
 */
package com.android.systemui.shared.launcher;

import android.app.IApplicationThread;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.window.WindowContext;

public class ContextUtils {
    public static int getUserId(Context context) {
        return context.getUserId();
    }

    public static void startActivityAsUser(Context context, Intent intent, Bundle options,
            UserHandle handle) {
        context.startActivityAsUser(intent, options, handle);
    }

    public static IApplicationThread getIApplicationThread(Context context) {
        return context.getIApplicationThread();
    }

    public static void releaseWindowContext(Context context) {
        // A Context of any other type is left untouched, so the call is a no-op for it.
        if (context instanceof WindowContext) {
            ((WindowContext) context).release();
        }
    }
}
