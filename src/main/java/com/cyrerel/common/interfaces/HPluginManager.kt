/*
 * Declares adding a plugin listener for a plugin class, removing by that class alone, and a
 * space-change hook.
 */
package com.cyrerel.common.interfaces

import com.sec.android.app.launcher.plugins.Plugin
import com.sec.android.app.launcher.plugins.PluginListener

interface HPluginManager {
    fun addPluginListener(
        listener: PluginListener<out Plugin>,
        pluginClass: Class<*>,
        allowMultiple: Boolean
    )
    fun removePluginListener(pluginClass: Class<*>)
    fun onSpaceChanged()
}
