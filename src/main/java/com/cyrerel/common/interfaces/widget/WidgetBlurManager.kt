/*
 * Declares a blur source tied to a Lifecycle through setup and clear, with updateEvent as a
 * SharedFlow and a suspending cropped screenshot that may return null.
 */
package com.cyrerel.common.interfaces.widget

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.SharedFlow

interface WidgetBlurManager {
    val updateEvent: SharedFlow<Unit>

    fun setup(lifecycle: Lifecycle)
    fun clear(lifecycle: Lifecycle)
    suspend fun getCroppedScreenShot(left: Int, top: Int, width: Int, height: Int, isScrollBlur: Boolean): Bitmap?
}
