/*
 * Declares the master plugin interface with a single EnabledProperty that starts as false, plus
 * extension methods to register, save, refresh and notify. Each Property also carries a settable
 * required value that starts null and a mutable isConnected flag that starts false.
 */
package com.sec.android.app.launcher.plugins.v2

import android.net.Uri
import com.sec.android.app.launcher.plugins.annotations.BaseVersion
import com.sec.android.app.launcher.plugins.annotations.ProvidesInterface
import java.util.function.Consumer

@ProvidesInterface(action = MasterPlugin.ACTION, version = MasterPlugin.VERSION)
interface MasterPlugin : V2Plugin {
    companion object {
        const val VERSION = 1

        /**
         * Property root Uri path
         */
        val URI: Uri = Uri.withAppendedPath(V2Plugin.BASE_URI, "master")

        // ------------------------------------
        // Interface-Version info
        // ------------------------------------
        const val ACTION = "com.sec.android.app.launcher.action.v2.master"
        const val KEY = "master"
    }

    sealed class Property(key: String, initValue: Any) : V2Plugin.AbsProperty(initValue) {
        /**
         * EnabledProperty gets the key master_enabled, while its uri ends in master/enabled
         * because the constructor parameter is used there.
         */
        final override val key: String = "master_$key"
        final override val uri: Uri = Uri.withAppendedPath(URI, key)
        override var required: V2Plugin.BaseProperty.Required? = null
        var isConnected: Boolean = false

        class EnabledProperty : Property("enabled", false)
    }

    @BaseVersion(version = 1)
    fun Property.register(callback: Consumer<Property>)

    @BaseVersion(version = 1)
    fun Property.save()

    @BaseVersion(version = 1)
    fun Property.refresh()

    /**
     * Declared with an EnabledProperty receiver, so it cannot be called on the base Property type.
     */
    @BaseVersion(version = 1)
    fun Property.EnabledProperty.notifyMasterEnabled()
}
