/*
 * Contract for clearing and applying a window's dim duration.
 */
package com.cyrerel.common.interfaces

import android.view.Window

interface ScreenOffTimeout {
    fun clear()
    fun setDimDuration(window: Window?)
}
