/*
 * Adapts a string-valued setting to the gtscell item protocol: subclasses supply the title, a
 * getter, a setter and the subtitle text, and this class does the reading and writing.
 * getGtsItemSupplier pairs an expression (title plus subtitle) with an item that carries the value
 * and a tag of key and version. updateGtsItem writes only when the incoming text differs from the
 * current value, and reports Ignore or Pass through the callback. isValid accepts only String
 * values.
 */
package com.samsung.android.app.fentavex.gts.common

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsExpressionRaw
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsSupplier
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.sec.android.app.launcher.plugins.v2.V2Plugin

abstract class StringSettingItem(context: Context, property: V2Plugin.BaseProperty) : AbsHomeUpGtsItem(context, property) {

    companion object {
        private const val TAG = "StringSettingItem"
    }

    override fun getGtsItemSupplier(context: Context): GtsItemSupplier {
        // The value is read once here for the subtitle, but the item supplier below calls getValue
        // again when it runs, so the two can differ if the setting changes in between.
        val stringValue = getValue(context)
        return GtsItemSupplier(
            key,
            GtsSupplier<GtsExpressionBuilder, GtsExpressionRaw> { builder ->
                builder.setTitle(getTitle(context))
                    .setSubTitle(getExpression(context, stringValue))
                    .build()
            },
            GtsSupplier<GtsItemBuilder, GtsItem> { builder ->
                builder.setText(getValue(context)).setTag(key, version.toString()).build()
            }
        )
    }

    override fun updateGtsItem(context: Context, gtsItem: GtsItem, config: GtsConfiguration, callback: ResultCallback) {
        // The cast throws ClassCastException on a non-String value; isValid is the check for that
        // case.
        val newValue = gtsItem.typedValue as String
        // TextUtils.equals compares by content, so a current "a" and an incoming "a" give Ignore,
        // and setValue is never called.
        if (TextUtils.equals(getValue(context), newValue)) {
            val message = "same state = $newValue"
            callback.onResult(GtsItemResult.Ignore(gtsItem.key, message))
            Log.i(TAG, message)
            return
        }
        // The value is written before Pass is reported, so the callback sees the change already
        // applied.
        setValue(context, newValue)
        callback.onResult(GtsItemResult.Pass(gtsItem.key))
    }

    override fun isValid(context: Context, gtsItem: GtsItem): Boolean {
        return gtsItem.typedValue is String
    }

    abstract fun getTitle(context: Context): String
    abstract fun getValue(context: Context): String
    abstract fun setValue(context: Context, value: String)
    abstract fun getExpression(context: Context, value: String): String
}
