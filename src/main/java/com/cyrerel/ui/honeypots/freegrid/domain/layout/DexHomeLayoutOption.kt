/*
 * Holds five layout fractions that DexHomeLayoutStyle multiplies by the window's width or height.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

data class DexHomeLayoutOption(
    val pageSidePadding: Float = 0.09F,
    val pageTopPadding: Float = 0.158F,
    val pageMiddlePadding: Float = 0.029F,
    val indicatorAreaHeight: Float = 0.025F,
    val pageBottomPadding: Float = 0.048F
)
