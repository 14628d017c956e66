// Stands in for AOSP WM-shell's IRecentTasks binder interface (starting the recents transition).
package com.android.wm.shell.recents

import android.app.IApplicationThread
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.IInterface
import android.view.IRecentsAnimationRunner

interface IRecentTasks : IInterface {
    fun startRecentsTransition(
        intent: PendingIntent?, fillIn: Intent?, options: Bundle?, appThread: IApplicationThread?, listener: IRecentsAnimationRunner?,
    )
}
