/*
 * Connects a launcher plug-in's registered properties to a content provider. Subclasses register
 * properties with callbacks, and the class loads, saves or broadcasts each value through
 * ContentResolver.call, packing the property and its sub items as serialized extras. onCreate must
 * run first, because it supplies the context every provider call needs and registers a content
 * observer on uri. Change notifications go from the observer to handleProperties, which reloads
 * the matching property and then runs its callback. A Boolean master property controls the rest:
 * other non-system properties are reloaded while it is on and reset to defaults while it is off.
 */
package com.samsung.android.app.fentavex.v2.service

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.sec.android.app.launcher.plugins.v2.V2Plugin

abstract class AbsPlugInService : V2Plugin, LogTag {
    override val TAG: String = "HomeUp_PlugIn [Base]"
    /**
     * Root watched by the content observer; notifications for this uri and any descendant reach
     * onChange.
     */
    abstract val uri: Uri

    /**
     * The enum name is sent as the call argument, so LOAD is sent as the string "LOAD".
     */
    private enum class ProviderActionType {
        LOAD, SAVE, NOTIFY
    }

    /**
     * With no Handler, onChange is not posted to a looper and runs on whichever thread delivers
     * the notification.
     */
    private val observer = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            if (uri == null) {
                handleProperties()
            } else {
                handleProperties(uri)
            }
        }
    }

    private var masterProperty: V2Plugin.BaseProperty? = null
    /**
     * Maps each registered property to its callback; every callback receives the property after
     * its value has been reloaded, reset or defaulted.
     */
    private val propertyMap = mutableMapOf<V2Plugin.BaseProperty, (V2Plugin.BaseProperty) -> Unit>()
    /**
     * Stays null until onCreate, and load, refresh and bulkLoad do nothing while it is null.
     */
    protected var pluginContext: Context? = null
        private set

    protected fun register(property: V2Plugin.BaseProperty, callback: (V2Plugin.BaseProperty) -> Unit) {
        // Registering a property that is already a key is ignored, so the first callback is kept.
        if (propertyMap.containsKey(property)) return
        propertyMap[property] = callback

        if (property.isMaster) {
            require(property.type == V2Plugin.PropertyType.BOOLEAN) { "should be Boolean" }
            masterProperty = property
        }
    }

    private fun handleProperties() {
        // Runs for every key; handleProperty skips the master, so a uri-less change never touches
        // the master.
        propertyMap.keys.forEach  { handleProperty(it.key) }
    }

    private fun handleProperties(uri: Uri) {
        var called = false
        // The master is checked first and returns early, so a uri that matches the master never
        // reaches the per-property handling.
        if (masterProperty?.uri == uri) {
            handleMasterProperty(masterProperty!!)
            return
        }
        propertyMap.keys.filter { it.uri == uri }
            .forEach { key ->
                handleProperty(key.key)
                called = true
        }
        // No top-level property matched, so look for a sub item with this uri
        if (!called) {
            propertyMap.keys.forEach {  property ->
                property.findSubItem(uri)?.let {
                    handleProperty(property.key, it)
                }
            }
        }
    }

    private fun handleMasterProperty(master: V2Plugin.BaseProperty) {
        update(master)
        propertyMap[master]?.invoke(master)
        // A null boolean counts as off, so every non-system property is then reset.
        val masterOn = master.boolean ?: false
        propertyMap.keys.filter { it != master }.forEach {  property ->
            if (property.isSystemData) return@forEach
            if (masterOn) {
                update(property)
            } else {
                reset(property)
            }
            propertyMap[property]?.invoke(property)
        }
    }

    private fun reset(property: V2Plugin.BaseProperty) {
        // Only an explicit false blocks the reset; a null required still resets, and each sub item
        // checks its own flag.
        if (property.required?.isResettable == false) return

        property.value = property.default
        property.subItems.forEach  { reset(it) }
    }

    private fun handleProperty(key: String, subItem: V2Plugin.BaseProperty? = null) {
        propertyMap.keys.firstOrNull { it.key == key }?.let {  property ->
            if (property == masterProperty) return
            // With a sub item, only that sub item is reloaded, but the callback still receives the
            // parent property.
            if (subItem == null) {
                update(property)
                info("notifyProperties (Handle) : ${property.key} - ${property.value}")
                propertyMap[property]?.invoke(property)
            } else {
                update(subItem)
                info("notifyProperties (Handle) : ${property.key} - ${property.value} / ${subItem.key} - ${subItem.value}")
                propertyMap[property]?.invoke(property)
            }
        } ?: run {
            info("handleProperty not exist! $key ${propertyMap.size}")
        }
    }

    /**
     * For a parent P with one leaf sub item S, update(P) sends P and S in a single call and
     * applies both results. The nested update(S, LOAD, true) then makes no call, because S has no
     * sub items of its own.
     */
    private fun update(property: V2Plugin.BaseProperty, subscribeType: ProviderActionType = ProviderActionType.LOAD, isSubItemOnly: Boolean = false) {
        // On LOAD, a NONE-typed property is never requested itself, but its sub items are still
        // visited.
        if (!(subscribeType == ProviderActionType.LOAD && property.type == V2Plugin.PropertyType.NONE)) {
            load(property, subscribeType, isSubItemOnly)
        }
        property.subItems.forEach { update(it, subscribeType, true) }
    }
    private fun load(property: V2Plugin.BaseProperty, subscribeType: ProviderActionType, isSubItemOnly: Boolean = false) {
        pluginContext?.contentResolver?.let { resolver ->
            runCatching {
                // The property goes under the SerializableProperty simple name and each direct sub
                // item under its own key, so sub item keys must differ from that name and from
                // each other.
                val extas = Bundle().apply {
                    putSerializable(V2Plugin.SerializableProperty::class.simpleName, property.serializableEncoding())
                    val subItemKeys = ArrayList<String>()
                    property.subItems.forEach {
                        subItemKeys.add(it.key)
                        putSerializable(it.key, it.serializableEncoding())
                    }
                    putStringArrayList(ITEM_KEYS, subItemKeys)
                    // Leaves the outer let before any provider call when a sub item being walked
                    // has no children of its own.
                    if (isSubItemOnly && subItemKeys.isEmpty()) return@let
                }
                // The method string is empty; the action travels as the arg string instead.
                resolver.call(property.uri, "", "$subscribeType", extas)?.let {
                    val data = it.getSerializable(
                        V2Plugin.SerializableProperty::class.simpleName,
                        V2Plugin.SerializableProperty::class.java
                    )
                    if (data != null) {
                        // Values change only when the reply contains the top-level entry; sub
                        // items missing from the reply keep their old values.
                        property.value = data.decoding().value
                        info("HomeUpProvider[$subscribeType] : ${property.key} - ${property.value}")
                        property.subItems.forEach {  subItem ->
                            it.getSerializable(subItem.key, V2Plugin.SerializableProperty::class.java)?.let {
                                subItem.value = it.decoding().value
                                info("HomeUpProvider[SUB] : ${subItem .key} - ${subItem.value}")
                            }
                        }
                    }
                }
            }.onFailure {
                info("Error on call(${property.uri}) : $it")
            }
        }
    }

    /**
     * Copies key, type, isSystemData and value into a new object at call time, so later changes to
     * the property do not affect the encoded copy.
     */
    private fun V2Plugin.BaseProperty.serializableEncoding(): V2Plugin.SerializableProperty {
        val property = this
        return object : V2Plugin.SerializableProperty {

            override val key: String = property.key
            override val type: V2Plugin.PropertyType = property.type
            override val isSystemData: Boolean = property.isSystemData
            override var value: Any = property.value
        }.encoding()
    }

    protected fun refresh(property: V2Plugin.BaseProperty) {
        refresh(property,false)
    }

    /**
     * Unlike update, this loads even NONE-typed properties, and it only makes calls for nodes that
     * have sub items once below the top level.
     */
    private fun refresh(property: V2Plugin.BaseProperty, isSubItemOnly: Boolean = false) {
        load(property, ProviderActionType.LOAD, isSubItemOnly)
        property.subItems.forEach  { refresh(it, true) }
    }

    protected fun notify(property: V2Plugin.BaseProperty) {
        // Forces the NOTIFY action whatever the property type; save sends NOTIFY only for
        // NOTIFY-typed properties.
        save(property, true)
    }

    protected fun save(property: V2Plugin.BaseProperty) {
        save(property, false)
    }

    private fun hasSubItem(property: V2Plugin.BaseProperty, target: V2Plugin.BaseProperty): Boolean {
        // Matches by key rather than by identity, anywhere in the sub item tree.
        if (property.key == target.key) return true

        property.subItems.forEach {
            if (hasSubItem(it, target)) return true
        }
        return false
    }

    private fun save(property: V2Plugin.BaseProperty, isNotify: Boolean = false) {
        synchronized(propertyMap) {
            // A sub item at any depth of a registered property may be saved; unknown keys are only
            // logged.
            val hasItem = propertyMap.keys.any {  hasSubItem(it, property) }
            if (hasItem) {
                val saveType = if (property.type == V2Plugin.PropertyType.NOTIFY || isNotify) ProviderActionType.NOTIFY else ProviderActionType.SAVE
                update(property, subscribeType =  saveType)
            } else {
                warn("save() : requested property is not exist on map. $property")
            }
        }
    }

    private fun notifyMasterChangedAsDefault(property: V2Plugin.BaseProperty) {
        if (property.required?.isResettable == false) return

        val default = property.default
        // NOTIFY, NONE and system-data properties keep their values and get no callback.
        if (property.type != V2Plugin.PropertyType.NOTIFY && property.type != V2Plugin.PropertyType.NONE && !property.isSystemData) {
            property.value = default
            property.subItems.forEach { if (it.required?.isResettable != false) it.value = it.default }
            info("notifyMasterChanged (Default) : ${property.key} - ${property.value}")
            // The callback fires only for properties that are keys in the map, so nested sub items
            // are updated silently.
            propertyMap[property]?.invoke(property)
            property.subItems.forEach { notifyMasterChangedAsDefault(it) }
        }
    }

    protected fun notifyMasterChanged(asDefault: Boolean = false) {
        masterProperty?.let {
            update(it)
        }
        // With no master, or a null master value, this counts as on.
        val masterOn = masterProperty?.boolean ?: true
        if (asDefault || !masterOn) {
            propertyMap.keys.forEach { notifyMasterChangedAsDefault(it) }
        } else {
            // The master itself is BOOLEAN, so it is part of this bulk load and gets its callback
            // again.
            val hasLoadPermission = propertyMap.keys
                .filter { it.type != V2Plugin.PropertyType.NOTIFY && it.type != V2Plugin.PropertyType.NONE }
            bulkLoad(hasLoadPermission)
            hasLoadPermission.forEach  {
                info("notifyMasterChanged (Enabled) : ${it.key} - ${it.value}")
                propertyMap[it]?.invoke(it)
            }
        }
    }

    /**
     * Sends one call to BASE_URI for every property, with all of them and their direct sub items
     * in a single Bundle keyed by key. Two items sharing a key overwrite each other, and deeper
     * sub items are not sent.
     */
    private fun bulkLoad(properties: List<V2Plugin.BaseProperty>) {
        pluginContext?.contentResolver?.let { resolver ->
            runCatching {
                val extas = Bundle().apply {
                    val keys = ArrayList<String>()
                    properties.forEach {
                        putSerializable(it.key, it.serializableEncoding())
                        keys.add(it.key)
                        it.subItems.forEach {  subItem ->
                            keys.add(subItem.key)
                            putSerializable(subItem.key, subItem.serializableEncoding())
                        }
                    }
                    putStringArrayList(ITEM_KEYS, keys)
                }
                resolver.call(V2Plugin.BASE_URI, BULK_LOAD, TAG, extas)?.let {
                    properties.forEach { property ->
                        it.getSerializable(
                            property.key,
                            V2Plugin.SerializableProperty::class.java
                        )?.let { data ->
                            property.value = data.decoding().value
                            info("HomeUpProvider[bulkLoad] : ${property.key} - ${property.value}")
                            property.subItems.forEach {  subItem ->
                                it.getSerializable(subItem.key, V2Plugin.SerializableProperty::class.java)?.let {
                                    subItem.value = it.decoding().value
                                    info("HomeUpProvider[SUB] : ${subItem .key} - ${subItem.value}")
                                }
                            }
                        }
                    }
                }
            }.onFailure {
                info("Error on call bulkLoad size=${properties.size} : $it")
            }
        }
    }

    override fun onCreate(sysuiContext: Context, pluginContext: Context) {
        // The context is stored before registering, so provider calls still work even if
        // registering the observer fails.
        this.pluginContext = pluginContext
        try {
            // If registering throws a SecurityException, it is only logged, and no change
            // notifications arrive afterward.
            pluginContext.contentResolver.registerContentObserver(uri, true, observer)
        } catch (e: SecurityException) {
            errorInfo("Fail to registerContentObserver: $e")
        }
    }

    override fun onDestroy() {
        try {
            // pluginContext is left set, so protected save, refresh and notify still reach the
            // provider after destroy.
            masterProperty = null
            pluginContext?.contentResolver?.unregisterContentObserver(observer)
        } catch (e: SecurityException) {
            errorInfo("Fail to unregisterContentObserver: $e")
        }
    }

    companion object {
        const val ITEM_KEYS = "item_keys"
        const val BULK_LOAD = "bulk_load"
    }
}
