package com.samsung.android.app.sdk.deepsky.smartwidget.widgetcategory

import android.app.PendingIntent
import android.content.ComponentName
import com.samsung.android.app.sdk.deepsky.contract.widgetcategory.WidgetCategoryType

/**
 * Provides APIs for [WidgetCategoryType]
 *
 */
interface WidgetCategory {

    /**
     * Category type API for enabling category data to widget
     *
     * @param smartWidgetId the id of smart widget
     * @param widgetCategory the [WidgetCategoryType] to enable
     * @return boolean which represents enable category data result
     */
    fun enableCategory(smartWidgetId: Int, widgetCategory: WidgetCategoryType): Boolean

    /**
     * Category type API for disabling category data to widget
     *
     * @param smartWidgetId the id of smart widget
     * @param widgetCategory the [WidgetCategoryType] to disable
     * @return boolean which represents disable category data result
     */
    fun disableCategory(smartWidgetId: Int, widgetCategory: WidgetCategoryType): Boolean

    /**
     * Category type API for checking whether category data is enabled in widget
     *
     * @param smartWidgetId the id of smart widget
     * @param widgetCategory the [WidgetCategoryType] to check
     * @return boolean which represents category data enable status
     */
    fun isEnabledCategory(smartWidgetId: Int, widgetCategory: WidgetCategoryType): Boolean

    /**
     * Category type API for getting the ids of widgets in which category data is enabled
     *
     * @param widgetCategory the [WidgetCategoryType] to check
     * @return List<Int> which is enabled id list
     *
     */
    fun getEnabledIdList(widgetCategory: WidgetCategoryType): List<Int>

    /**
     * Category type API for subscribing to category data
     *
     * @param smartWidgetId the id of smart widget
     * @param pendingIntent the [PendingIntent] to register
     * @return boolean which represents category data subscribe result
     */
    fun subscribeCategory(smartWidgetId: Int, pendingIntent: PendingIntent): Boolean

    /**
     * Category type API for unsubscribing from category data
     *
     * @param smartWidgetId the id of smart widget
     * @return boolean which represents category data unsubscribe result
     */
    fun unsubscribeCategory(smartWidgetId: Int): Boolean

    /**
     * Category type API for checking whether category data is subscribed in widget
     *
     * @param smartWidgetId the id of smart widget
     * @return boolean which represents category data subscribed status
     */
    fun isSubscribed(smartWidgetId: Int): Boolean

    /**
     * Category type API for getting supported widget names by SDK
     *
     * @param widgetCategory the [WidgetCategoryType] to check
     * @return List<String> which represents supported widget names
     */
    fun getSupportedWidgetNames(widgetCategory: WidgetCategoryType): List<String>

    /**
     * Check if donation enabled for an App Widget.
     * @param widgetComponentName component name of an App Widget to check donation
     * @return Boolean which represents donation enable status
     */
    fun isDonationEnabled(widgetComponentName: ComponentName): Boolean
}
