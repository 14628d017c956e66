// Stands in for AOSP WM-shell's ISplitScreen binder interface (with the vendor's three-task split).
package com.android.wm.shell.splitscreen

import android.os.Bundle
import android.os.IInterface
import android.window.RemoteTransition
import com.android.internal.logging.InstanceId

interface ISplitScreen : IInterface {
    fun startTasks(
        taskId1: Int, options1: Bundle?, taskId2: Int, options2: Bundle?, splitPosition: Int, splitRatio: Int,
        remoteTransition: RemoteTransition?, instanceId: InstanceId?,
    )

    fun startSplitTasks(
        taskId1: Int, options1: Bundle?, taskId2: Int, options2: Bundle?, splitPosition: Int, splitRatio: Float,
        remoteTransition: RemoteTransition?, instanceId: InstanceId?,
    )

    fun startMultiSplitTasks(
        taskId1: Int, options1: Bundle?, taskId2: Int, options2: Bundle?, taskId3: Int, options3: Bundle?,
        splitPosition: Int, splitRatio: Float, cellPosition: Int, cellRatio: Float, stackedVertically: Boolean,
        remoteTransition: RemoteTransition?, instanceId: InstanceId?,
    )
}
