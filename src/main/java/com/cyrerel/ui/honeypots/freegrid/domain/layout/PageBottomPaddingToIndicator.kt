/*
 * Always supplies zero padding. As an object, it holds no state or dependencies.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

object PageBottomPaddingToIndicator : () -> Int {

    override fun invoke(): Int {
        return 0
    }
}
