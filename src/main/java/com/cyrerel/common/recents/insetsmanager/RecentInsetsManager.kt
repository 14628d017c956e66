package com.cyrerel.common.recents.insetsmanager

import android.graphics.Insets
import android.view.WindowInsets

interface RecentInsetsManager {

    val type: StandardInsetsType

    /**
     * Returns insets with no rotation applied; use getRecentInsets when the recents rotation
     * matters.
     */
    fun getStandardInsets(windowInsets: WindowInsets): Insets

    /**
     * @param [windowInsets] The WindowInsets to calculate from.
     * @param [rotation] It is the current rotation of the device.
     * @return [Insets] You can get the insets applied to the current rotation of the recent.
     */
    fun getRecentInsets(windowInsets: WindowInsets, rotation: Int): Insets

    /**
     * Swaps the calculator that the standard insets come from.
     */
    fun setStandardCalculator(calculator: StandardInsetsCalculator)


}
