/*
 * Exposes plugin property storage to other processes only through ContentProvider.call; query,
 * insert, update, delete and getType return null or zero. call dispatches on the method name and
 * arg to one of three actions: bulk loading of listed properties, taking backup files, or reading,
 * saving or notifying one serialized property through the shared PlugInPropertyDataSource. Any
 * exception is logged and the caller gets null.
 */
package com.samsung.android.app.fentavex.common

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.bnr.BackupFileManager
import com.sec.android.app.launcher.plugins.v2.V2Plugin.BaseProperty
import com.sec.android.app.launcher.plugins.v2.V2Plugin.PropertyType
import com.sec.android.app.launcher.plugins.v2.V2Plugin.SerializableProperty

class FentavexProvider : ContentProvider() {
    /**
     * Resolved lazily on the first call, after the framework has attached the provider's context.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(context!!)
    }

    override fun onCreate(): Boolean = false

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): Nothing? = null

    override fun insert(uri: Uri, values: ContentValues?): Nothing? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // The returns inside this inline lambda exit call directly, so their results skip the
        // final return null.
        runCatching {
            if (method == "bulk_load" && extras != null) {
                Log.i(TAG, "call[$method] - $arg")
                return bulkLoad(extras)
            }

            if (method == "take_backup_file") {
                Log.i(TAG, "call[$method]")
                val manager = BackupFileManager.getInstance()
                // Failures while receiving or pruning backup files are swallowed here, so this
                // branch returns null either way.
                runCatching {
                    manager.receiveBackupFiles(requireContext())
                    manager.deleteExcessFile(requireContext())
                }
                return null
            }

            if (extras == null) return null

            val property = extras.getSerializable(
                SerializableProperty::class.simpleName,
                SerializableProperty::class.java
            ) ?: return null

            Log.i(TAG, "call[$arg] - ${property.print}")

            // Any arg other than SAVE or NOTIFY, including null, is a read. The reply holds every
            // keyed property from item_keys, plus this property's stored value under the
            // SerializableProperty class name.
            if (arg != SAVE && arg != NOTIFY) {
                return bulkLoad(extras).apply {
                    putSerializable(
                        SerializableProperty::class.simpleName,
                        propertyDataSource.get(property, true)
                    )
                }
            }

            if (arg == NOTIFY) {
                propertyDataSource.notify(property.toBaseProperty())
            } else {
                propertyDataSource.save(property.toBaseProperty())
            }
        }.onFailure { e0 ->
            Log.e(TAG, "Error on call[$method] - $arg : $e0")
        }

        return null
    }

    /**
     * Walks the "item_keys" list in extras. For each key it reads the serialized property stored
     * under that key and puts the data source's current value under the same key in a new Bundle.
     * Keys without a property are skipped, and a missing list gives an empty Bundle.
     */
    private fun bulkLoad(extras: Bundle): Bundle {
        return Bundle().apply {
            val keys = extras.getStringArrayList("item_keys") ?: arrayListOf()
            keys.forEach { key: String ->
                extras.getSerializable(key, SerializableProperty::class.java)?.let { b ->
                    putSerializable(key, propertyDataSource.get(b, true))
                }
            }
        }
    }

    /**
     * Adapts a serialized property to BaseProperty for save and notify. Both default and value
     * take the serialized value, and the result has no URI, sub-items or requirement.
     */
    private fun SerializableProperty.toBaseProperty() = object : BaseProperty {
        override val key: String = this@toBaseProperty.key
        override val type: PropertyType = this@toBaseProperty.type
        override val default: Any = this@toBaseProperty.value
        override var value: Any = this@toBaseProperty.value
        override val isSystemData: Boolean = this@toBaseProperty.isSystemData
        override val isMaster = false
        override val uri: Uri = Uri.EMPTY
        override val subItems: List<BaseProperty> = emptyList()
        override var required: BaseProperty.Required? = null
        override fun findSubItem(uri: Uri): Nothing? = null
        override fun findSubItem(className: String?): Nothing? = null
    }

    companion object {
        private const val TAG = "FentavexProvider"
        private const val SAVE = "SAVE"
        private const val NOTIFY = "NOTIFY"
        /**
         * Content URIs under this provider's authority, for the setting and backup paths.
         */
        @JvmField val SETTING_URI: Uri = Uri.parse("content://com.samsung.android.app.fentavex.provider/setting")
        @JvmField val BACKUP_URI: Uri = Uri.parse("content://com.samsung.android.app.fentavex.provider/backup")
    }
}
