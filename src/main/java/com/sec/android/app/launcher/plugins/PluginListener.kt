/*
 * Only onPluginConnected must be implemented; the disconnect hook defaults to doing nothing.
 */
package com.sec.android.app.launcher.plugins

import android.content.Context

/**
 * Told by the launcher's plug-in manager when a plug-in of type T is connected or disconnected.
 */
interface PluginListener<T : Plugin> {
    fun onPluginConnected(plugin: T, pluginContext: Context)

    fun onPluginDisconnected(plugin: T) {}
}
