/*
 * Saves and restores the layout position of items from the listed STK packages, using
 * SharedPreferences keyed by package name. backupStkPosition writes honeyType, containerId, x, y
 * and rank as one semicolon-joined string. restoreStkPosition splits that string back into StkData
 * and returns null when nothing was saved for the package. clearStkPref drops the entry.
 */
package com.cyrerel.ui.common.model

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.source.entity.ComponentKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class StkOperator @Inject constructor(
    @ApplicationContext private val context: Context
) : LogTag {
    override val TAG = "StkOperator"
    data class StkData(
        val honeyType: String,
        val containerId: Int,
        val positionX: Int,
        val positionY: Int,
        val rank: Int
    )

    /**
     * A private preferences file; every instance opening this name reads and writes the same
     * entries.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("com.sec.android.app.launcher.prefs",
        Context.MODE_PRIVATE)

    companion object{
        /**
         * Only these exact package names are backed up or restored.
         */
        val STK_PKG_LIST = arrayOf("com.android.stk", "com.android.stk2")
        const val STK_SPLIT = ";"
    }

    private fun isStk(packageName: String) : Boolean{
        for (item in STK_PKG_LIST) {
            if (item == packageName) return true
        }
        return false
    }

    fun backupStkPosition(honeyType: HoneyType, itemData: ItemData) {
        // Parses the flattened component; when parsing fails the package is null and nothing is
        // saved.
        val packageName = ComponentName.unflattenFromString(itemData.component.toString())?.packageName
        packageName?.let {
            if (!isStk(packageName)) return

            info("backupStkPosition, $packageName")

            val containerId = itemData.containerId
            val positionX = itemData.positionX
            val positionY = itemData.positionY
            val rank = itemData.rank

            // For example, container 3 at x 1, y 2, rank 0 is stored as the honeyType text
            // followed by ";3;1;2;0". A later backup for the same package overwrites it.
            val data = "${honeyType}$STK_SPLIT${containerId}$STK_SPLIT${positionX}$STK_SPLIT${positionY}$STK_SPLIT${rank}"
            prefs.edit().putString(packageName, data).apply()
        }
    }

    fun restoreStkPosition(componentKey: ComponentKey): StkData? {
        val packageName = componentKey.packageName
        if (!isStk(packageName)) return null

        val data = getStkData(packageName)
        if (data.isEmpty()) {
            info("restoreStkPosition fail, no saved sharedpref info")
            return null
        }

        info("restoreStkPosition, $packageName")
        // Field order matches backupStkPosition; indices 1 to 4 are parsed as Int.
        return StkData(data[0], data[1].toInt(), data[2].toInt(), data[3].toInt(), data[4].toInt())
    }

    private fun getStkData(pkg: String): Array<String>{
        val stkData = prefs.getString(pkg, null)
        // A missing or empty value gives an empty array. Otherwise the value is split on
        // semicolons and trailing empty fields are dropped.
        return if (stkData.isNullOrEmpty())
            emptyArray()
        else
            stkData?.split(STK_SPLIT.toRegex())?.
            dropLastWhile { it.isEmpty() }?.
                toTypedArray() ?: emptyList<String>().toTypedArray()
    }

    /**
     * Removes the entry for any package, whether or not it is in the STK list.
     */
    fun clearStkPref(componentKey: ComponentKey) {
        prefs.edit().remove(componentKey.packageName).apply()
    }
}
