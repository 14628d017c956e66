/*
 * Exposes the launcher's taskbar plugin interface by forwarding each TaskbarPlugin.Property
 * register, save and refresh call to the shared MasterObservePlugInService logic, which works with
 * the Property values it receives.
 */
package com.samsung.android.app.fentavex.v2.service

import android.net.Uri
import com.cyrerel.common.log.LogTag
import com.sec.android.app.launcher.plugins.annotations.Requires
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import java.util.function.Consumer

@Requires(target = TaskbarPlugin::class, version = 1)
class TaskbarPlugInService :
    MasterObservePlugInService(),
    TaskbarPlugin,
    LogTag {

    override val TAG: String = "HomeUp_PlugIn [Taskbar]"

    override val uri: Uri = TaskbarPlugin.URI

    override fun TaskbarPlugin.Property.register(callback: Consumer<TaskbarPlugin.Property>) {
        // Wraps the caller's Java Consumer in the lambda form the base register takes, so the
        // callback receives a Property.
        super.register(this) { callback.accept(this) }
    }

    override fun TaskbarPlugin.Property.save() {
        super.save(this)
    }

    override fun TaskbarPlugin.Property.refresh() {
        super.refresh(this)
    }
}
