/*
 * Defines a closed set of event values; because OverviewEvent is sealed, a when over it can list
 * every case without an else branch.
 */
package com.cyrerel.sdk.source.entity

sealed interface OverviewEvent {
    data class FGSNumChanged(val fgsNum: Int) : OverviewEvent
    data class OverviewShown(val triggeredFromAltTab: Boolean) : OverviewEvent
    data class OverviewHidden(val triggeredFromAltTab: Boolean, val triggeredFromHomeKey: Boolean) : OverviewEvent
    /**
     * Events without a payload are singleton objects, matched with is or ==, while the rest are
     * data classes compared by their fields.
     */
    object OverviewToggleEvent : OverviewEvent
    object ScreenTurningOff : OverviewEvent
    data class SystemUiStateChanged(val stateFlags: Long) : OverviewEvent
    data class TaskbarSizeChanged(val size: Int) : OverviewEvent
    data class UpdateTaskbarAvailable(val available: Boolean) : OverviewEvent
    data class TouchpadSwipeWithThreeFinger(val direction: Boolean) : OverviewEvent
    data class NotifyPayInfo(val isShowing: Boolean, val width: Int) : OverviewEvent
    data class PipStart(val taskId: Int) : OverviewEvent
    object ExecuteSearcle : OverviewEvent
    object Initialized : OverviewEvent
    data class AssistantAvailable(
        val available: Boolean,
        val longPressHomeEnabled: Boolean,
    ) : OverviewEvent
}
