/*
 * Opens the system app-details screen for the app behind a popup anchor through LauncherApps,
 * taking component and user from PopupAnchorInfoUtils, and shows a short toast when the launch is
 * refused or no activity handles it.
 */
package com.cyrerel.ui.common.quickoption

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.graphics.Rect
import android.os.Bundle
import android.widget.Toast
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.util.PopupAnchorInfoUtils

object StartActivityHelper {

    fun startDetailsActivityForInfo(
        context: Context,
        info: PopupAnchorInfo,
        sourceBounds: Rect?,
        opts: Bundle?
    ) {
        val launcherApps =
            context.getSystemService(LauncherApps::class.java) as LauncherApps
        val componentName: ComponentName? =
            PopupAnchorInfoUtils.getComponentName(info,true)
        // Only SecurityException and ActivityNotFoundException are caught, both with the same
        // toast; any other exception reaches the caller.
        try {
            launcherApps.startAppDetailsActivity(
                componentName,
                PopupAnchorInfoUtils.getUserHandle(info, true),
                sourceBounds,
                opts
            )
        } catch (se: SecurityException) {
            Toast.makeText(context, R.string.unable_to_start_application, Toast.LENGTH_SHORT).show()
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.unable_to_start_application, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
