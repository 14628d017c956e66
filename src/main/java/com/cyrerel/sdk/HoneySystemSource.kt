/*
 * Combines overview and taskbar event sources with access to recent tasks, packages, predictions
 * and icons in one object. Recent tasks come through a function; the others are properties.
 */
package com.cyrerel.sdk

import com.cyrerel.sdk.source.IconSource
import com.cyrerel.sdk.source.OverviewEventSource
import com.cyrerel.sdk.source.PackageSource
import com.cyrerel.sdk.source.PredictionDataSource
import com.cyrerel.sdk.source.RecentTaskDataSource
import com.cyrerel.sdk.source.TaskbarEventSource

interface HoneySystemSource : OverviewEventSource, TaskbarEventSource {
    fun getRecentTaskDataSource(): RecentTaskDataSource
    val packageSource: PackageSource
    val predictionDataSource: PredictionDataSource
    val iconSource : IconSource
}
