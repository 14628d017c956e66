/*
 * Holds item styling: hide settings, a scale defaulting to 1, and a size level defaulting to
 * MEDIUM.
 */
package com.cyrerel.sdk.source.entity

import com.cyrerel.sdk.source.CommonSettingsDataSource

data class StyleOption(
    val hideOption: HideOption = HideOption(),
    var scale: Float = 1f,
    var sizeLevel: CommonSettingsDataSource.ItemSizeLevel = CommonSettingsDataSource.ItemSizeLevel.MEDIUM
)
