/*
 * Picks the LayoutInfo for the device type, using the current window size. The window bounds come
 * from a singleton entry point on the home app context. They are read once while the object is
 * built, so a later rotation or resize is not picked up by this instance.
 */
package com.cyrerel.ui.honeypots.stackedwidget.domain.model

import android.content.Context
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.WindowBounds
import dagger.hilt.EntryPoints
import javax.inject.Inject

class LayoutStyle @Inject constructor(context: Context, deviceType: DeviceType = DeviceType.PHONE) {

    /**
     * Although lazy, this is first read by the isLandscape initializer below, so it is resolved
     * during construction.
     */
    private val windowBounds: WindowBounds by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility.getWindowBound(context)
    }

    private val isLandscape = windowBounds.isLandscape()
    private var height = windowBounds.height
    private var width = windowBounds.width

    /**
     * Kotlin runs property initializers in order, so isLandscape, height and width are set before
     * this runs. TabletLayoutInfo is not given the orientation.
     */
    var layoutInfo: LayoutInfo = when(deviceType) {
        DeviceType.PHONE -> PhoneLayoutInfo(context, width, height, isLandscape)
        DeviceType.TABLET -> TabletLayoutInfo(context, width, height)
    }

    enum class DeviceType(val deviceName: String) {
        PHONE("Phone"),
        TABLET("Tablet")
    }
}
