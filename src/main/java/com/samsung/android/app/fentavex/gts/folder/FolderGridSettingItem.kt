/*
 * Exposes the folder grid size as a string setting encoded as "cols;rows". It reads from and
 * writes back to one FolderGrid property held in the companion object, so every instance shares
 * that property object.
 */
package com.samsung.android.app.fentavex.gts.folder

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.StringSettingItem
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class FolderGridSettingItem(context: Context) : StringSettingItem(context, property) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.folder_grid)
    }

    override fun getExpression(context: Context, value: String): String {
        load(property)
        // A missing grid falls back to 4 by 4, the same default that getValue reports.
        val cols = property.grid?.cols ?: 4
        val rows = property.grid?.rows ?: 4
        return context.getString(R.string.folder_grid_summary, cols, rows)
    }

    override fun getValue(context: Context): String {
        load(property)
        val cols = property.grid?.cols ?: 4
        val rows = property.grid?.rows ?: 4
        return "$cols;$rows"
    }

    // The value has the form "cols;rows".
    override fun setValue(context: Context, value: String) {
        // For "5;6" this yields cols 5 and rows 6; a value with fewer than two parts, or with
        // non-numeric parts, throws.
        val (cols, rows) = value.split(Regex(";")).dropLastWhile { it.isEmpty() }.toTypedArray()
        // When grid is null the update is skipped, yet save still runs.
        property.grid?.update(cols.toInt(), rows.toInt())
        save(property)
    }

    override fun createEmbeddedItem(context: Context): GtsItem {
        return GtsEmbeddedItemBuilder().setText(key, getValue(context)).build()
    }

    override fun applyEmbeddedItem(context: Context, embeddedItem: GtsItem) {
        (embeddedItem.getTypedValue<Any>() as? String)?.let {
            setValue(context, it)
        }
    }

    companion object {
        private val property = HomePlugin.Property.FolderGrid()
        val KEY = property.key
    }
}
