/*
 * Opens the color picker for the apps background color and keeps recently picked colors in private
 * shared preferences as a comma-separated string of integers. showDialog reads that string to seed
 * the dialog's recent-color row. Each pick comes back through onColorChanged, which passes it to
 * updateConsumer and moves it to the front of the stored list.
 */
package com.samsung.android.app.fentavex.common

import android.content.Context
import android.content.SharedPreferences
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import java.util.function.BiConsumer

class CustomColorPicker(context: Context,
                        private val updateConsumer: BiConsumer<Int, Boolean>
) : ColorPickerDialog.CustomColorChangedListener
{
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE)
    }
    private val propertyDataSource by lazy {
        PlugInPropertyDataSource.getInstance(context)
    }
    private var currentColor = 0
    private val appsBgColorProperty = HomePlugin.Property.AppsBgColor()

    // Reads the property once at construction so the data source loads the background color; the
    // returned value is not kept here.
    init {
        // initialize bg color
        propertyDataSource.get(appsBgColorProperty)
    }

    private var dialog: ColorPickerDialog? = null

    // The consumer is called even when the color equals the current one.
    override fun onColorChanged(color: Int) {
        if (currentColor != color) {
            currentColor = color
        }
        updateConsumer.accept(currentColor, true)
        editRecentColorsPreference(currentColor)
    }

    fun showDialog(context: Context, color: Int) {
        if (dialog != null && dialog?.isShowing() == true) {
            return
        }
        currentColor = color
        // An empty or missing preference splits into one empty string, which dropLastWhile
        // removes, giving an empty array and so a dialog without a recent-color list.
        val recColors = prefs.getString(DIALOG_RECENT_COLOR, "").toString()
            .split(RECENTLY_USED_COLOR_REGEX.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        dialog = when {
            recColors.isEmpty() || recColors.isNullOrEmpty() -> {
                ColorPickerDialog(context, this, currentColor)
            }
            else -> {
                ColorPickerDialog(context, this, currentColor, getColorList(recColors))
            }
        }
        // Clearing the field on dismissal lets the next showDialog call build a fresh dialog
        // instead of returning early.
        dialog?.show(currentColor) { dialog = null }
    }

    // Entries that do not parse as integers become -1 rather than aborting the whole list.
    private fun getColorList(recentColorList: Array<String>): IntArray {
        val length = recentColorList.size
        val ret = IntArray(length)
        for (i in 0 until length) {
            try {
                ret[i] = recentColorList[i].toInt()
            } catch (e: NumberFormatException) {
                ret[i] = -1
            }
        }
        return ret
    }

    // For example, stored "10,20,30" and color 20 give "20,10,30": the new color goes first and
    // its older copy is skipped. At most the first six stored entries (indices 0 to 5) are
    // examined.
    private fun editRecentColorsPreference(color: Int) {
        val oldRecentColors = prefs.getString(DIALOG_RECENT_COLOR, "").toString()
            .split(RECENTLY_USED_COLOR_REGEX.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val recentElement = color.toString() + ","
        val strBuffer = StringBuilder(recentElement)

        // Add Recently Used colors.
        if (recentElement.isNotEmpty() && oldRecentColors.isNotEmpty()) {
            val size = oldRecentColors.size
            for (i in 0 until size) {
                if (i > MAX_RECENT_COLOR_COUNT) {
                    break
                }
                // Do not add duplicated Recently Used Color.
                if (color != oldRecentColors[i].toInt()) {
                    strBuffer.append(oldRecentColors[i]).append(",")
                }
            }
        }
        val editor = prefs.edit()
        // Every appended element ends with a comma, so this removes the trailing one before
        // saving.
        strBuffer.deleteCharAt(strBuffer.length - 1)
        editor.putString(DIALOG_RECENT_COLOR, strBuffer.toString())
        editor.apply()
    }

    companion object {
        private const val PREF_FILE = "com.samsung.android.app.fentavex.ui.settings"
        private const val RECENTLY_USED_COLOR_REGEX = ","

        private const val DIALOG_RECENT_COLOR = "dialog_recent_color"
        private const val MAX_RECENT_COLOR_COUNT = 5
    }
}
