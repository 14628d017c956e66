// Stands in for the launcher's CyreRelUtility (its per-space services reached through SingletonEntryPoint) and its
// WindowBounds: the window is the display the host's context reports, without insets or cutout.
package com.cyrerel.host

import android.content.Context
import android.content.res.Configuration
import android.view.WindowInsets
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.source.PreferenceDataSource

class HostCyreRelUtility(
    private val systemController: HoneySystemController,
    private val preferences: PreferenceDataSource,
) : CyreRelUtility by notSupplied() {
    override fun getWindowBound(context: Context): WindowBounds = HostWindowBounds(context)
    override fun getHoneySystemController() = systemController
    override fun getPreferenceDataSource() = preferences
}

class HostWindowBounds(context: Context) : WindowBounds() {
    init {
        update(context)
    }

    override fun update(c: Context) {
        val metrics = c.resources.displayMetrics
        width = metrics.widthPixels
        height = metrics.heightPixels
        bounds.set(0, 0, width, height)
        baseScreenSize.set(width, height)
        screenSizeIncludeCutout.set(width, height)
    }

    override fun update(c: Context, targetInsets: WindowInsets) = update(c)

    override fun hasDifferentBounds(opposite: Configuration) =
        (opposite.orientation == Configuration.ORIENTATION_LANDSCAPE) != isLandscape()

    override fun isLandscape() = width > height

    override fun isGestureActionArea(posX: Float, posY: Float): Boolean =
        throw UnsupportedOperationException("the host has no gesture areas")

    override fun needToUpdate(c: Context, opposite: WindowInsets, typeMask: Int, current: android.graphics.Insets, msg: String) =
        throw UnsupportedOperationException("the host has no window insets")
}
