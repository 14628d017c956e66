/*
 * Installs an interaction handler on the given AppWidgetHost, built from three caller-supplied
 * functions: one gives ActivityOptions for a host view, one maps a View to its host view, and one
 * gives a host view's cookie binder.
 */
package com.android.systemui.shared.launcher;

import android.annotation.NonNull;
import android.app.ActivityOptions;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.os.IBinder;
import android.view.View;

import java.util.function.Function;

public class AppWidgetHostCompat {
    public void setInteractionHandler(@NonNull AppWidgetHost host,
            @NonNull final Function<AppWidgetHostView, ActivityOptions> getActivityOptionsFunc,
            @NonNull final Function<View, AppWidgetHostView> findAppWidgetHostViewFunc,
            @NonNull final Function<AppWidgetHostView, IBinder> getCookieFunc) {
        host.setInteractionHandler(new QuickstepInteractionHandlerCompat(getActivityOptionsFunc,
                findAppWidgetHostViewFunc, getCookieFunc));
    }
}
