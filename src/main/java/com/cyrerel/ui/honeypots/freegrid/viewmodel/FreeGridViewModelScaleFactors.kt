/*
 * Scale function that returns 1.0 for every state, whatever its input.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.HoneyState

internal object FreeGridViewModelScaleFactors : (HoneyState) -> Float {
    override fun invoke(state: HoneyState): Float = 1.0f
}
