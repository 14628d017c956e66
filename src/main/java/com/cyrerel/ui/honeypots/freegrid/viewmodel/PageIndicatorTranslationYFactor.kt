/*
 * Returns a Y translation factor of 0f for every HoneyState, ignoring the state.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.HoneyState

private object PageIndicatorTranslationYFactor : (HoneyState) -> Float { override fun invoke(state: HoneyState) = 0f }
