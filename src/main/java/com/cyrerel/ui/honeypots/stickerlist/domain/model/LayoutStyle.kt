/*
 * Picks the sticker layout sizing for the current screen. It fetches the window bounds through the
 * Hilt singleton entry point and takes the base screen width, height and insets from them. It then
 * classifies the device as a phone, a fold main display or a fold front display, and builds the
 * matching LayoutInfo from the base size. Because the constructor reads windowBounds, the lazy
 * lookup runs as soon as a LayoutStyle is created.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.model

import android.content.Context
import android.graphics.Insets
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.common.ModelFeature
import dagger.hilt.EntryPoints

class LayoutStyle(context: Context) {
    private val windowBounds: WindowBounds by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).cyreRelUtility.getWindowBound(context.getHomeContext())
    }
    private val baseWidth: Int = windowBounds.baseScreenSize.x
    val baseHeight: Int = windowBounds.baseScreenSize.y
    var insets: Insets = windowBounds.insets
    /**
     * Non-fold models are always PHONE; on fold models the choice depends on whether the context
     * is on the main display.
     */
    private val deviceType =
        if (ModelFeature.isFoldModel())
            if (context.isMainDisplay()) DeviceType.FOLD_MAIN else DeviceType.FOLD_FRONT
        else DeviceType.PHONE

    /**
     * Built from the base screen size with the insets left unapplied; declared var so the instance
     * can be replaced after construction.
     */
    var layoutInfo: LayoutInfo = when (deviceType) {
        DeviceType.PHONE -> PhoneLayoutInfo(context, baseWidth, baseHeight)
        DeviceType.FOLD_MAIN -> FoldMainLayoutInfo(context, baseWidth, baseHeight)
        DeviceType.FOLD_FRONT -> FoldFrontLayoutInfo(context, baseWidth, baseHeight)
    }

    enum class DeviceType(val deviceName: String) {
        PHONE("Phone"), FOLD_MAIN("Fold_Main"), FOLD_FRONT("Fold_Front")
    }
}
