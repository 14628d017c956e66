/*
 * Lays the minus one edit page out horizontally in landscape and vertically otherwise, checking
 * windowBounds anew on every call.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.widget.LinearLayout
import com.cyrerel.common.interfaces.WindowBounds

class MinusOneEditPageOrientation(
    private val windowBounds: WindowBounds
) : () -> Int {

    override fun invoke(): Int {
        return if (windowBounds.isLandscape()) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
    }
}
