/*
 * Base for settings exchanged as strings, where subclasses supply the getter, the setter, the
 * title and the expression text. The supplier shows the current string both in the expression and
 * as the item text, tagged with this item's version. An incoming value is written only when it
 * differs from the stored one, and both outcomes are reported through the callback. The page
 * looping item is the one exception, because it also accepts a Boolean, which is turned into its
 * string form before comparison.
 */
package com.samsung.android.app.fentavex.gts.common

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.samsung.android.app.fentavex.gts.homescreen.PageLoopingSettingItem
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsSupplier
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.sec.android.app.launcher.plugins.v2.V2Plugin

abstract class CustomSettingItem(context: Context, property: V2Plugin.BaseProperty) :
    AbsHomeUpGtsItem(context, property) {
    abstract fun getValue(context: Context): String

    abstract fun setValue(context: Context, value: String)

    abstract fun getTitle(context: Context): String?

    abstract fun applyExpression(
        context: Context,
        gtsExpressionBuilder: GtsExpressionBuilder,
        value: String
    ): GtsExpressionBuilder

    public override fun getGtsItemSupplier(context: Context): GtsItemSupplier {
        // The value is read once when the supplier is built. Both lambdas therefore describe the
        // same snapshot, even if they run later.
        val isActivated: String = getValue(context)
        return GtsItemSupplier(
            this@CustomSettingItem.key,
            GtsSupplier { gtsExpressionBuilder: GtsExpressionBuilder? ->
                gtsExpressionBuilder!!.setTitle(this.getTitle(context))
                applyExpression(context, gtsExpressionBuilder, isActivated).build()
            },
            GtsSupplier { gtsItemBuilder: GtsItemBuilder ->
                gtsItemBuilder
                    .setText(isActivated)
                    .setTag(this.key, this.version.toString())
                    .build()
            })
    }

    override fun updateGtsItem(
        context: Context,
        gtsItem: GtsItem,
        config: GtsConfiguration,
        callback: ResultCallback
    ) {
        // The page looping item may also deliver its value as a Boolean.
        val value =
            if (gtsItem.key == PageLoopingSettingItem(context).key) {
                // For example, Boolean true becomes "true", which is then compared and stored like
                // any other string. Any other type would fail the cast, but setGtsItem calls
                // isValid first and returns before reaching here.
                if (gtsItem.typedValue is Boolean) (gtsItem.typedValue as Boolean).toString() else gtsItem.typedValue as String
            } else {
                gtsItem.typedValue as String
            }

        // The comparison is by content. For example, a stored "2" and an incoming "2" give Ignore
        // with "same state = 2", and setValue is not called.
        if (TextUtils.equals(getValue(context), value)) {
            val message = "same state = " + value
            callback.onResult(GtsItemResult.Ignore(gtsItem.key, message))
            Log.i(TAG, message)
        } else {
            setValue(context, value)
            callback.onResult(GtsItemResult.Pass(gtsItem.key))
        }
    }

    /**
     * Only the type is checked, not the content. Any string, including an empty one, passes and
     * reaches updateGtsItem.
     */
    override fun isValid(context: Context, gtsItem: GtsItem): Boolean {
        if (gtsItem.key == PageLoopingSettingItem(context).key) {
            return gtsItem.typedValue is Boolean || (gtsItem.typedValue is String)
        }
        return gtsItem.typedValue is String
    }

    companion object {
        private const val TAG = "CustomSettingItem"
    }
}
