/*
 * Bridges gesture plugin properties to the shared base service, forwarding register, save and
 * refresh with the receiver property as the argument; construction adds the instance to the master
 * listener list, so it hears master state changes.
 */
package com.samsung.android.app.fentavex.v2.service

import android.net.Uri

import com.cyrerel.common.log.LogTag
import com.sec.android.app.launcher.plugins.annotations.Requires
import com.sec.android.app.launcher.plugins.v2.GesturePlugin

import java.util.function.Consumer

@Requires(target = GesturePlugin::class, version = 1,)
class GesturePlugInService: MasterObservePlugInService(), GesturePlugin, LogTag {

    override val TAG: String
        get() = "HomeUp_PlugIn [Gesture]"

    override val uri: Uri = GesturePlugin.URI

    /**
     * Wraps the Java Consumer in a lambda so it fits the base register.
     */
    override fun GesturePlugin.Property.register(callback: Consumer<GesturePlugin.Property>) {
        super.register(this) { callback.accept(this) }
    }

    override fun GesturePlugin.Property.save() {
        super.save(this)
    }

    override fun GesturePlugin.Property.refresh() {
        super.refresh(this)
    }
}
