package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState

class CellLayoutTopPaddingFactor(
    private val `value`: Map<HoneyState, Int>,
) : (HoneyState) -> Int {
    // The edit-state factor is used for every state
    override fun invoke(it: HoneyState): Int {
        // getValue throws NoSuchElementException if the map has no HomeScreen.Edit entry.
        return `value`.getValue(HomeScreen.Edit)
    }
}
