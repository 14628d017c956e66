package com.cyrerel.ui.common.recentstyler

import android.content.Context
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.ui.common.ModelFeature

// 0: tablet, 1: fold main display, 2: fold sub display, 3: phone
fun Context.getDisplayType() = when {
    // Tablet is checked first, so a tablet that also reports as a fold model always maps to 0.
    ModelFeature.isTabletModel() -> 0
    ModelFeature.isFoldModel() && isMainDisplay() -> 1
    ModelFeature.isFoldModel() && isMainDisplay().not() -> 2
    else -> 3
}
