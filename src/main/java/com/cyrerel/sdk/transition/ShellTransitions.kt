/*
 * Declares the calls for handing over an IShellTransitions proxy, registering or unregistering a
 * RemoteTransition with its TransitionFilter, and sharing or unsharing a transaction queue.
 */
package com.cyrerel.sdk.transition

import android.window.RemoteTransition
import android.window.TransitionFilter
import com.android.wm.shell.shared.IShellTransitions

interface ShellTransitions {
    fun setProxy(proxy: IShellTransitions)
    fun registerRemoteTransition(remoteTransition: RemoteTransition, filter: TransitionFilter)
    fun unregisterRemoteTransition(remoteTransition: RemoteTransition)
    fun shareTransactionQueue()
    fun unshareTransactionQueue()
}
