/*
 * Stores plug-in properties in a private SharedPreferences file and reads them back, walking each
 * property's subItems tree recursively. init and save write the whole tree and then, unless told
 * not to, signal a change on the root property's content URI. get fills each value from the prefs,
 * keeping the current value as the default. notify re-reads every registered property with the
 * same key and then runs its listener. sendAnalyticData forwards one typed value to an analytics
 * content provider on an IO coroutine, and getInstance hands out a cached instance.
 */
package com.samsung.android.app.fentavex.v2

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.sec.android.app.launcher.plugins.v2.V2Plugin.BaseProperty
import com.sec.android.app.launcher.plugins.v2.V2Plugin.PropertyData.Grid
import com.sec.android.app.launcher.plugins.v2.V2Plugin.PropertyType
import com.sec.android.app.launcher.plugins.v2.V2Plugin.SerializableProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlugInPropertyDataSource private constructor(private val context: Context) : PlugInPropertyOperator, LogTag {
    override val TAG = "HomeUp_PlugIn PropertyDataSource"

    /**
     * Keyed by the property object rather than by its key, so two objects with the same key can
     * each hold their own listener.
     */
    private val propertyNotifyListeners = mutableMapOf<BaseProperty, () -> Unit>()
    /**
     * Filled only by reads made with encoding true; isRegistered checks it.
     */
    private val registeredPropertyKeys = mutableSetOf<String>()

    /**
     * Opened on first use, so building the instance doesn't touch storage.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
    }

    override fun init(property: BaseProperty, withoutNotify: Boolean) {
        // Only the root's result decides whether to notify; a sub-item that fails validation is
        // logged and skipped, and its siblings are still processed.
        if (!initSubItems(property)) return

        // Uri.EMPTY means the property has no observable URI. Only the root's URI is notified, not
        // those of its sub-items.
        if (property.uri != Uri.EMPTY && !withoutNotify) {
            runCatching {
                ContentResolverWrapper.notifyChange(context, property.uri)
            }.onFailure {
                errorInfo("exception occurs when notifying change : $it")
            }
        }
    }

    private fun initSubItems(property: BaseProperty): Boolean {
        // exceptResettable true makes init leave non-resettable properties untouched, while still
        // visiting their children.
        if (!saveToPrefs(property, true)) return false

        property.subItems.forEach { subProperty ->
            initSubItems(subProperty)
        }

        return true
    }

    override fun save(property: BaseProperty, withoutNotify: Boolean) {
        if (!saveSubItems(property)) return

        if (property.uri != Uri.EMPTY && !withoutNotify) {
            runCatching {
                ContentResolverWrapper.notifyChange(context, property.uri)
            }.onFailure {
                errorInfo("exception occurs when notifying change : $it")
            }
        }
    }

    private fun saveSubItems(property: BaseProperty): Boolean {
        // Same walk as initSubItems, but every valid property is written, whatever its resettable
        // flag.
        if (!saveToPrefs(property)) return false

        property.subItems.forEach { subProperty ->
            saveSubItems(subProperty)
        }
        return true
    }

    override fun notify(property: BaseProperty) {
        // Every listener whose property has a matching key fires, so registering two objects for
        // one key gives two syncs and two calls.
        propertyNotifyListeners.keys.filter { it.key == property.key }.apply {
            forEach { notifyProperty ->
                get(notifyProperty) // sync value to notifyProperty
                propertyNotifyListeners[notifyProperty]?.invoke()
            }
        }
    }

    private fun saveToPrefs(property: BaseProperty, exceptResettable: Boolean = false): Boolean {
        // An invalid property writes nothing and returns false, which also stops the recursion
        // below it.
        if (!property.isValid()) {
            warn("property is not correct - ${property.print}")
            return false
        }

        // Skips only when required is set and isResettable is false; a null required is saved. The
        // skip returns true, so callers keep descending into sub-items.
        if (exceptResettable && property.required?.isResettable == false) {
            info("skip save not resettable property: ${property.key}")
            return true
        }

        info("save - ${property.print}")
        // The casts assume value matches type; for example, an INTEGER property holding a String
        // makes the cast throw.
        with(prefs.edit()) {
            when (property.type) {
                PropertyType.BOOLEAN -> {
                    putBoolean(property.key, property.value as Boolean)
                }

                PropertyType.INTEGER -> {
                    putInt(property.key, property.value as Int)
                }

                PropertyType.FLOAT -> {
                    putFloat(property.key, property.value as Float)
                }

                PropertyType.STRING -> {
                    putString(property.key, property.value as String)
                }

                // A Grid is stored as its toString form, and an invalid Grid is not stored. A
                // String is stored as is. Any other value writes nothing, yet the method still
                // returns true.
                PropertyType.GRID -> {
                    (property.value as? Grid)?.let {
                        if (it.isValid()) putString(property.key, it.toString())
                    }
                    (property.value as? String)?.let {
                        putString(property.key, it)
                    }
                }

                else -> {
                    // Nothing to do
                }
            }
            // apply writes asynchronously, so a read that follows right away in this process sees
            // the in-memory value, not necessarily what is on disk.
            apply()
        }
        return true
    }

    override fun get(
        property: SerializableProperty, encoding: Boolean
    ): SerializableProperty {
        // Every branch passes the current value as the default, so a key absent from the prefs
        // leaves the property unchanged.
        if (property.isValid()) {
            with(prefs) {
                when (property.type) {
                    PropertyType.BOOLEAN -> {
                        property.value = getBoolean(
                            property.key, property.value as Boolean
                        )
                    }

                    PropertyType.INTEGER -> {
                        property.value = getInt(
                            property.key,
                            property.value as Int
                        )
                    }

                    PropertyType.FLOAT -> {
                        property.value = getFloat(
                            property.key,
                            property.value as Float
                        )
                    }

                    PropertyType.STRING -> {
                        getString(
                            property.key,
                            property.value as String
                        )?.let {
                            property.value = it
                        }
                    }

                    PropertyType.GRID -> {
                        // The default is the value's string form, so an unsaved Grid round-trips
                        // through toString and Grid.create.
                        getString(property.key, property.value.toString())?.let {
                            // encoding true keeps the stored string; false parses it into a Grid,
                            // and a string that Grid.create can't parse leaves the old value in
                            // place.
                            if (encoding) {
                                property.value = it
                            } else {
                                // TODO property.value should be Grid type.
                                Grid.create(it)?.let { grid ->
                                    property.value = grid
                                }
                            }
                        }
                    }

                    else -> {
                        // Nothing to do
                    }
                }
            }

            // Only encoded reads register a key; tree reads through getSubItems pass false and
            // never do.
            if (encoding && !registeredPropertyKeys.contains(property.key)) {
                registeredPropertyKeys.add(property.key)
            }
        } else {
            warn("property is not correct - ${property.print}")
        }

        // The same object is returned, filled in place, whether it was valid or not.
        return property
    }

    override fun get(property: BaseProperty): BaseProperty {
        getSubItems(property)
        return property
    }

    private fun getSubItems(property: BaseProperty) {
        get(property as SerializableProperty, false)

        property.subItems.forEach { subProperty ->
            getSubItems(subProperty)
        }
    }

    override fun registerPropertyNotifyListener(property: BaseProperty, listener: () -> Unit) {
        // A second registration for the same object replaces its earlier listener.
        propertyNotifyListeners[property] = listener
    }

    override fun unregisterPropertyNotifyListener(property: BaseProperty) {
        propertyNotifyListeners.remove(property)
    }

    override fun clearNotifyListener() {
        propertyNotifyListeners.clear()
    }

    override fun isRegistered(property: BaseProperty): Boolean {
        return registeredPropertyKeys.contains(property.key)
    }

    override fun sendAnalyticData(property: BaseProperty) {
        // The Bundle always carries the fixed setting id and the key as the setting name, plus at
        // most one typed value.
        with(Bundle()) {
            putString(BUNDLE_SETTING_ID, HOME_UP_SETTING_ID)
            putString(BUNDLE_SETTING_NAME, property.key)
            when (property.type) {
                // Each `?: return` drops the whole event when the typed accessor yields null, so
                // no Bundle is sent without a value.
                PropertyType.BOOLEAN -> {
                    putBoolean(
                        BUNDLE_SETTING_VALUE_BOOLEAN,
                        property.boolean ?: return
                    )
                }

                PropertyType.INTEGER -> {
                    putInt(
                        BUNDLE_SETTING_VALUE_INT,
                        property.int ?: return
                    )
                }

                PropertyType.FLOAT -> {
                    putFloat(
                        BUNDLE_SETTING_VALUE_FLOAT,
                        property.float ?: return
                    )
                }

                PropertyType.STRING -> {
                    putString(
                        BUNDLE_SETTING_VALUE_STRING,
                        property.string ?: return
                    )
                }

                // A Grid is reported under the string value key, using its toString form.
                PropertyType.GRID -> {
                    val value = property.grid?.toString() ?: return
                    putString(
                        BUNDLE_SETTING_VALUE_STRING, value
                    )
                }

                // These types carry no value to report, so nothing is sent.
                PropertyType.NONE, PropertyType.NOTIFY -> return
            }

            sendSALoggingData(this)
        }
    }

    /**
     * Each call starts a new scope on Dispatchers.IO, so the provider call runs off the caller's
     * thread. A failure is only logged, and the returned Job is the only handle on it.
     */
    private fun sendSALoggingData(data: Bundle): Job = CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            info("sendSALoggingData - $data")
            ContentResolverWrapper.call(
                context,
                analyticsUri,
                SA_PREF_BUILDER,
                null,
                data
            )
        }.onFailure {
            warn(it.toString())
        }
    }

    companion object {
        private var instance: PlugInPropertyOperator? = null
        private val analyticsUri: Uri = Uri.parse(ANALYTICS_PROVIDER_URI)

        fun getInstance(context: Context): PlugInPropertyOperator {
            // Returns the cached instance when one exists; otherwise it builds one while holding
            // the companion lock and stores it for later calls.
            return instance ?: synchronized(this) {
                PlugInPropertyDataSource(context).also { instance = it }
            }
        }

        /**
         * Public, unlike the other constants, so code outside this class can name the same
         * preferences file.
         */
        const val PREF_FILE = "com.samsung.android.app.fentavex.v2.preferences"
        private const val SA_PREF_BUILDER = "SA.SettingPrefBuilder"
        private const val BUNDLE_SETTING_ID = "SettingID"
        private const val BUNDLE_SETTING_NAME = "SettingName"
        private const val BUNDLE_SETTING_VALUE_BOOLEAN = "SettingValueBoolean"
        private const val BUNDLE_SETTING_VALUE_INT = "SettingValueInt"
        private const val BUNDLE_SETTING_VALUE_FLOAT = "SettingValueFloat"
        private const val BUNDLE_SETTING_VALUE_STRING = "SettingValueString"
        private const val HOME_UP_SETTING_ID = "homeup_setting"
        private const val ANALYTICS_PROVIDER_URI =
            "content://com.samsung.android.goodlock.analyticsprovider"
    }
}
