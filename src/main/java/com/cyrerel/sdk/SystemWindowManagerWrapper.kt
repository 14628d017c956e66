/*
 * Injected singleton giving the focused display id from the shared WindowManagerWrapper.
 */
package com.cyrerel.sdk

import com.android.systemui.shared.launcher.WindowManagerWrapper

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SystemWindowManagerWrapper @Inject constructor(){
    /**
     * WindowManagerWrapper.getInstance() runs on the first getFocusedDisplayId call, not at
     * injection.
     */
    private val instanceDelegate = lazy {
        WindowManagerWrapper.getInstance()
    }

    private val instance by instanceDelegate

    fun getFocusedDisplayId(): Int {
        return instance.focusedDisplayId
    }
}
