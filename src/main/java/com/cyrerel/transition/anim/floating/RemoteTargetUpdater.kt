/*
 * Keeps one UpdateInfo in the companion object, so every instance reads and writes the same value.
 * It starts as an UpdateInfo around a new SurfaceTransaction.
 */
package com.cyrerel.transition.anim.floating

import com.cyrerel.common.log.LogTag
import com.cyrerel.transition.utils.SurfaceTransaction

internal class RemoteTargetUpdater: LogTag {
    override val TAG: String = "RemoteTargetUpdater"

    var info: UpdateInfo
        get() = RemoteTargetUpdater.currentUpdateInfo
        set(v) {
            RemoteTargetUpdater.currentUpdateInfo = v
        }

    companion object {
        private var currentUpdateInfo:UpdateInfo = UpdateInfo(SurfaceTransaction())
    }
}
