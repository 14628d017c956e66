/*
 * Declares the edge panel plugin interface as a sealed set of Property types, each with a boolean
 * initial value, plus extension methods to register a callback, save and refresh. Enabled is the
 * only property passed isMaster = true. ShowHandleInKeyboard nests one child property in its
 * subItems.
 */
package com.sec.android.app.launcher.plugins.v2

import android.net.Uri
import com.sec.android.app.launcher.plugins.annotations.BaseVersion
import com.sec.android.app.launcher.plugins.annotations.ProvidesInterface
import java.util.function.Consumer

@ProvidesInterface(action = EdgePanelPlugin.ACTION, version = EdgePanelPlugin.VERSION)
interface EdgePanelPlugin : V2Plugin {
    companion object {
        const val VERSION = 1

        /**
         * Property root Uri path
         */
        val URI: Uri = Uri.withAppendedPath(V2Plugin.BASE_URI, "edgepanel")

        // ------------------------------------
        // Interface-Version info
        // ------------------------------------
        const val ACTION = "com.sec.android.app.launcher.action.v2.edgepanel"
        const val KEY = "edgepanel"
    }

    sealed class Property(
        key: String,
        initValue: Any,
        isResettable: Boolean = true,
        isSystemData: Boolean = false,
        isMaster: Boolean = false
    ) : V2Plugin.AbsProperty(initValue, isResettable, isSystemData, isMaster) {
        /**
         * The key gets the edgepanel_ prefix, but uri uses the unprefixed constructor parameter.
         * For example, Enabled has the key edgepanel_enabled and a Uri ending in
         * edgepanel/enabled.
         */
        final override val key: String = "edgepanel_$key"
        final override val uri: Uri = Uri.withAppendedPath(URI, key)

        class Enabled : Property("enabled", false, isMaster = true)
        class TabInMainScreenOnly : Property("tap-in-main-screen-only", false)
        class AppsEdgeScrollRecent : Property("apps-edge-scroll-recent", false)
        class ShowHandleInImmersiveMode : Property("show-handle-in-immersive-mode", false)
        class ShowHandleInKeyboard : Property("show-handle-in-keyboard", false) {
            override val subItems = listOf(MaintainCurrentLocation())
            // Starts as true, unlike every other property here, and is reached through its
            // parent's subItems.
            class MaintainCurrentLocation : Property("maintain-current-location", true)
        }
        class AppsEdgeMoreItems : Property("apps-edge-more-items", false)
        class AddHomeButton : Property("add-home-button", false)
        class PanelIndicatorEnabled : Property("panel-indicator_enabled", false)
    }

    @BaseVersion(version = 1)
    fun Property.register(callback: Consumer<Property>)

    @BaseVersion(version = 1)
    fun Property.save()

    @BaseVersion(version = 1)
    fun Property.refresh()

}
