/*
 * Wraps a window-specific base context and delegates class loading and the application and home
 * contexts to a weakly held PluginContextWrapper. When that wrapper is null or has been collected,
 * it falls back to the base class loader, the process Application from ActivityThreadCompat, and
 * null for the home context.
 */
package com.cyrerel.common.plugin

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import com.android.systemui.shared.launcher.ActivityThreadCompat
import com.cyrerel.common.interfaces.plugin.PluginContext
import java.lang.ref.WeakReference

class PluginWindowContextWrapper(
    base: Context,
    private val pluginContext: WeakReference<PluginContextWrapper?>
): ContextWrapper(base), PluginContext {

    private var inflater: LayoutInflater? = null

    override fun getClassLoader(): ClassLoader = pluginContext.get()?.classLoader ?: super.getClassLoader()

    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            if (inflater == null) {
                // Inflated views receive this window wrapper, so they use its delegated class
                // loader.
                inflater = LayoutInflater.from(baseContext).cloneInContext(this)
            }
            return inflater!!
        }
        return baseContext.getSystemService(name)
    }

    /**
     * A live PluginContextWrapper returns itself here, so plugin code gets that wrapper rather
     * than the Application.
     */
    override fun getApplicationContext(): Context = pluginContext.get()?.applicationContext ?: ActivityThreadCompat.getApplication()

    override fun getHomeAppContext(): Context = pluginContext.get()?.getHomeAppContext() ?: ActivityThreadCompat.getApplication()

    override fun getHomeContext(): Context? = pluginContext.get()?.getHomeContext()
}
