/*
 * Always returns 0f. As a stateless object, every call gives the same value.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

object PageEditSpacingWithScreen: () -> Float {

    override fun invoke(): Float {
        return 0f
    }
}
