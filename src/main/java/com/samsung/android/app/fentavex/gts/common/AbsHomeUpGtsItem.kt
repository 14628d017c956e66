/*
 * Base class for setting items backed by a plugin property, whose key comes from that property and
 * whose version is fixed at 2. Reads and writes go through one data source obtained from the
 * context. Whether the option is enabled depends on two things: a replaceable precondition
 * predicate, and the overridable isEnabled. setGtsItem screens each incoming item in a fixed
 * order. A compatibility check throws, an invalid value is reported as Ignore, and a disabled
 * option throws. Only an item that passes all three reaches the subclass's updateGtsItem.
 */
package com.samsung.android.app.fentavex.gts.common

import android.content.Context
import com.samsung.android.app.fentavex.gts.CompatibleException
import com.samsung.android.app.fentavex.gts.MasterOptionDisabledException
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import java.util.function.Predicate

abstract class AbsHomeUpGtsItem(context: Context, val property: V2Plugin.BaseProperty) : HomeUpGtsItem {
    final override val key: String =
        property.key
    override val version: Int = 2

    private val propertyDataSource: PlugInPropertyOperator =
        PlugInPropertyDataSource.getInstance(context)

    protected fun load(property: V2Plugin.BaseProperty): V2Plugin.BaseProperty {
        return propertyDataSource.get(property)
    }

    protected fun save(property: V2Plugin.BaseProperty) {
        propertyDataSource.save(property)
    }

    protected open fun isEnabled(context: Context): Boolean {
        return true
    }

    override fun isOptionEnabled(context: Context): Boolean {
        // The precondition is tested first, and && short-circuits, so isEnabled is never called
        // while the precondition rejects the context.
        return isPreConditionEnabled(context) && isEnabled(context)
    }

    override fun setPreCondition(preConditionEnabled: Predicate<Context>) {
        this.preConditionEnabled = preConditionEnabled
    }

    /**
     * The default predicate accepts every context, so until setPreCondition is called only
     * isEnabled decides the result.
     */
    private var preConditionEnabled: Predicate<Context> = Predicate { true }

    private fun isPreConditionEnabled(context: Context): Boolean {
        return preConditionEnabled.test(context)
    }

    override fun setGtsItem(
        context: Context,
        gtsItem: GtsItem,
        config: GtsConfiguration,
        resultCallback: ResultCallback
    ) {
        // The tag stored under this item's key is cast to String?, so a missing tag is passed as
        // null, while a non-string tag fails with a ClassCastException.
        if (Version.isBackwardCompatible(this, gtsItem.tags[key] as String?)) {
            throw CompatibleException("not compatible : " + gtsItem.tags[key])
        }

        // A bad value is not an error here: it is reported back as Ignore with the value in the
        // message, and nothing is written.
        if (!isValid(context, gtsItem)) {
            resultCallback.onResult(
                GtsItemResult.Ignore(
                    gtsItem.key, "out of range : " + gtsItem.typedValue
                )
            )
            return
        }

        // This runs after the validity check, so an out-of-range value for a disabled option
        // yields Ignore rather than MasterOptionDisabledException.
        if (!isOptionEnabled(context)) {
            throw MasterOptionDisabledException(gtsItem)
        }

        updateGtsItem(context, gtsItem, config, resultCallback)
    }

    protected val DELIMITER: String = ";"
}
