/*
 * Translation-X factor that is 0 for every HoneyState.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.HoneyState

object CellLayoutTranslationXFactor : (HoneyState) -> Float {
    override fun invoke(it: HoneyState): Float {
        return 0.0f
    }
}
