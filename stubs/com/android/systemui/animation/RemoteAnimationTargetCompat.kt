// Stands in for AOSP SystemUI's RemoteAnimationTargetCompat: remote animation targets made from the changes of a
// shell transition (apps are the changes with a task; non-apps the wallpaper changes or the other task-less ones).
package com.android.systemui.animation

import android.app.WindowConfiguration
import android.graphics.Point
import android.graphics.Rect
import android.util.ArrayMap
import android.view.RemoteAnimationTarget
import android.view.SurfaceControl
import android.window.TransitionInfo

object RemoteAnimationTargetCompat {
    @JvmStatic
    fun wrapApps(info: TransitionInfo, t: SurfaceControl.Transaction, leashMap: ArrayMap<SurfaceControl, SurfaceControl>?): Array<RemoteAnimationTarget> =
        wrap(info, t) { it.taskInfo != null }

    @JvmStatic
    fun wrapNonApps(info: TransitionInfo, wallpapers: Boolean, t: SurfaceControl.Transaction, leashMap: ArrayMap<SurfaceControl, SurfaceControl>?): Array<RemoteAnimationTarget> =
        wrap(info, t) { it.taskInfo == null && (it.flags and TransitionInfo.FLAG_IS_WALLPAPER != 0) == wallpapers }

    /**
     * Targets use each change's own leash, and leashMap is never filled; AOSP's wrapper instead
     * makes a new leash per change, reparents the change under it and records both in leashMap.
     */
    private fun wrap(info: TransitionInfo, t: SurfaceControl.Transaction, filter: (TransitionInfo.Change) -> Boolean): Array<RemoteAnimationTarget> =
        info.changes.filter(filter).mapIndexed { order, change ->
            t.show(change.leash)
            val bounds = Rect(change.endAbsBounds)
            val mode = when (change.mode) {
                android.view.WindowManager.TRANSIT_OPEN, android.view.WindowManager.TRANSIT_TO_FRONT -> RemoteAnimationTarget.MODE_OPENING
                android.view.WindowManager.TRANSIT_CLOSE, android.view.WindowManager.TRANSIT_TO_BACK -> RemoteAnimationTarget.MODE_CLOSING
                else -> RemoteAnimationTarget.MODE_CHANGING
            }
            RemoteAnimationTarget(
                change.taskInfo?.taskId ?: -1, mode, change.leash, change.flags and TransitionInfo.FLAG_TRANSLUCENT != 0,
                null, Rect(), order, Point(change.endRelOffset), Rect(0, 0, bounds.width(), bounds.height()), bounds,
                change.taskInfo?.configuration?.windowConfiguration ?: WindowConfiguration(), false, null,
                Rect(change.startAbsBounds), change.taskInfo, false,
            )
        }.toTypedArray()
}
