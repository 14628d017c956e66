/*
 * Picks a device type from model features and the current display, then builds the matching
 * LayoutInfo from window bounds obtained through the Hilt singleton entry point.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import android.graphics.Rect
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.sdk.isMainDisplay
import com.cyrerel.ui.common.ModelFeature
import dagger.hilt.EntryPoints

class LayoutStyle(context: Context) {

    enum class DeviceType(val deviceName: String) {
        PHONE("Phone"),
        TABLET("Tablet"),
        FOLD_MAIN("Fold_Main")
    }

    private val windowBounds: WindowBounds by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).cyreRelUtility.getWindowBound(context.getHomeContext())
    }

    /**
     * Reading cutout here forces the lazy windowBounds during construction, so the lookup happens
     * once, when the object is created.
     */
    val cutout: Rect = windowBounds.cutout
    val isLandscape: Boolean = windowBounds.isLandscape()
    private val isMainDisplay = isMainDisplay(context.resources.configuration)

    /**
     * The tablet check comes first; a fold model off its main display falls through to PHONE.
     */
    private val deviceType = when {
        ModelFeature.isTabletModel() -> DeviceType.TABLET
        ModelFeature.isFoldModel() && isMainDisplay -> DeviceType.FOLD_MAIN
        else -> DeviceType.PHONE
    }

    /**
     * Replaceable after construction.
     */
    var layoutInfo : LayoutInfo = when(deviceType) {
        DeviceType.PHONE -> LayoutInfo(context, windowBounds)
        DeviceType.TABLET -> TabletLayoutInfo(context, windowBounds)
        DeviceType.FOLD_MAIN -> FoldMainLayoutInfo(context, windowBounds)
    }
}
