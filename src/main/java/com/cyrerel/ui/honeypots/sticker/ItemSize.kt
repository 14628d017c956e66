/*
 * Mutable width and height pair. Both set overloads change this instance and return it for
 * chaining. avg always builds a new instance.
 */
package com.cyrerel.ui.honeypots.sticker

import kotlin.math.max
import kotlin.math.min

data class ItemSize(var width: Int, var height: Int) {
    fun set(width: Int, height: Int): ItemSize {
        this.width = width
        this.height = height

        return this
    }

    fun set(both: Int): ItemSize {
        this.width = both
        this.height = both

        return this
    }

    /**
     * Midpoint per side, rounded down by integer division. For example, widths 100 and 151 give
     * 100 + 51 / 2 = 125.
     */
    fun avg(target: ItemSize): ItemSize {
        val widthDiv2 = (max(this.width, target.width) - min(this.width, target.width)) / 2
        val heightDiv2 = (max(this.height, target.height) - min(this.height, target.height)) / 2

        return ItemSize(min(this.width, target.width) + widthDiv2,
            min(this.height, target.height) + heightDiv2)
    }
}
