/*
 * Wraps a base context so that plugin code resolves classes through the given class loader and
 * inflates layouts through this wrapper. The wrapper also reports itself as its own application
 * context. homeContext is held weakly and may never be set; getHomeContext then returns null.
 */
package com.cyrerel.common.plugin

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import com.cyrerel.common.interfaces.plugin.PluginContext
import java.lang.ref.WeakReference

class PluginContextWrapper(
    base: Context,
    private val homeAppContext: Context,
    private val classLoader: ClassLoader
): ContextWrapper(base), PluginContext {

    private var inflater: LayoutInflater? = null

    /**
     * Renames the generated getter so it does not clash with the getHomeContext override.
     */
    @get:JvmName("getHomeContextReference")
    lateinit var homeContext: WeakReference<Context>

    override fun getClassLoader(): ClassLoader = classLoader

    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            if (inflater == null) {
                // Because of cloneInContext(this), inflated views get this wrapper and its class
                // loader. The clone is created once and reused.
                inflater = LayoutInflater.from(baseContext).cloneInContext(this)
            }
            return inflater!!
        }
        return baseContext.getSystemService(name)
    }

    override fun getApplicationContext(): Context {
        return this
    }

    override fun getHomeAppContext(): Context {
        return homeAppContext
    }

    override fun getHomeContext(): Context? {
        return if (::homeContext.isInitialized) {
            homeContext.get()
        } else {
            null
        }
    }
}
