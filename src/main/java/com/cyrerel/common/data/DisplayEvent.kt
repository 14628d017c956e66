/*
 * Reports a display being added, removed or changed; all three cases carry its id and a
 * DisplayInfo, so a when over them can be exhaustive.
 */
package com.cyrerel.common.data

sealed interface DisplayEvent {
    val displayId: Int
    val displayInfo: DisplayInfo

    data class ADDED(
        override val displayId: Int,
        override val displayInfo: DisplayInfo
    ) : DisplayEvent

    data class REMOVED(
        override val displayId: Int,
        override val displayInfo: DisplayInfo
    ) : DisplayEvent

    data class CHANGED(
        override val displayId: Int,
        override val displayInfo: DisplayInfo
    ) : DisplayEvent
}
