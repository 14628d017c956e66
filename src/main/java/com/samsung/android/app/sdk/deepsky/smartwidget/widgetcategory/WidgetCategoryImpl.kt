/*
 * Implements WidgetCategory by mapping each call to a named command sent through
 * ContentProviderCaller. Boolean actions and queries go through callBooleanFunction, while the two
 * list queries call sendCommand directly. Both paths build their Bundle with createParameterBundle
 * and read the reply under result_widget_category. A null reply or a missing key gives false or an
 * empty list. The class holds only its two injected dependencies, so calls need no particular
 * order.
 */
package com.samsung.android.app.sdk.deepsky.smartwidget.widgetcategory

import android.app.PendingIntent
import android.content.ComponentName
import android.os.Bundle
import android.util.Log
import com.samsung.android.app.sdk.deepsky.common.ContentProviderCaller
import com.samsung.android.app.sdk.deepsky.common.SystemDataSource
import com.samsung.android.app.sdk.deepsky.contract.widgetcategory.WidgetCategoryType

internal class WidgetCategoryImpl(
    private val contentProviderCaller: ContentProviderCaller,
    private val systemDataSource: SystemDataSource,
) : WidgetCategory {

    companion object {
        private const val TAG = "WidgetCategoryImpl"
    }

    override fun enableCategory(
        smartWidgetId: Int,
        widgetCategory: WidgetCategoryType,
    ): Boolean {
        Log.i(TAG, "enableCategory ${smartWidgetId}, ${widgetCategory.name}")
        return callBooleanFunction(
            functionName = "enableCategory",
            smartWidgetId = smartWidgetId,
            widgetCategory = widgetCategory,
        )
    }

    override fun disableCategory(
        smartWidgetId: Int,
        widgetCategory: WidgetCategoryType,
    ): Boolean {
        Log.i(TAG, "disableCategory ${smartWidgetId}, ${widgetCategory.name}")
        return callBooleanFunction(
            functionName = "disableCategory",
            smartWidgetId = smartWidgetId,
            widgetCategory = widgetCategory,
        )
    }

    override fun isEnabledCategory(
        smartWidgetId: Int,
        widgetCategory: WidgetCategoryType,
    ): Boolean {
        Log.i(TAG, "isEnabledCategory ${smartWidgetId}, ${widgetCategory.name}")
        return callBooleanFunction(
            functionName = "isEnabledCategory",
            smartWidgetId = smartWidgetId,
            widgetCategory = widgetCategory,
        )
    }

    override fun getEnabledIdList(widgetCategory: WidgetCategoryType): List<Int> {
        Log.i(TAG, "getEnabledIdList $widgetCategory")
        // The command string differs from the method name: the receiver is addressed as
        // getEnabledCategoryIdList.
        val command = "getEnabledCategoryIdList"

        // smartWidgetIdKey is still sent as -1, because createParameterBundle always writes it. A
        // null reply or an absent list becomes an empty list.
        return contentProviderCaller.sendCommand(
            command = command,
            parameterData = createParameterBundle(widgetCategory = widgetCategory)
        )?.getIntegerArrayList("result_widget_category")
            .orEmpty()
    }

    override fun subscribeCategory(smartWidgetId: Int, pendingIntent: PendingIntent): Boolean {
        Log.i(TAG, "subscribeCategory $smartWidgetId")
        return callBooleanFunction(
            functionName = "subscribeCategory",
            smartWidgetId = smartWidgetId,
            pendingIntent = pendingIntent,
        )
    }

    override fun unsubscribeCategory(smartWidgetId: Int): Boolean {
        Log.i(TAG, "unsubscribeCategory $smartWidgetId")
        return callBooleanFunction(
            functionName = "unsubscribeCategory",
            smartWidgetId = smartWidgetId,
        )
    }

    override fun isSubscribed(smartWidgetId: Int): Boolean {
        Log.i(TAG, "isSubscribed $smartWidgetId")
        // The command is isSubscribedCategory, which is distinct from GlanceWidgetImpl's
        // isSubscribedGlance.
        return callBooleanFunction(
            functionName = "isSubscribedCategory",
            smartWidgetId = smartWidgetId,
        )
    }

    override fun getSupportedWidgetNames(widgetCategory: WidgetCategoryType): List<String> {
        Log.i(TAG, "getSupportedWidgetNames $widgetCategory")
        return contentProviderCaller.sendCommand(
            command = "getSupportedWidgetNames",
            parameterData = createParameterBundle(widgetCategory = widgetCategory)
        )?.getStringArrayList("result_widget_category")
            .orEmpty()
    }

    override fun isDonationEnabled(widgetComponentName: ComponentName): Boolean {
        Log.i(TAG, "isDonationEnabled $widgetComponentName")
        // Only the component name is supplied. The Bundle still carries smartWidgetIdKey -1 and no
        // category or PendingIntent.
        return callBooleanFunction(
            functionName = "isDonationEnabled",
            widgetComponentName = widgetComponentName,
        )
    }

    /**
     * This is the shared path for every Boolean command. Arguments left at their defaults (-1 or
     * null) pass through to createParameterBundle, which drops the null ones. For example,
     * unsubscribeCategory(5) sends smartWidgetIdKey=5 and nothing else.
     */
    private fun callBooleanFunction(
        functionName: String,
        smartWidgetId: Int = -1,
        widgetCategory: WidgetCategoryType? = null,
        pendingIntent: PendingIntent? = null,
        widgetComponentName: ComponentName? = null,
    ): Boolean {
        val result = contentProviderCaller.sendCommand(
            command = functionName,
            parameterData = createParameterBundle(
                smartWidgetId = smartWidgetId,
                widgetCategory = widgetCategory,
                pendingIntent = pendingIntent,
                widgetComponentName = widgetComponentName,
            )
        )

        // Bundle.getBoolean returns false when the key is absent, so a reply without the result
        // and a null reply both read as false.
        return result?.getBoolean("result_widget_category") ?: false
    }

    /**
     * smartWidgetIdKey is always written. Category, PendingIntent and component name are written
     * only when non-null, so the receiver sees those keys absent rather than holding null values.
     */
    private fun createParameterBundle(
        smartWidgetId: Int = -1,
        widgetCategory: WidgetCategoryType? = null,
        pendingIntent: PendingIntent? = null,
        widgetComponentName: ComponentName? = null,
    ): Bundle {
        return systemDataSource.newBundle().apply {
            putInt("smartWidgetIdKey", smartWidgetId)
            widgetCategory?.let {
                // The category is sent as its numeric id, not its name. For example, a category
                // whose id is 2 puts widgetCategoryKey=2.
                putInt("widgetCategoryKey", it.id)
            }
            pendingIntent?.let {
                putParcelable("pendingIntentKey", it)
            }
            widgetComponentName?.let {
                putParcelable("widgetComponentName", it)
            }
        }
    }
}
