/*
 * Holds mutable label styling: hiding, orientation, line limit, text colour and size, shadow
 * settings, theme-label flag, and a second text size.
 */
package com.cyrerel.sdk.source.entity

data class LabelStyle(
    var hideLabel: Boolean = false,
    var orientation: Int = TEXT_ALIGN_VERTICAL,
    var maxLine: Int = 1,
    var textColor: Int = -0x1,
    var textSize: Float = 11f,
    var shadowRadius: Float = 0f,
    var shadowDx: Float = 0f,
    var shadowDy: Float = 0f,
    var shadowColor: Int = 0,
    var applyThemeLabel: Boolean = false,
    var originalTextSize: Float = 11f
) {
    companion object {
        /**
         * Values for orientation; the constructor defaults to vertical.
         */
        const val TEXT_ALIGN_VERTICAL = 0
        const val TEXT_ALIGN_HORIZONTAL = 1
    }
}
