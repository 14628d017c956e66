// Stands in for AOSP WM-shell's IStartingWindow binder interface.
package com.android.wm.shell.startingsurface

import android.os.IInterface

interface IStartingWindow : IInterface {
    fun setStartingWindowListener(listener: IStartingWindowListener?)
}
