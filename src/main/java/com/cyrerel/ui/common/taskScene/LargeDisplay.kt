package com.cyrerel.ui.common.taskScene

import android.content.Context
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.ui.common.ModelFeature

/** A tablet, or the main (inner) display of a fold: the same test as SimpleSceneDrawingBag.isLargeDisplay. */
fun Context.isLargeDisplay() = ModelFeature.isTabletModel() || (ModelFeature.isFoldModel() && isMainDisplay())
