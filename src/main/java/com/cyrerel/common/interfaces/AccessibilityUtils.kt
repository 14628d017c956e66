/*
 * Declares an accessibility contract: announcing text through a view, reporting which assistive
 * services are active, and tracking move mode both globally and per MoveItemFrom source.
 */
package com.cyrerel.common.interfaces

import android.util.ArrayMap
import android.view.View
import com.cyrerel.sdk.source.entity.MoveItemFrom

interface AccessibilityUtils {

    fun forceAnnounce(view: View, text: CharSequence)

    val isAccessibilityEnabled: Boolean

    val isScreenReaderEnabled: Boolean

    val isMoveMode: Boolean

    val universalSwitchEnabled: Boolean

    val talkbackEnabled: Boolean

    /**
     * An ArrayMap keyed by MoveItemFrom, so each source holds at most one flag.
     */
    var moveModeMap: ArrayMap<MoveItemFrom, Boolean>

    var moveFrom: MoveItemFrom

    fun setMoveMode(mode : Boolean, from: MoveItemFrom)

    companion object {
        const val UNIVERSAL_SWITCH_SERVICE =
            "com.samsung.accessibility.universalswitch.UniversalSwitchService"
    }
}
