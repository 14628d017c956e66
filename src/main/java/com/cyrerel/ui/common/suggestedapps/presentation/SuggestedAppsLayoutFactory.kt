/*
 * Chooses which LayoutInfo to build for the current device and display, and creates a new instance
 * on every call. Tablet is checked first, so a model that reports both tablet and fold gets the
 * tablet layout. A fold model on a display that is neither main nor cover falls through to the
 * phone layout, as does every other model.
 */
package com.cyrerel.ui.common.suggestedapps.presentation

import android.content.Context
import com.cyrerel.common.context.isCoverDisplay
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.ui.common.ModelFeature
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SuggestedAppsLayoutFactory @Inject constructor() {

    fun get(
        context: Context,
        windowBounds: WindowBounds,
        itemSizeLevel: CommonSettingsDataSource.ItemSizeLevel
    ): LayoutInfo {
        return if (ModelFeature.isTabletModel()) {
            TabletLayoutInfo(context, windowBounds, itemSizeLevel)
        } else if (ModelFeature.isFoldModel() && context.isMainDisplay()) {
            FoldMainLayoutInfo(context, windowBounds, itemSizeLevel)
        } else if (ModelFeature.isFoldModel() && context.isCoverDisplay()) {
            FoldFrontLayoutInfo(context, windowBounds, itemSizeLevel)
        } else {
            PhoneLayoutInfo(context, windowBounds, itemSizeLevel)
        }
    }
}
