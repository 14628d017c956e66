/*
 * Finish state lives in a nested flow and changes without replacing this object.
 */
package com.cyrerel.ui.recents

import kotlinx.coroutines.flow.MutableStateFlow

data class TransitionFinishInfo(
    var isFinish: MutableStateFlow<Boolean> = MutableStateFlow(true),
    var needShowTaskIconAnim: Boolean = true
)
