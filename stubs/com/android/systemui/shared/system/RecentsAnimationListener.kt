// Stands in for AOSP SystemUI-shared's RecentsAnimationListener: told when the recents animation starts, is
// cancelled and when tasks appear in it.
package com.android.systemui.shared.system

import android.graphics.Rect
import android.os.Bundle
import android.view.RemoteAnimationTarget
import com.android.systemui.shared.recents.model.ThumbnailData

interface RecentsAnimationListener {
    fun onAnimationStart(
        controller: RecentsAnimationControllerCompat?, apps: Array<out RemoteAnimationTarget>, wallpapers: Array<out RemoteAnimationTarget>,
        homeContentInsets: Rect, minimizedHomeBounds: Rect, extras: Bundle?,
    )
    fun onAnimationCanceled(thumbnailDatas: HashMap<Int, ThumbnailData>?)
    fun onTasksAppeared(apps: Array<out RemoteAnimationTarget>)
}
