/*
 * Exposes the backup frequency property as an integer GTS setting. Reads load the property before
 * returning its int, and writes set the value and then save it. The value is shown as a localized
 * label.
 */
package com.samsung.android.app.fentavex.gts.bnr

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.IntSettingItem
import com.samsung.android.gtscell.data.GtsItem
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.setValue

class BnrFrequencySettingItem(context: Context) : IntSettingItem(context, BackupPlugin.Property.Backup.Frequency()) {
    override fun getValue(context: Context): Int {
        load(property)
        return property.int ?: 0
    }

    override fun setValue(context: Context, gtsItem: GtsItem, value: Int) {
        property.setValue(value)
        save(property)
    }

    override fun getTitle(context: Context): String = context.getString(R.string.frequency)

    /**
     * Only 1 and 2 have labels, so 0 (the fallback when the property has no int) and any other
     * value show the not used text.
     */
    override fun getExpression(context: Context, value: Int): String = when (value) {
        1 -> context.getString(R.string.one_day)
        2 -> context.getString(R.string.one_week)
        else -> context.getString(R.string.not_used)
    }
}
