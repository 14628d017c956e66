// Stands in for the launcher's HoneySystemSource and HoneySystemController: package events the host reports, and
// activities started for honeys from the host's UI context.
package com.cyrerel.host

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemController.RunningTransition
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.source.PackageSource
import com.cyrerel.sdk.source.entity.PackageOperation
import kotlinx.coroutines.flow.MutableSharedFlow

class HostHoneySystemSource : HoneySystemSource by notSupplied() {
    /** Package changes the host reports to honeys. */
    val packageUpdates = MutableSharedFlow<PackageOperation>(extraBufferCapacity = 16)

    override val packageSource: PackageSource = object : PackageSource by notSupplied() {
        override val packageUpdateEvent = packageUpdates
    }
}

class HostHoneySystemController(private val activity: ComponentActivity) : HoneySystemController by notSupplied() {
    /** The host's transitions that are running now (it runs none of its own). */
    val runningTransitions = mutableSetOf<RunningTransition>()
    override fun isRunning(transition: RunningTransition) = transition in runningTransitions

    /** The rest of a honey's loading runs once the host's UI thread has done what it is doing. */
    override fun runTheRest(rest: Runnable) {
        activity.window.decorView.post(rest)
    }

    override fun startActivity(intent: Intent, callback: ((ActivityResult) -> Unit)?) {
        if (callback == null) activity.startActivity(intent)
        else activity.activityResultRegistry
            .register(intent.toString(), ActivityResultContracts.StartActivityForResult(), callback).launch(intent)
    }
}
