/*
 * Serves the home screen plugin: property register, save and refresh go straight to the shared
 * base service, and getSettingDialogContentView builds the settings panel that a caller asks for
 * by type name. Each panel is created on the plugin context and then given this service in
 * initView, along with whichever of spaceName and isCoverSynced that panel takes. Construction
 * adds the instance to the master listener list, so master state changes reach it like the other
 * observing services.
 */
package com.samsung.android.app.fentavex.v2.service

import android.net.Uri
import android.view.View

import com.cyrerel.common.log.LogTag
import com.samsung.android.app.fentavex.v2.settingdialog.AppsSettingDialogContentView
import com.samsung.android.app.fentavex.v2.settingdialog.FolderIconSettingDialogContentView
import com.samsung.android.app.fentavex.v2.settingdialog.HomeSettingDialogContentView
import com.samsung.android.app.fentavex.v2.settingdialog.HotseatSettingDialogContentView
import com.samsung.android.app.fentavex.v2.settingdialog.IconSettingDialogContentView
import com.samsung.android.app.fentavex.v2.settingdialog.OpenFolderSettingDialogContentView
import com.sec.android.app.launcher.plugins.annotations.Requires
import com.sec.android.app.launcher.plugins.v2.HomePlugin

import java.util.function.Consumer

@Requires(target = HomePlugin::class, version = 1)
class HomePlugInService: MasterObservePlugInService(), HomePlugin, LogTag {
    override val TAG: String
        get() = "HomeUp_PlugIn [Home]"

    override val uri: Uri = HomePlugin.URI

    /**
     * Wraps the Java Consumer in a lambda so it fits the base register.
     */
    override fun HomePlugin.Property.register(callback: Consumer<HomePlugin.Property>) {
        super.register(this) { callback.accept(this) }
    }

    override fun HomePlugin.Property.save() {
        super.save(this)
    }

    override fun HomePlugin.Property.refresh() {
        super.refresh(this)
    }

    /**
     * Returns null when pluginContext is null or the type matches no branch; the keys are compared
     * as exact strings, so case matters.
     */
    override fun getSettingDialogContentView(
        settingDialogType: String,
        spaceName: String,
        isCoverSynced: Boolean
    ): View? {
        return pluginContext?.let { ctx ->
            when (settingDialogType) {
                "HOME_SETTING" -> {
                    HomeSettingDialogContentView(ctx).also {
                        it.initView(this, spaceName, isCoverSynced)
                    }
                }
                "HOTSEAT_SETTING" -> {
                    HotseatSettingDialogContentView(ctx).also {
                        it.initView(this, spaceName, isCoverSynced)
                    }
                }
                "APPS_SETTING" -> {
                    AppsSettingDialogContentView(ctx).also {
                        it.initView(this, spaceName, isCoverSynced)
                    }
                }
                "APP_ICON" -> {
                    // The icon panel takes no cover-sync flag, so isCoverSynced is not passed on
                    // here.
                    IconSettingDialogContentView(ctx).also {
                        it.initView(this, spaceName)
                    }
                }
                "OPEN_FOLDER" -> {
                    OpenFolderSettingDialogContentView(ctx).also {
                        it.initView(this, spaceName, isCoverSynced)
                    }
                }
                "LARGE_FOLDER_ICON", "FOLDER_ICON" -> {
                    // Both folder icon types share one view, told apart by a Boolean:
                    // LARGE_FOLDER_ICON passes true, FOLDER_ICON passes false, and neither
                    // spaceName nor isCoverSynced is passed.
                    FolderIconSettingDialogContentView(ctx).also {
                        it.initView(this, settingDialogType == "LARGE_FOLDER_ICON")
                    }
                }
                else -> {
                    null
                }
            }
        }
    }
}
