/*
 * Exposes the home screen large-folder style as one string setting. getValue loads the property
 * and joins the on/off flag, span, grid and icon size with DELIMITER, and setValue splits such a
 * string back into the property and its three sub-items before saving. applyExpression builds the
 * displayed state from the on/off flag and a multi-line subtitle, which getSubTitle reads after a
 * fresh load. Sub-items that cannot be found fall back to the companion defaults when read and are
 * skipped when written.
 */
package com.samsung.android.app.fentavex.gts.folder

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import java.util.Locale

class LargeFolderSettingItem(context: Context) : CustomSettingItem(
    context,
    HomePlugin.Property.LargeFolderStyle()
) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.large_folder_setting)
    }

    override fun applyExpression(
        context: Context,
        builder: GtsExpressionBuilder,
        value: String
    ): GtsExpressionBuilder {
        // The value argument is not used; the on/off state and subtitle come from the property as
        // it stands.
        return builder
            .setOnOffExpression(isSettingEnabled())
            .setSubTitle(getSubTitle(context))
    }

    /**
     * The field order here must match the indexes setValue reads. For example, an enabled property
     * with no sub-items found yields true, 2, 3 and 1 joined by DELIMITER.
     */
    override fun getValue(context: Context): String {
        load(property)
        val isLargeFolderEnabled = isSettingEnabled()
        val largeFolderSpan = (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderSpan::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderSpan)?.value
            ?: PREVIEW_SIZE_MEDIUM
        val largeFolderGrid = (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderGrid::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderGrid)?.value
            ?: PREVIEW_SIZE_LARGE
        val largeFolderIconSize = (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize)?.value
            ?: LARGE_FOLDER_ICON_SIZE_MEDIUM
        return listOf(isLargeFolderEnabled, largeFolderSpan, largeFolderGrid, largeFolderIconSize).joinToString(
            DELIMITER
        )
    }

    /**
     * The string must carry all four fields, because indexes 1 to 3 are read without a size check.
     * The later three fields must parse as Int.
     */
    override fun setValue(context: Context, value: String) {
        // value layout: enabled, span, grid, icon size
        val values = value.split(DELIMITER.toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // Any text other than "true", with case ignored, turns the setting off.
        property.value = values[0].toBoolean()
        (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderSpan::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderSpan)?.apply {
            this.value = values[1].toInt()
        }
        (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderGrid::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderGrid)?.apply {
            this.value = values[2].toInt()
        }
        (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize)?.apply {
            this.value = values[3].toInt()
        }
        // save runs once, after every field present has been assigned.
        save(property)
    }

    private fun getSubTitle(context: Context): String {
        load(property)
        // When the setting is off, the subtitle is empty and no size lines are built.
        if (!isSettingEnabled()) {
            return ""
        }
        val infoList = ArrayList<String>()
        val value = getLargeSizeString(context)
        infoList.add(getSubItemsString(context.getString(R.string.size), value))

        val grid = getLargeGridString()
        infoList.add(getSubItemsString(context.getString(R.string.large_folder_grid), grid))

        val iconSize = getIconSizeString(context)
        infoList.add(getSubItemsString(context.getString(R.string.icon_size), iconSize))
        // Each line takes the form "title : value", so three lines result in a fixed order: size,
        // grid, icon size.
        return infoList.joinToString(separator = "\n")
    }

    private fun isSettingEnabled(): Boolean = property.boolean ?: false

    private fun getLargeSizeString(context: Context): String {
        val span = (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderSpan::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderSpan)?.int
            ?: PREVIEW_SIZE_MEDIUM
        // Only span 3 is labelled large. Every other span, including the default 2, is labelled
        // normal.
        return when (span) {
            PREVIEW_SIZE_LARGE -> context.resources.getString(R.string.large)
            else -> context.resources.getString(R.string.normal)
        }
    }

    private fun getLargeGridString(): String {
        val grid = (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderGrid::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderGrid)?.int
            ?: PREVIEW_SIZE_LARGE
        // For example, grid 4 gives "4 X 4", and a missing grid shows "3 X 3".
        return "${grid} X ${grid}"
    }

    private fun getIconSizeString(context: Context): String {
        val iconSize = (property.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize)?.int
            ?: LARGE_FOLDER_ICON_SIZE_MEDIUM
        // An unknown icon size is labelled normal, the same as the medium code 1 and the default.
        return when (iconSize) {
            LARGE_FOLDER_ICON_SIZE_SMALL -> context.resources.getString(R.string.small)
            LARGE_FOLDER_ICON_SIZE_LARGE -> context.resources.getString(R.string.large)
            else -> context.resources.getString(R.string.normal)
        }
    }

    private fun <T> getSubItemsString(title: String, value: T): String {
        // Formatting uses Locale.US regardless of the device locale. The title and value are
        // inserted as already-resolved strings.
        return String.format(Locale.US, "%s : %s", title, value)
    }

    /**
     * Icon-size codes run from 0 to 2. The preview sizes 2 and 3 serve as the defaults for span
     * and grid.
     */
    companion object {
        private const val LARGE_FOLDER_ICON_SIZE_SMALL = 0
        private const val LARGE_FOLDER_ICON_SIZE_MEDIUM = 1
        private const val LARGE_FOLDER_ICON_SIZE_LARGE = 2

        private const val PREVIEW_SIZE_MEDIUM = 2
        private const val PREVIEW_SIZE_LARGE = 3
    }
}
