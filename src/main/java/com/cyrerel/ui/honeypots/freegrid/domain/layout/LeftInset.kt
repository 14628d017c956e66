/*
 * Returns the left system inset plus the left cutout, so 0 + 80 gives 80.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import com.cyrerel.common.interfaces.WindowBounds

class LeftInset(
    private val windowBounds: WindowBounds
) : () -> Int {
    override fun invoke(): Int = windowBounds.insets.left + windowBounds.cutout.left
}
