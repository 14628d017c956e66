/*
 * Declares display lookups (built-in, focused, by ID, and the display behind
 * getClassicDexDisplay), ActivityOptions for that display, and a Flow of DisplayEvent changes.
 */
package com.cyrerel.common.interfaces

import android.app.ActivityOptions
import android.view.Display
import com.cyrerel.common.data.DisplayEvent
import com.cyrerel.common.data.DisplayInfo
import kotlinx.coroutines.flow.Flow

interface DisplayHelper {
    fun getBuiltInDisplay(): Display
    /**
     * Nullable, unlike getBuiltInDisplay, so callers must handle the case with no such display.
     */
    fun getClassicDexDisplay(): Display?
    fun isClassicDeXDisplayId(displayId: Int): Boolean
    fun getFocusedDisplay(): Display?
    fun getDisplayInfo(id: Int): DisplayInfo?
    fun getClassicDexActivityOptions(): ActivityOptions?
    fun requireClassicDexDisplayId(): Int

    /**
     * Return flow about display change event
     */
    fun getDisplayEvent(): Flow<DisplayEvent>

    companion object {
        const val DISPLAY_CATEGORY_DESKTOP: String =
            "com.samsung.android.hardware.display.category.DESKTOP"
    }
}
