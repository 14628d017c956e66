/*
 * Mirrors LeftInset: the right system inset plus the right cutout, so 24 + 0 gives 24.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import com.cyrerel.common.interfaces.WindowBounds

class RightInset(
    private val windowBounds: WindowBounds
) : () -> Int {
    override fun invoke(): Int = windowBounds.insets.right + windowBounds.cutout.right
}
