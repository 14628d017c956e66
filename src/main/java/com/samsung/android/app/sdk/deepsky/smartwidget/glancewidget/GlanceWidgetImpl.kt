/*
 * Implements GlanceWidget by turning each call into a named command sent through
 * ContentProviderCaller, with a Bundle made by SystemDataSource. Each method logs, fills the
 * Bundle under fixed keys, sends it, and reads the reply from the single result key. A missing
 * reply becomes false or an empty list, so callers cannot tell a refused request from a failed
 * call.
 */
package com.samsung.android.app.sdk.deepsky.smartwidget.glancewidget

import android.app.PendingIntent
import android.util.Log
import com.samsung.android.app.sdk.deepsky.common.ContentProviderCaller
import com.samsung.android.app.sdk.deepsky.common.SystemDataSource

internal class GlanceWidgetImpl(
    private val contentProviderCaller: ContentProviderCaller,
    private val systemDataSource: SystemDataSource
) : GlanceWidget {

    /**
     * These command names and keys are the whole contract with the receiver of sendCommand, so
     * renaming any of them changes what is sent and read.
     */
    companion object {
        private const val TAG = "GlanceWidgetImpl"
        private const val SUBSCRIBE_GLANCE_WIDGET = "subscribeGlanceWidget"
        private const val UNSUBSCRIBE_GLANCE_WIDGET = "unsubscribeGlanceWidget"
        private const val IS_SUBSCRIBED_GLANCE = "isSubscribedGlance"
        private const val GET_SUBSCRIPTION_ID_LIST_GLANCE = "getSubscriptionIdListGlance"
        private const val KEY_SMART_WIDGET_ID = "smartWidgetIdKey"
        private const val KEY_PENDING_INTENT = "pendingIntentKey"
        private const val RESULT_GLANCE_WIDGET = "result_glance_widget"
    }

    override fun subscribeGlanceWidget(smartWidgetId: Int, pendingIntent: PendingIntent): Boolean {
        Log.i(TAG, "subscribeGlanceWidget $smartWidgetId")
        val bundle = systemDataSource.newBundle()
        bundle.putInt(KEY_SMART_WIDGET_ID, smartWidgetId)
        bundle.putParcelable(KEY_PENDING_INTENT, pendingIntent)

        val result =
            contentProviderCaller.sendCommand(SUBSCRIBE_GLANCE_WIDGET, bundle)
        // A null reply gives false. A reply without the key also gives false, because
        // Bundle.getBoolean defaults to false.
        return result?.getBoolean(RESULT_GLANCE_WIDGET) ?: false
    }

    override fun unsubscribeGlanceWidget(smartWidgetId: Int): Boolean {
        Log.i(TAG, "unsubscribeGlanceWidget $smartWidgetId")
        val bundle = systemDataSource.newBundle()
        bundle.putInt(KEY_SMART_WIDGET_ID, smartWidgetId)

        val result =
            contentProviderCaller.sendCommand(UNSUBSCRIBE_GLANCE_WIDGET, bundle)
        return result?.getBoolean(RESULT_GLANCE_WIDGET) ?: false
    }

    override fun isSubscribed(smartWidgetId: Int): Boolean {
        Log.i(TAG, "isSubscribed $smartWidgetId")
        val bundle = systemDataSource.newBundle()
        bundle.putInt(KEY_SMART_WIDGET_ID, smartWidgetId)

        val result =
            contentProviderCaller.sendCommand(IS_SUBSCRIBED_GLANCE, bundle)
        return result?.getBoolean(RESULT_GLANCE_WIDGET) ?: false
    }

    override fun getSubscriptionIdList(): List<Int> {
        Log.i(TAG, "getSubscriptionIdList")
        // No parameters are added, but the empty Bundle is still sent.
        val bundle = systemDataSource.newBundle()
        val result =
            contentProviderCaller.sendCommand(GET_SUBSCRIPTION_ID_LIST_GLANCE, bundle)
        // A null reply or a missing int array both give an empty list. For example, a reply array
        // of [3, 7] becomes listOf(3, 7).
        return result?.getIntArray(RESULT_GLANCE_WIDGET)?.toList().orEmpty()
    }
}
