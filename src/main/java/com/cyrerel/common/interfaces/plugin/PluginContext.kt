/*
 * Supplies the home context, which may be null, and a non-null app context.
 */
package com.cyrerel.common.interfaces.plugin

import android.content.Context

interface PluginContext {
    fun getHomeContext(): Context?
    fun getHomeAppContext(): Context
}
