// Stand-in for the GTS cell library's GtsCellProvider: the content provider through which the GTS
// client reads an app's settings as item groups and applies items to it. Subclasses answer the
// abstract calls; call() serves them to the client.
package com.samsung.android.gtscell

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.cell.UserConfigItem
import com.samsung.android.gtscell.data.result.GtsItemResult

abstract class GtsCellProvider : ContentProvider() {
    abstract fun getGtsItemGroups(category: String): List<GtsItemSupplierGroup>

    abstract fun setGtsItem(category: String, item: GtsItem, configuration: GtsConfiguration, resultCallback: ResultCallback)

    abstract fun onSetGtsItemFinished(category: String)

    abstract fun resetUserConfigItems(resultCallback: ResultCallback)

    abstract fun getUserConfigItems(): List<UserConfigItem>

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val category = arg ?: ""
        val results = ArrayList<String>()
        val callback = object : ResultCallback {
            override fun onResult(result: GtsItemResult) {
                results.add(result.toString())
            }
        }
        val reply = Bundle()
        when (method) {
            METHOD_GET_ITEMS -> getGtsItemGroups(category).forEach { group ->
                // each item's expression is asked for first, then the item (which may carry what that step fetched)
                val built = group.suppliers.map { it.expressionSupplier.get(GtsExpressionBuilder()) to it.itemSupplier.get(GtsItemBuilder(it.key)) }
                reply.putParcelableArrayList(group.name, ArrayList(built.map { it.second }))
                reply.putParcelableArrayList(group.name + KEY_EXPRESSIONS_SUFFIX, ArrayList(built.map { it.first }))
            }
            METHOD_SET_ITEM -> {
                extras!!.classLoader = GtsItem::class.java.classLoader
                setGtsItem(category, extras.getParcelable(KEY_ITEM)!!, extras.getParcelable(KEY_CONFIGURATION) ?: GtsConfiguration(), callback)
            }
            METHOD_SET_ITEM_FINISHED -> onSetGtsItemFinished(category)
            METHOD_GET_USER_CONFIG_ITEMS -> reply.putParcelableArrayList(KEY_USER_CONFIG_ITEMS, ArrayList(getUserConfigItems()))
            METHOD_RESET_USER_CONFIG_ITEMS -> resetUserConfigItems(callback)
            else -> return super.call(method, arg, extras)
        }
        reply.putStringArrayList(KEY_RESULTS, results)
        return reply
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        const val METHOD_GET_ITEMS = "get_gts_item_groups"
        const val METHOD_SET_ITEM = "set_gts_item"
        const val METHOD_SET_ITEM_FINISHED = "set_gts_item_finished"
        const val METHOD_GET_USER_CONFIG_ITEMS = "get_user_config_items"
        const val METHOD_RESET_USER_CONFIG_ITEMS = "reset_user_config_items"
        const val KEY_ITEM = "item"
        const val KEY_CONFIGURATION = "configuration"
        const val KEY_RESULTS = "results"
        const val KEY_USER_CONFIG_ITEMS = "user_config_items"
        const val KEY_EXPRESSIONS_SUFFIX = ".expressions"
    }
}
