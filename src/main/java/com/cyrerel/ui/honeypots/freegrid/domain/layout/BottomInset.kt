/*
 * Returns windowBounds.insets.bottom on each call. Unlike LeftInset and RightInset, it adds no
 * cutout amount.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import com.cyrerel.common.interfaces.WindowBounds

class BottomInset(
    private val windowBounds: WindowBounds
) : () -> Int {
    override fun invoke(): Int = windowBounds.insets.bottom
}
