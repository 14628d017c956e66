/*
 * Runs the master plugin, whose enabled property is pushed to every MasterObservePlugInService in
 * a shared list, both at registration and on each change. A listener gets true only when this
 * service is connected and the value is the Boolean true.
 */
package com.samsung.android.app.fentavex.v2.service

import android.net.Uri

import com.cyrerel.common.log.LogTag
import com.sec.android.app.launcher.plugins.annotations.Requires
import com.sec.android.app.launcher.plugins.v2.MasterPlugin

import java.util.function.Consumer

/**
 * Master PlugIn service
 */
@Requires(target = MasterPlugin::class, version = 1)
class MasterPlugInService : AbsPlugInService(), MasterPlugin, LogTag {
    companion object {
        private val listeners = mutableListOf<MasterObservePlugInService>()
        fun register(plugInService: MasterObservePlugInService) {
            listeners.add(plugInService)
        }
    }

    override val TAG: String
        get() = "HomeUp_PlugIn [Master]"

    override val uri: Uri = MasterPlugin.URI

    override fun MasterPlugin.Property.register(callback: Consumer<MasterPlugin.Property>) {
        super.register(this) {
            callback.accept(this)
            if (this is MasterPlugin.Property.EnabledProperty) {
                this.notifyMasterEnabled()
            }
        }
        // Refresh loads the current value and the state is pushed at once, so listeners need not
        // wait for a first change.
        refresh()
        if (this is MasterPlugin.Property.EnabledProperty) {
            this.notifyMasterEnabled()
        }
    }

    override fun MasterPlugin.Property.refresh() {
        super.refresh(this)
    }

    override fun MasterPlugin.Property.save() {
        // While disconnected nothing is saved; every listener is told the master is off instead.
        if (!isConnected) {
            for (listener in listeners) {
                listener.onMasterEnabled(false)
            }
        } else {
            super.save(this)
        }
    }

    override fun MasterPlugin.Property.EnabledProperty.notifyMasterEnabled() {
        // A null or non-Boolean value counts as false, so a null value with a connected service
        // still sends false.
        val enabled = value as? Boolean ?: false

        for (listener in listeners) {
            listener.onMasterEnabled(isConnected && enabled)
        }
    }
}
