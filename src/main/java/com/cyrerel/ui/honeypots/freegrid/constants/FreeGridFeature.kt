/*
 * Landscape is supported on a fold main display or on a tablet. Only the fold main display uses
 * portrait data for it, so tablets are left out.
 */
package com.cyrerel.ui.honeypots.freegrid.constants

import android.content.Context
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.ui.common.ModelFeature

object FreeGridFeature {
    fun supportLandscape(context: Context): Boolean {
        return ModelFeature.isFoldModel() && context.isMainDisplay() ||
            ModelFeature.isTabletModel()
    }

    fun supportLandscapeUsingPortData(context: Context): Boolean {
        return ModelFeature.isFoldModel() && context.isMainDisplay()
    }
}
