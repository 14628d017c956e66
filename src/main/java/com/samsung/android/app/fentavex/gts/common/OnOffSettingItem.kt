/*
 * Base for on/off settings stored directly as a Boolean in the plugin property. The current state
 * is read through load with default fallbacks and is written back by setting the property value
 * and saving it. The supplier exposes the state as an on/off expression, with the title and an
 * optional subtitle, and as a Boolean item carrying the version tag. On import, only a Boolean is
 * accepted, and it is stored only when it differs from the current state.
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
import com.sec.android.app.launcher.plugins.v2.setValue

abstract class OnOffSettingItem(context: Context, property: V2Plugin.BaseProperty) :
    AbsHomeUpGtsItem(context, property) {
    abstract fun getTitle(context: Context): String

    /**
     * An empty string is returned rather than null, so the expression always gets a subtitle
     * value.
     */
    open fun getSubTitle(context: Context, isActivated: Boolean): String? {
        return ""
    }

    override fun getGtsItemSupplier(context: Context): GtsItemSupplier {
        // The state is read once, so the subtitle, the on/off expression and the item value all
        // agree.
        val isActivated: Boolean = this.isActivated
        return GtsItemSupplier(
            this@OnOffSettingItem.key,
            GtsSupplier { gtsExpressionBuilder: GtsExpressionBuilder? ->
                gtsExpressionBuilder!!.setTitle(this.getTitle(context))
                    .setSubTitle(getSubTitle(context, isActivated))
                    .setOnOffExpression(isActivated)
                    .build()
            },
            GtsSupplier { gtsItemBuilder: GtsItemBuilder? ->
                gtsItemBuilder!!.setBoolean(isActivated).setTag(
                    this.key, this.version.toString()
                ).build()
            })
    }

    override fun updateGtsItem(
        context: Context,
        gtsItem: GtsItem,
        config: GtsConfiguration,
        callback: ResultCallback
    ) {
        val value = gtsItem.typedValue as Boolean

        // For example, a stored true and an incoming true give Ignore with "same state = true",
        // and nothing is saved.
        if (isActivated == value) {
            val message = "same state = $value"
            callback.onResult(GtsItemResult.Ignore(gtsItem.key, message))
            Log.i(TAG, message)
        } else {
            // The property is updated and saved before Pass is reported, so the caller sees
            // success only after the write.
            setActivated(value)
            callback.onResult(GtsItemResult.Pass(gtsItem.key))
        }
    }

    override fun isValid(context: Context, gtsItem: GtsItem): Boolean {
        // A string such as "true" is rejected here, so updateGtsItem's Boolean cast is only
        // reached for real Booleans.
        return gtsItem.typedValue is Boolean
    }

    // Stored value, falling back to the property's default and then to false.
    protected val isActivated: Boolean
        get() {
            load(property)
            // A default of any type other than Boolean is treated as false.
            val defaultValue = property.default as? Boolean ?: false
            return property.boolean ?: defaultValue
        }

    protected fun setActivated(enabled: Boolean) {
        // The new value is set on the property object first, and save then persists that same
        // object through the shared data source.
        property.setValue(enabled)
        save(property)
    }

    companion object {
        private const val TAG = "OnOffSettingItem"
    }
}
