/*
 * Exposes gesture sensitivity as a custom settings item: an on/off flag on the GestureSensitivity
 * property plus a Size sub-item holding a percentage. getValue loads the property and joins its
 * fields with DELIMITER, and setValue parses that string back and saves it. applyExpression shows
 * the on/off state with a subtitle naming the size.
 */
package com.samsung.android.app.fentavex.gts.gesture

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.setValue

class GestureSensitivitySettingItem(context: Context) :
    CustomSettingItem(context, GesturePlugin.Property.GestureSensitivity()) {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.gesture_sensitivity)
    }

    override fun applyExpression(context: Context, builder: GtsExpressionBuilder, value: String): GtsExpressionBuilder {
        return builder.setOnOffExpression(isGestureSensitivityEnabled)
            .setSubTitle(getSubTitle(context))
    }

    private fun getSubTitle(context: Context): String {
        load(property)
        return getDescription(context)
    }

    override fun getValue(context: Context): String {
        load(property)
        // Produces three fields: the flag, then the size twice, e.g. true, 80, 80. setValue reads
        // only the first two.
        return (listOf(isGestureSensitivityEnabled, sensitivitySize) + sensitivitySize).joinToString(DELIMITER) { it.toString() }
    }

    override fun setValue(context: Context, value: String) {
        val values = value.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        property.run {
            // Any text but "true" (case-insensitive) turns the flag off. values[1] reaches the
            // Size sub-item only if that sub-item is present.
            setValue(values[0].toBoolean())
            (findSubItem(GesturePlugin.Property.GestureSensitivity.Size::class.qualifiedName) as? GesturePlugin.Property.GestureSensitivity.Size)?.setValue(values[1].toInt())
            save(property)
        }
    }

    private val isGestureSensitivityEnabled: Boolean
        get() = property.boolean ?: false

    /**
     * Falls back to 100 when the Size sub-item is missing or holds no value.
     */
    private val sensitivitySize: Int
        get() = (property.findSubItem(GesturePlugin.Property.GestureSensitivity.Size::class.qualifiedName) as? GesturePlugin.Property.GestureSensitivity.Size)
            ?.int ?: 100

    private fun getDescription(context: Context): String {
        return "${context.getString(R.string.gesture_sensitivity_title)} : $sensitivitySize%"
    }
}
