/*
 * A closed set of taskbar events. Each data class carries the values of one callback, and the
 * Initialized singleton carries none. Because the interface is sealed, a when over TaskbarEvent
 * can be exhaustive without an else branch.
 */
package com.cyrerel.sdk.source.entity

import com.android.systemui.shared.navigationbar.NavBarEvents

sealed interface TaskbarEvent {
    data class SystemUiStateChanged(val stateFlags: Long): TaskbarEvent
    data class OnRotationProposal(val rotation: Int, val isValid: Boolean): TaskbarEvent
    data class OnSystemBarAttributesChanged(val displayId: Int,val behavior: Int): TaskbarEvent
    data class Disable(val displayId: Int,val disable1: Int,val disable2: Int,val animate: Boolean): TaskbarEvent
    data class NavButtonsDarkIntensityChanged(val darkIntensity: Float): TaskbarEvent
    data class HandleNavigationBarEvent(val eventData: NavBarEvents): TaskbarEvent
    data class NotifyPayInfo(val isShowing:Boolean, val width:Int): TaskbarEvent

    object Initialized: TaskbarEvent
}
