/*
 * Exposes the layout type setting as a custom GTS item whose value travels as a decimal string.
 * getValue and getSubTitle load the property before reading it, and setValue parses the string and
 * saves it. The expression carries the subtitle that SyreVelUtils gives for the stored number.
 */
package com.samsung.android.app.fentavex.gts.syrevel

import android.content.Context

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.app.fentavex.v2.ui.syrevel.SyreVelUtils
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin

/**
 * Provides [SyreVelPlugin.Property.SyreVelSettings.LayoutType] item
 */
class LayoutTypeSettingItem(context: Context) :
    CustomSettingItem(context, SyreVelPlugin.Property.SyreVelSettings.LayoutType()) {

    override fun getTitle(context: Context): String =
        context.getString(R.string.pref_layout_type_title)

    override fun applyExpression(
        context: Context,
        builder: GtsExpressionBuilder,
        value: String
    ): GtsExpressionBuilder = builder.setSubTitle(getSubTitle(context))

    /**
     * A null int falls back to 0 before the description lookup.
     */
    private fun getSubTitle(context: Context): String {
        load(property)
        return SyreVelUtils.getDescription(
            property.int ?: 0,
            context
        )
    }

    /**
     * Reloads first, so the string reflects the stored value; a stored 2 gives "2".
     */
    override fun getValue(context: Context): String {
        load(property)
        return property.value.toString()
    }

    /**
     * toInt throws NumberFormatException on non-numeric input, so save is never reached then.
     */
    override fun setValue(context: Context, value: String) {
        property.value = value.toInt()
        save(property)
    }
}
