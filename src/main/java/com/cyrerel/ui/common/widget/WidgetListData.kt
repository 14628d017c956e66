/*
 * Holds one group of widgets and shortcuts for a list, with both lists sorted by label at
 * construction. Each read derives a localized item count and a comma-joined summary of the labels.
 */
package com.cyrerel.ui.common.widget

import android.graphics.drawable.Drawable
import android.icu.number.NumberFormatter
import android.os.LocaleList
import com.cyrerel.sdk.source.entity.ComponentKey

data class WidgetListData(
    val componentKey: ComponentKey,
    val label: CharSequence,
    val icon: Drawable?,
    var widgetData: ArrayList<WidgetData>,
    var shortcutData: ArrayList<ShortcutData>,
    var type: Int
) {
    /**
     * Read once per instance from the first entry of the default locale list, then reused for
     * every count.
     */
    private val locale = LocaleList.getDefault().get(0)

    init {
        // Recommended groups keep their given widget order, while shortcuts are sorted in every
        // group. Sorting happens only here, so lists assigned later through the var properties
        // keep their order.
        if (type != RECOMMENDED) {
            if (widgetData.size > 1) {
                widgetData.sortBy {
                    it.label.toString()
                }
            }
        }
        if (shortcutData.size > 1) {
            shortcutData.sortBy {
                it.label.toString()
            }
        }
    }

    val totalCount: String
        get() = toLocaleDigits(widgetData.size + shortcutData.size)

    val subLabel: String
        get() {
            var tempLabel = ""
            widgetData.forEach { tempLabel += "${it.label}, " }
            shortcutData.forEach { tempLabel += "${it.label}, " }
            // Drops the trailing separator: labels A and B build "A, B, " and return "A, B", and
            // an empty group returns an empty string.
            return if (tempLabel.length >= 2) tempLabel.substring(0, tempLabel.length - 2) else ""
        }

    private fun toLocaleDigits(num: Int) =
        NumberFormatter.withLocale(locale).format(num).toString()

    companion object {
        const val HEADER = 0
        const val HEADER_SEARCH = 1
        const val HEADER_EXPAND_SEARCH = 2
        const val EXPAND_SEARCH = 3
        const val EXPAND = 4
        const val RECOMMENDED = 5
    }
}
