/*
 * Declares a subscription contract for glance widgets: subscribe a smart widget id with a
 * PendingIntent, unsubscribe it, check one id, and list subscribed ids.
 */
package com.samsung.android.app.sdk.deepsky.smartwidget.glancewidget

import android.app.PendingIntent

interface GlanceWidget {
    @Deprecated("Please use WidgetCategory")
    fun subscribeGlanceWidget(smartWidgetId: Int, pendingIntent: PendingIntent): Boolean

    @Deprecated("Please use WidgetCategory")
    fun unsubscribeGlanceWidget(smartWidgetId: Int): Boolean

    @Deprecated("Please use WidgetCategory")
    fun isSubscribed(smartWidgetId: Int): Boolean

    @Deprecated("Please use WidgetCategory")
    fun getSubscriptionIdList(): List<Int>
}
