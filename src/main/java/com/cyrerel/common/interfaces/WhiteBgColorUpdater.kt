/*
 * Contract for adapting text, icon and system bar colors to a white background. The current dark
 * font, status bar and navigation bar states are exposed as StateFlows, so observers get each new
 * value. The companion numbers the font, theme font, status bar and navigation bar color types
 * from 0 to 3.
 */
package com.cyrerel.common.interfaces

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.cyrerel.sdk.source.entity.LabelStyle
import kotlinx.coroutines.flow.StateFlow

interface WhiteBgColorUpdater {

    val darkFont: StateFlow<Boolean>
    val darkStatusBar: StateFlow<Int>
    val darkNavigationBar: StateFlow<Boolean>

    fun changeWhiteBgTextColor(labelStyle: LabelStyle, type: Int)

    fun changeWhiteBgTextColor(view: TextView)

    fun changeWhiteBgIconColor(drawable: Drawable)

    fun changeWhiteBgSystemUIColor(
        decorView: View?,
        type: Int,
        supportWhiteBg: Boolean = true,
        forced: Boolean = false,
        fromHoneyType: String? = null
    )

    companion object {
        const val TYPE_FONT_COLOR = 0
        const val TYPE_THEME_FONT_COLOR = 1
        const val TYPE_STATUS_BAR_COLOR = 2
        const val TYPE_NAVIGATION_BAR_COLOR = 3
    }
}
