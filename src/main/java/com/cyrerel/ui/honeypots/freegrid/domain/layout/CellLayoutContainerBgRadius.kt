/*
 * Reads basic_radius through getDimensionPixelSize, which rounds to whole pixels. Unlike its
 * siblings, it ignores layout size.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.ui.honeypots.freegrid.R

class CellLayoutContainerBgRadius(
    private val context: Context
) : () -> Int {

    override fun invoke(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.basic_radius)
    }
}
