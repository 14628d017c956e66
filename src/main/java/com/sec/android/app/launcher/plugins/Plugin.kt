/*
 * Both lifecycle hooks have empty default bodies, so a plug-in overrides only the hooks it needs.
 */
package com.sec.android.app.launcher.plugins

import android.content.Context

/**
 * Base of every plug-in the launcher loads. The launcher calls onCreate with its own context and
 * the plug-in's package context, and onDestroy when it unloads the plug-in.
 */
interface Plugin {
    fun onCreate(sysuiContext: Context, pluginContext: Context) {}

    fun onDestroy() {}
}
