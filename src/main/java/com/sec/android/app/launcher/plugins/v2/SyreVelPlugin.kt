/*
 * Exposes one master Boolean group, SyreVelSettings, whose seven children hold the layout type as
 * an Int and six Boolean switches. Keys are prefixed "syrevel_", and Uris sit under
 * V2Plugin.BASE_URI/syrevel. Implementations supply register, save, refresh and the setting dialog
 * view.
 */
package com.sec.android.app.launcher.plugins.v2

import android.net.Uri
import android.view.View
import com.sec.android.app.launcher.plugins.annotations.BaseVersion
import com.sec.android.app.launcher.plugins.annotations.ProvidesInterface
import java.util.function.Consumer

@ProvidesInterface(action = SyreVelPlugin.ACTION, version = SyreVelPlugin.VERSION)
interface SyreVelPlugin : V2Plugin {
    companion object {
        const val VERSION = 1

        /**
         * Property root Uri path
         */
        val URI: Uri = Uri.withAppendedPath(V2Plugin.BASE_URI, "syrevel")

        // ------------------------------------
        // Interface-Version info
        // ------------------------------------
        const val ACTION = "com.sec.android.app.launcher.action.v2.syrevel"
        /**
         * The "syrevel_" key prefix is a literal, independent of this value.
         */
        const val KEY = "syrevel"
    }

    sealed class Property(
        key: String,
        initValue: Any,
        isResettable: Boolean = true,
        isSystemData: Boolean = false,
        isMaster: Boolean = false
    ) : V2Plugin.AbsProperty(initValue, isResettable, isSystemData, isMaster) {
        /**
         * For example, LayoutType has key "syrevel_layout-type" and uri ending "syrevel/layout-type".
         */
        final override val key: String = "syrevel_$key"
        /**
         * Built from the unprefixed constructor parameter, which shadows the key property here:
         * SuggestedApps gets a uri ending "syrevel/suggested_apps" and the key
         * "syrevel_suggested_apps".
         */
        final override val uri: Uri = Uri.withAppendedPath(URI, key)

        class SyreVelSettings : Property("syrevel-settings", false, isMaster = true) {
            // Every child is created anew for each SyreVelSettings instance. Among the six Boolean
            // children, only SuggestedApps starts true.
            override val subItems = listOf(
                LayoutType(), MiniMode(), CircularList(), CenterRunningApp(), AppLabel(), SearchBar(), SuggestedApps()
            )
            // 5 is the tilt stack layout.
            class LayoutType : Property("layout-type", 5)
            class MiniMode : Property("mini-mode", false)
            class CircularList : Property("circular-list", false)
            class CenterRunningApp : Property("center-running-app", false)
            class AppLabel : Property("app-label", false)
            class SearchBar : Property("search-bar", false)
            class SuggestedApps : Property("suggested_apps", true)
        }
    }

    /**
     * Member extensions, callable only with a SyreVelPlugin as receiver; the implementation
     * supplies the bodies.
     */
    @BaseVersion(version = 1)
    fun Property.register(callback: Consumer<Property>)

    @BaseVersion(version = 1)
    fun Property.save()

    @BaseVersion(version = 1)
    fun Property.refresh()

    @BaseVersion(version = 1)
    override fun getSettingDialogContentView(settingDialogType: String, spaceName: String, isCoverSynced: Boolean): View?
}
