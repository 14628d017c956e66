/*
 * Exposes the folder icon grid column count as a string setting backed by the FolderIconGridCols
 * property, with 3 as the default.
 */
package com.samsung.android.app.fentavex.gts.folder

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.StringSettingItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.setValue

class FolderIconGridSettingItem(context: Context) : StringSettingItem(context, HomePlugin.Property.FolderIconGridCols()) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.folder_icon_grid)
    }

    override fun getExpression(context: Context, value: String): String {
        // The single count fills both summary arguments, so "4" shows as 4 by 4.
        return (getValue(context)).let { context.getString(R.string.folder_grid_summary, it.toInt(), it.toInt()) }
    }

    override fun getValue(context: Context): String {
        load(property)
        return property.int?.toString() ?: 3.toString()
    }

    override fun setValue(context: Context, value: String) {
        // A non-integer value throws before anything is saved.
        val v = value.toInt()
        property.setValue(v)
        save(property)
    }
}
