/*
 * Declares the operations for persisting, reading, observing and reporting plug-in properties;
 * PlugInPropertyDataSource implements them.
 */
package com.samsung.android.app.fentavex.v2

import com.sec.android.app.launcher.plugins.v2.V2Plugin.BaseProperty
import com.sec.android.app.launcher.plugins.v2.V2Plugin.SerializableProperty

interface PlugInPropertyOperator {
    fun init(property: BaseProperty, withoutNotify: Boolean = false)
    fun save(property: BaseProperty, withoutNotify: Boolean = false)

    fun get(property: SerializableProperty, encoding: Boolean): SerializableProperty
    /**
     * Declared as an operator, so callers can write operator[property] to load a property and its
     * sub-items.
     */
    operator fun get(property: BaseProperty): BaseProperty

    fun registerPropertyNotifyListener(property: BaseProperty, listener: () -> Unit)
    fun unregisterPropertyNotifyListener(property: BaseProperty)
    fun clearNotifyListener()

    // for the Properties that HomeUP inits by isEncoding true
    fun isRegistered(property: BaseProperty): Boolean

    /**
     * Runs the listeners registered for properties whose key matches this one.
     */
    fun notify(property: BaseProperty)

    fun sendAnalyticData(property: BaseProperty)
}
