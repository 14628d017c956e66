/*
 * Exposes the backup plugin's properties through the shared base service: each override hands its
 * receiver property to the same-named base method, and construction adds the instance to the
 * master listener list.
 */
package com.samsung.android.app.fentavex.v2.service

import android.net.Uri

import com.cyrerel.common.log.LogTag
import com.sec.android.app.launcher.plugins.annotations.Requires
import com.sec.android.app.launcher.plugins.v2.BackupPlugin

import java.util.function.Consumer

@Requires(target = BackupPlugin::class, version = 1)
class BackupPlugInService: MasterObservePlugInService(), BackupPlugin, LogTag {

    override val TAG: String
        get() = "HomeUp_PlugIn [Backup]"

    override val uri: Uri = BackupPlugin.URI

    /**
     * Wraps the Java Consumer in a lambda so it fits the base register.
     */
    override fun BackupPlugin.Property.register(callback: Consumer<BackupPlugin.Property>) {
        super.register(this) { callback.accept(this) }
    }

    override fun BackupPlugin.Property.save() {
        super.save(this)
    }

    override fun BackupPlugin.Property.notify() {
        super.notify(this)
    }
}
