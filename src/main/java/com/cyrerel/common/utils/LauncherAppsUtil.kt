/*
 * Builds a PendingIntent that launches a component's main activity for a given user.
 * LauncherAppsCompat is asked first, and if that throws, the code falls back to an immutable
 * activity PendingIntent aimed directly at the component.
 */
package com.cyrerel.common.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.util.Log
import com.android.systemui.shared.launcher.LauncherAppsCompat
import com.cyrerel.sdk.source.entity.ComponentKey

object LauncherAppsUtil {

    private const val TAG = "LauncherAppsUtil"
    fun getStartIntentForActivity(
        launcherApps: LauncherApps,
        context: Context,
        componentKey: ComponentKey
    ): PendingIntent {
        var intent: PendingIntent
        try {
            intent = LauncherAppsCompat.getMainActivityLaunchIntent(
                launcherApps,
                componentKey.componentName,
                null,
                componentKey.user
            )
        } catch (e: Exception) {
            Log.i(TAG, "Exception while getting intent: $e")
            // The fallback Intent sets only the component and uses request code 0, so
            // componentKey.user plays no part in it.
            val launchIntent = Intent()
            launchIntent.component = componentKey.componentName
            intent = PendingIntent.getActivity(
                context,
                0,
                launchIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

        return intent
    }
}
