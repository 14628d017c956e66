/*
 * Exposes the home-screen icon settings as one item: an on/off flag plus three sub-items of a
 * single IconView property (icon scale, label on home, label on apps). getValue flattens the four
 * values into one delimited string, and setValue parses that string back and saves it.
 * applyExpression shows the on/off state and a multi-line subtitle built from the same property.
 * Readers call load before reading the sub-items so that they see the stored values.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import java.util.Locale

class IconSettingItem(context: Context) :
    CustomSettingItem(context, HomePlugin.Property.IconView()) {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.icon_setting)
    }

    override fun applyExpression(
        context: Context,
        builder: GtsExpressionBuilder,
        value: String
    ): GtsExpressionBuilder {
        // The on/off state and the subtitle both come from the property, not from value, so the
        // string passed in does not change what is shown.
        return builder
            .setOnOffExpression(isSettingEnabled())
            .setSubTitle(getSubTitle(context))
    }

    /**
     * Builds three lines joined by newlines. For example, scale 90 with home labels shown and apps
     * labels hidden gives the scale line ending in 90%, then the home label line with the show
     * string, then the apps label line with the hide string. Returns an empty string when the
     * setting is off.
     */
    private fun getSubTitle(context: Context): String {
        load(property) // reload to make sure updated value
        if (!isSettingEnabled())
            return ""

        val subTitle = ArrayList<String>()

        // %d%% prints the integer scale followed by a literal percent sign.
        subTitle.add(
            String.format(
                Locale.US, "%s : %d%%",
                context.getString(R.string.icon_size_scale),
                getIconSizeScale()
            )
        )
        subTitle.add(
            String.format(
                Locale.US, "%s : %s",
                context.getString(R.string.icon_show_label_on_home_screen),
                context.getString(if (isHomeLabelShowEnabled()) R.string.sst_chip_buttons_show else R.string.sst_chip_buttons_hide)
            )
        )
        subTitle.add(
            String.format(
                Locale.US, "%s : %s",
                context.getString(R.string.icon_show_label_on_apps_tray),
                context.getString(if (isAppsLabelShowEnabled()) R.string.sst_chip_buttons_show else R.string.sst_chip_buttons_hide)
            )
        )
        return subTitle.joinToString("\n")
    }

    /**
     * The order is fixed as enabled, scale, home label, apps label, and setValue reads the fields
     * by these same positions.
     */
    override fun getValue(context: Context): String {
        load(property)
        return listOf(
            isSettingEnabled(),
            getIconSizeScale(),
            isHomeLabelShowEnabled(),
            isAppsLabelShowEnabled()
        ).joinToString(DELIMITER) { it.toString() }
    }

    override fun setValue(context: Context, value: String) {
        // Trailing empty fields are dropped, and if fewer than four fields remain, the indexing
        // below throws.
        with(value.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            // String.toBoolean is true only for "true" in any case, so any other text turns the
            // setting off. For the scale, "0.9" becomes 90, "1.25" becomes 125 and "110" stays
            // 110.
            property.value = this[0].toBoolean()
            // a ratio (below 1 or written as "1.x") is converted to a percentage
            (property.findSubItem(HomePlugin.Property.IconView.IconScale::class.qualifiedName) as? HomePlugin.Property.IconView.IconScale)
                ?.value =
                if (this[1].toFloat() < 1f || this[1].contains("1.")) (this[1].toFloat() * 100).toInt() else this[1].toInt()
            (property.findSubItem(HomePlugin.Property.IconView.ShowLabelOnHome::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnHome)
                ?.value = this[2].toBoolean()
            (property.findSubItem(HomePlugin.Property.IconView.ShowLabelOnApps::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnApps)
                ?.value = this[3].toBoolean()
        }
        // Saves once, after all four values are set on the property.
        save(property)
    }

    private fun isSettingEnabled() = property.boolean ?: false

    /**
     * Falls back to 100 when the scale sub-item is absent or holds no value.
     */
    private fun getIconSizeScale(): Int {
        return (property.findSubItem(HomePlugin.Property.IconView.IconScale::class.qualifiedName) as? HomePlugin.Property.IconView.IconScale)
            ?.int ?: 100
    }

    /**
     * A label counts as shown when its sub-item is absent or holds no value; the apps label check
     * below uses the same default.
     */
    private fun isHomeLabelShowEnabled(): Boolean {
        return (property.findSubItem(HomePlugin.Property.IconView.ShowLabelOnHome::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnHome)
            ?.boolean ?: true
    }

    private fun isAppsLabelShowEnabled(): Boolean {
        return (property.findSubItem(HomePlugin.Property.IconView.ShowLabelOnApps::class.qualifiedName) as? HomePlugin.Property.IconView.ShowLabelOnApps)
            ?.boolean ?: true
    }
}
