/*
 * Publishes the current navigation mode, one of four Mode values, as a Flow.
 */
package com.cyrerel.sdk.source

import kotlinx.coroutines.flow.Flow

interface SysUINavigationSource {
    enum class Mode {
        THREE_BUTTON,
        TWO_BUTTONS,
        NO_BUTTON,
        S_GESTURE
    }

    val naviMode: Flow<Mode>
}
