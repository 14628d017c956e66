// Stands in for AOSP WM-shell's IStartingWindowListener binder interface (told the splash type and colour of a
// launching task).
package com.android.wm.shell.startingsurface

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

interface IStartingWindowListener : IInterface {
    fun onTaskLaunching(taskId: Int, supportedType: Int, color: Int)

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact dispatch, so calls arriving over
     * binder never reach onTaskLaunching.
     */
    abstract class Stub : Binder(), IStartingWindowListener {
        override fun asBinder(): IBinder = this
    }
}
