/*
 * One icon size fraction with orientation and label flags, plus a mutable list of per-level size
 * adjustments.
 */
package com.cyrerel.ui.common.iconview.style

import com.cyrerel.sdk.source.CommonSettingsDataSource

data class ItemSize(var size : Float,
                   var isLand : Boolean = false,
                   var hideLabel : Boolean = false,
                   val adjustSizeByLevel : MutableList<Map<CommonSettingsDataSource.ItemSizeLevel, Float>> = ArrayList())
