/*
 * Reports accessibility state from the system AccessibilityManager and a global setting, and
 * tracks a move mode that several sources can switch on at once. Each MoveItemFrom source has its
 * own flag in moveModeMap. Move mode is active while any flag is true, and moveFrom keeps the
 * source that first turned it on until the last flag clears. forceAnnounce makes a screen reader
 * speak text by setting it as a shown view's content description and sending a selection event.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.util.ArrayMap
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.semIsScreenReaderEnabled
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.entity.MoveItemFrom
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import android.view.semIsScreenReaderEnabled

@Singleton
class AccessibilityUtilsImpl @Inject constructor(
        @ApplicationContext private val context: Context,
        private val globalSettingsDataSource: GlobalSettingsDataSource
) : AccessibilityUtils {

    private val accessibilityManager: AccessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    override val isAccessibilityEnabled: Boolean get() = accessibilityManager.isEnabled

    override val isScreenReaderEnabled: Boolean get() = accessibilityManager.semIsScreenReaderEnabled()

    override var moveModeMap: ArrayMap<MoveItemFrom, Boolean> = ArrayMap()
    override var moveFrom: MoveItemFrom = MoveItemFrom.NONE

    override val isMoveMode: Boolean
        get() = moveModeMap.any {
            it.value
        }

    override val universalSwitchEnabled: Boolean
        get() = globalSettingsDataSource.get(GlobalSettingKeys.ENABLED_ACCESSIBILITY_SERVICES).value?.let {
            it.contains("com.samsung.accessibility.universalswitch.UniversalSwitchService", false)
        } ?: false

    override val talkbackEnabled: Boolean
        get() = isScreenReaderEnabled

    override fun setMoveMode(mode: Boolean, from: MoveItemFrom) {
        // This runs before the map update, so isMoveMode still reflects earlier sources: turning
        // on A and then B keeps moveFrom as A.
        if(mode && !isMoveMode) moveFrom = from
        moveModeMap[from] = mode
        // moveFrom is reset only after the last source is turned off; turning off B while A is on
        // leaves it as A.
        if (!mode && !isMoveMode) moveFrom = MoveItemFrom.NONE
    }

    override fun forceAnnounce(view: View, text: CharSequence){
        if (isScreenReaderEnabled) {
            // Only checked when a screen reader is on; an unshown view then throws
            // IllegalStateException.
            check(view.isShown) {"Need shown view to announce by view selected event"}
            view.contentDescription = text
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
        }
    }
}
