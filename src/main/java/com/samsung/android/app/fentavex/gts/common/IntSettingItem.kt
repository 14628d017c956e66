/*
 * Base for integer-valued settings, where subclasses provide the getter, the setter, the title and
 * a subtitle text for a given value. The supplier's expression shows the title and the subtitle
 * for the current value, and its item carries the integer and a version tag. An incoming value is
 * written only when it differs from the stored one, and the callback gets Pass or Ignore
 * accordingly. Unlike the string and on/off bases, the setter also receives the whole GtsItem.
 */
package com.samsung.android.app.fentavex.gts.common

import android.content.Context
import android.util.Log
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsSupplier
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.sec.android.app.launcher.plugins.v2.V2Plugin

abstract class IntSettingItem(context: Context, property: V2Plugin.BaseProperty) :
    AbsHomeUpGtsItem(context, property) {
    abstract fun getValue(context: Context): Int

    abstract fun setValue(context: Context, item: GtsItem, value: Int)

    abstract fun getTitle(context: Context): String?

    abstract fun getExpression(context: Context, value: Int): String?

    override fun getGtsItemSupplier(context: Context): GtsItemSupplier {
        // This snapshot only feeds the subtitle. The item lambda calls getValue again when it is
        // built, so the two can differ if the setting changes in between.
        val isActivated = getValue(context)
        return GtsItemSupplier(
            this@IntSettingItem.key,
            GtsSupplier { builder: GtsExpressionBuilder? ->
                builder!!.setTitle(getTitle(context))
                    .setSubTitle(getExpression(context, isActivated))
                    .build()
            },
            GtsSupplier { builder: GtsItemBuilder? ->
                builder!!.setInt(getValue(context))
                    .setTag(key, version.toString())
                    .build()
            })
    }

    override fun updateGtsItem(
        context: Context,
        gtsItem: GtsItem,
        config: GtsConfiguration,
        callback: ResultCallback
    ) {
        // isValid has already limited the value to Int, so toInt keeps it unchanged.
        val value = (gtsItem.typedValue as Number).toInt()

        // For example, a stored 5 and an incoming 5 give Ignore with "same state = 5", and
        // setValue is skipped.
        if (getValue(context) == value) {
            val message = "same state = $value"
            callback.onResult(GtsItemResult.Ignore(gtsItem.key, message))
            Log.i(TAG, message)
        } else {
            setValue(context, gtsItem, value)
            callback.onResult(GtsItemResult.Pass(gtsItem.key))
        }
    }

    override fun isValid(context: Context, gtsItem: GtsItem): Boolean {
        // Only a boxed Int passes, so a Long such as 5L is reported by setGtsItem as out of range.
        return gtsItem.typedValue is Int
    }

    companion object {
        private const val TAG = "IntSettingItem"
    }
}
