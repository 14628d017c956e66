/*
 * Connects the launcher's popup folder style property to a GTS setting item, exchanging it as one
 * delimited string. getValue loads the property and joins the on/off flag with five sub-item
 * values in a fixed order; setValue splits a string in that same order, writes each part back and
 * saves. applyExpression shows the on/off state and a multi-line subtitle built from the same
 * sub-items. Field positions must stay in step between getValue and setValue, because setValue
 * reads purely by index.
 */
package com.samsung.android.app.fentavex.gts.folder

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.setValue
import java.util.Locale
import java.util.stream.Collectors

class PopUpFolderSettingItem (context: Context) : CustomSettingItem(context, HomePlugin.Property.PopupFolderStyle()) {
    companion object {
        /**
         * Preset folder scale factors; getPopupSizeString maps an exact match to a label, and 0.9
         * is also the fallback when FolderSize is absent.
         */
        private const val PREVIEW_SIZE_SMALL = 0.8f
        private const val PREVIEW_SIZE_MEDIUM = 0.9f
        private const val PREVIEW_SIZE_LARGE = 1.0f
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.popup_folder)
    }

    // Serialized as: enabled, folder size, variable size, fix position, hide folder edit, remove blur
    override fun getValue(context: Context): String {
        // Reload first so the string reflects stored state rather than whatever property held
        // before.
        load(property)
        // Missing sub-items fall back to 0.9 for size and false for flags, so with the feature on
        // and nothing else found the fields read true, 0.9, false, false, false, false.
        return listOf(
            isSettingEnabled(),
            (property.findSubItem(HomePlugin.Property.PopupFolderStyle.FolderSize::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.FolderSize)?.value ?: PREVIEW_SIZE_MEDIUM,
            (property.findSubItem(HomePlugin.Property.PopupFolderStyle.VariableSize::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.VariableSize)?.value ?: false,
            (property.findSubItem(HomePlugin.Property.PopupFolderStyle.FixPosition::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.FixPosition)?.value ?: false,
            (property.findSubItem(HomePlugin.Property.PopupFolderStyle.HideFolderEdit::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.HideFolderEdit)?.value ?: false,
            (property.findSubItem(HomePlugin.Property.PopupFolderStyle.RemoveBlur::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.RemoveBlur)?.value ?: false
        ).stream().map{ value: Any -> value.toString() }.collect(Collectors.joining(DELIMITER))
    }

    private fun getSubTitle(context: Context): String {
        load(property)
        // When the feature is off the subtitle is empty, hiding every sub-item line.
        if (!isSettingEnabled()) {
            return ""
        } else {
            val listString = mutableListOf<String>()
            listString.add(getSubItemsString(context.getString(R.string.size), getPopupSizeString(context)))
            // If a sub-item is missing, the value passed is null and formats as the text null.
            listString.add(getSubItemsString(context.getString(R.string.variable_size), (
                    property.findSubItem(HomePlugin.Property.PopupFolderStyle.VariableSize::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.VariableSize)?.value))
            listString.add(getSubItemsString(context.getString(R.string.fix_position), (
                    property.findSubItem(HomePlugin.Property.PopupFolderStyle.FixPosition::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.FixPosition)?.value))
            listString.add(getSubItemsString(context.getString(R.string.hide_folder_edit_bar), (
                    property.findSubItem(HomePlugin.Property.PopupFolderStyle.HideFolderEdit::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.HideFolderEdit)?.value))
            listString.add(getSubItemsString(context.getString(R.string.remove_blur), (
                    property.findSubItem(HomePlugin.Property.PopupFolderStyle.RemoveBlur::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.RemoveBlur)?.value))
            // One "title : value" line per entry, size first, in the same order as the serialized
            // fields.
            return listString.joinToString(separator = "\n")
        }
    }

    override fun applyExpression(
        context: Context,
        builder: GtsExpressionBuilder,
        value: String
    ): GtsExpressionBuilder {
        return builder
            .setOnOffExpression(isSettingEnabled())
            .setSubTitle(getSubTitle(context))
    }

    override fun setValue(context: Context, value: String) {
        // Trailing empty fields are dropped, and six fields are expected: fewer raise an index
        // exception, and a non-numeric size makes toFloat throw.
        val array = value.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // toBoolean yields true only for "true" in any letter case; anything else turns the
        // setting off.
        property.setValue(array[0].toBoolean())
        (property.findSubItem(HomePlugin.Property.PopupFolderStyle.FolderSize::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.FolderSize)?.setValue(array[1].toFloat())
        (property.findSubItem(HomePlugin.Property.PopupFolderStyle.VariableSize::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.VariableSize)?.setValue(array[2].toBoolean())
        (property.findSubItem(HomePlugin.Property.PopupFolderStyle.FixPosition::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.FixPosition)?.setValue(array[3].toBoolean())
        (property.findSubItem(HomePlugin.Property.PopupFolderStyle.HideFolderEdit::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.HideFolderEdit)?.setValue(array[4].toBoolean())
        (property.findSubItem(HomePlugin.Property.PopupFolderStyle.RemoveBlur::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.RemoveBlur)?.setValue(array[5].toBoolean())

        // Persist only after all sub-items have been written, so one save covers the whole update.
        save(property)
    }

    private fun isSettingEnabled(): Boolean {
        // A null flag counts as off.
        return property.boolean ?: false
    }

    private fun getPopupSizeString(context: Context): String {
        // Matching is by exact float equality; a parsed 0.8 equals the constant, but a value such
        // as 0.85 matches nothing and falls through to the normal label below.
        when ((property.findSubItem(HomePlugin.Property.PopupFolderStyle.FolderSize::class.qualifiedName) as? HomePlugin.Property.PopupFolderStyle.FolderSize)?.float ?: PREVIEW_SIZE_MEDIUM) {
            PREVIEW_SIZE_SMALL -> return context.resources.getString(R.string.small)
            PREVIEW_SIZE_MEDIUM -> return context.resources.getString(R.string.normal)
            PREVIEW_SIZE_LARGE -> return context.resources.getString(R.string.large)
        }
        return context.resources.getString(R.string.normal)
    }

    private fun <T> getSubItemsString(title: String, any: T):String {
        // Locale.US keeps the format independent of device locale, for example title T with value
        // true gives "T : true".
        return java.lang.String.format(Locale.US, "%s : %s", title, any)
    }
}
