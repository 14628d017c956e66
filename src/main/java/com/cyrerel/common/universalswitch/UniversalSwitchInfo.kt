/*
 * Carries what an operable needs to run a menu: the anchor whose itemInfo is the target, an
 * optional component name, and the UniversalSwitchAction.
 */
package com.cyrerel.common.universalswitch

import android.content.ComponentName
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo

data class UniversalSwitchInfo(
    val anchorInfo: PopupAnchorInfo,
    val componentName: ComponentName?,
    val itemType: String?,
    val appScreenViewTypeSupplier: () -> String,
    val action: UniversalSwitchAction,
    val honeyPot: HoneyPot,
    val screen: String
)
