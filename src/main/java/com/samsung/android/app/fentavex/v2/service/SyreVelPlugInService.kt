/*
 * Serves the SyreVel plugin: property register, save and refresh are handed with the receiver
 * property to the same-named methods of the shared base service, and getSettingDialogContentView
 * supplies its one settings panel, built on the plugin context. Construction adds the instance to
 * the master listener list, so master state changes reach it.
 */
package com.samsung.android.app.fentavex.v2.service

import android.net.Uri
import android.view.View

import com.cyrerel.common.log.LogTag
import com.samsung.android.app.fentavex.v2.settingdialog.SyreVelSettingDialogContentView
import com.sec.android.app.launcher.plugins.annotations.Requires
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin

import java.util.function.Consumer

@Requires(target = SyreVelPlugin::class, version = 1,)
class SyreVelPlugInService: MasterObservePlugInService(), SyreVelPlugin, LogTag {
    override val TAG: String
        get() = "HomeUp_PlugIn [SyreVel]"

    override val uri: Uri = SyreVelPlugin.URI

    /**
     * Wraps the Java Consumer in a lambda so it fits the base register.
     */
    override fun SyreVelPlugin.Property.register(callback: Consumer<SyreVelPlugin.Property>) {
        super.register(this) { callback.accept(this) }
    }

    override fun SyreVelPlugin.Property.save() {
        super.save(this)
    }

    override fun SyreVelPlugin.Property.refresh() {
        super.refresh(this)
    }

    override fun getSettingDialogContentView(
        settingDialogType: String,
        spaceName: String,
        isCoverSynced: Boolean
    ): View? {
        // Null when pluginContext is absent or for any type but SYREVEL_SETTING. The view
        // ignores spaceName and isCoverSynced.
        return pluginContext?.let { ctx ->
            when (settingDialogType) {
                "SYREVEL_SETTING" -> {
                    SyreVelSettingDialogContentView(ctx).also {
                        // Unlike the home panels, initView here takes only the service, with no
                        // space name or cover flag.
                        it.initView(this)
                    }
                }
                else -> null
            }
        }
    }
}
