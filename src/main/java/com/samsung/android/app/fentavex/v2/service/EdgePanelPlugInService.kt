/*
 * Bridges edge panel plugin properties to the shared base service, forwarding register, save and
 * refresh with the receiver property as the argument; construction adds the instance to the master
 * listener list, so it hears master state changes.
 */
package com.samsung.android.app.fentavex.v2.service

import android.net.Uri

import com.cyrerel.common.log.LogTag
import com.sec.android.app.launcher.plugins.annotations.Requires
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin

import java.util.function.Consumer

@Requires(target = EdgePanelPlugin::class, version = 1,)
class EdgePanelPlugInService: MasterObservePlugInService(), EdgePanelPlugin, LogTag {
    override val TAG: String
        get() = "HomeUp_PlugIn [EdgePanel]"

    override val uri: Uri = EdgePanelPlugin.URI

    /**
     * Wraps the Java Consumer in a lambda so it fits the base register.
     */
    override fun EdgePanelPlugin.Property.register(callback: Consumer<EdgePanelPlugin.Property>) {
        super.register(this) { callback.accept(this) }
    }

    override fun EdgePanelPlugin.Property.save() {
        super.save(this)
    }

    override fun EdgePanelPlugin.Property.refresh() {
        super.refresh(this)
    }
}
