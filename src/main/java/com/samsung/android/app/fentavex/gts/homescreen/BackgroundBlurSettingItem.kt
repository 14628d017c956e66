/*
 * Exposes background blur as a custom settings item: an on/off flag on the BgBlur property with
 * two sub-items, a blur rate (Value) and a remove-all-blur flag (DisableAll). getValue loads the
 * property and joins the three fields with DELIMITER, and setValue parses them back in the same
 * order and saves. applyExpression shows the on/off state with a subtitle built from freshly
 * loaded values.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.setValue
import java.util.Locale

class BackgroundBlurSettingItem(context: Context) :
    CustomSettingItem(context, HomePlugin.Property.BgBlur()) {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.blur_setting)
    }

    override fun applyExpression(context: Context, builder: GtsExpressionBuilder, value: String): GtsExpressionBuilder {
        return builder.setOnOffExpression(isBlurSettingEnabled)
            .setSubTitle(getSubTitle(context))
    }

    private fun getSubTitle(context: Context): String {
        load(property)
        // When blur is off the subtitle is empty. Otherwise it has one line per sub-item, e.g. the
        // rate label followed by " : 80%" and the remove-all label followed by " : false".
        if (!isBlurSettingEnabled) {
            return ""
        }
        return mutableListOf(
            Pair("%s : %d%%", R.string.blur_rate to blurRate),
            Pair("%s : %s", R.string.blur_setting_remove_all_blur to isRemoveAllBlur)
        ).map { String.format(Locale.US, it.first, context.getString(it.second.first), it.second.second) }
            .joinToString(separator = "\n")
    }

    override fun getValue(context: Context): String {
        load(property)
        return listOf(isBlurSettingEnabled, blurRate, isRemoveAllBlur).joinToString(DELIMITER) { it.toString() }
    }

    override fun setValue(context: Context, value: String) {
        val values = value.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        property.run {
            // Fields are read by position: flag, rate, remove-all flag. For the rate, "80" stays
            // 80, "0.8" becomes 80 and "1.0" becomes 100.
            setValue(values[0].toBoolean())
            // Rates below 1 (or written as "1.0") are fractions and get converted to percent
            (findSubItem(HomePlugin.Property.BgBlur.Value::class.qualifiedName) as? HomePlugin.Property.BgBlur.Value)
                ?.setValue(if (!(values[1].toFloat() < 1.0f) && values[1] != "1.0") values[1].toInt() else (values[1].toFloat() * 100).toInt())
            (findSubItem(HomePlugin.Property.BgBlur.DisableAll::class.qualifiedName) as? HomePlugin.Property.BgBlur.DisableAll)?.setValue(
                values[2].toBoolean()
            )
            save(property)
        }
    }

    private val isBlurSettingEnabled: Boolean
        get() = property.boolean ?: false

    /**
     * Missing sub-items fall back to a rate of 100 and remove-all off.
     */
    private val blurRate: Int
        get() = (property.findSubItem(HomePlugin.Property.BgBlur.Value::class.qualifiedName) as? HomePlugin.Property.BgBlur.Value)
            ?.int ?: 100

    private val isRemoveAllBlur: Boolean
        get() = (property.findSubItem(HomePlugin.Property.BgBlur.DisableAll::class.qualifiedName) as? HomePlugin.Property.BgBlur.DisableAll)
            ?.boolean ?: false
}
