/*
 * Wraps the Deep Sky widget rotation (widget focus) commands as calls through a
 * ContentProviderCaller. Every method takes the same path: it gets a fresh Bundle from
 * SystemDataSource, puts the smart widget ID under "smartWidgetIdKey" plus any extra argument,
 * sends the bundle under a fixed command name, and reads the answer from the reply under
 * "result_widget_focus". A null reply becomes false or an empty list. The class holds no state of
 * its own besides its two collaborators, so the methods need no particular call order.
 */
package com.samsung.android.app.sdk.deepsky.smartwidget.widgetrotation

import android.app.PendingIntent
import android.content.ComponentName
import android.util.Log
import com.samsung.android.app.sdk.deepsky.common.ContentProviderCaller
import com.samsung.android.app.sdk.deepsky.common.SystemDataSource

internal class WidgetRotationImpl(
    private val contentProviderCaller: ContentProviderCaller,
    private val systemDataSource: SystemDataSource
) : WidgetRotation {

    override fun enableWidgetFocus(smartWidgetId: Int, widgetComponentNameList: ArrayList<ComponentName>): Boolean {
        Log.i(TAG, "enableWidgetFocus $smartWidgetId")
        val request = systemDataSource.newBundle().apply {
            putInt("smartWidgetIdKey", smartWidgetId)
            putParcelableArrayList("widgetComponentNameListKey", widgetComponentNameList)
        }

        // Bundle.getBoolean returns false when the key is absent, so a reply without
        // "result_widget_focus" reads as failure, just like a null reply.
        return contentProviderCaller.sendCommand(
            "enableWidgetFocus",
            request
        )?.getBoolean("result_widget_focus") ?: false
    }

    override fun disableWidgetFocus(smartWidgetId: Int): Boolean {
        Log.i(TAG, "disableWidgetFocus $smartWidgetId")
        val request = systemDataSource.newBundle().apply {
            putInt("smartWidgetIdKey", smartWidgetId)
        }

        return contentProviderCaller.sendCommand(
            "disableWidgetFocus",
            request
        )?.getBoolean("result_widget_focus") ?: false
    }

    override fun isEnabled(smartWidgetId: Int): Boolean {
        Log.i(TAG, "isEnabled $smartWidgetId")
        val request = systemDataSource.newBundle().apply {
            putInt("smartWidgetIdKey", smartWidgetId)
        }

        return contentProviderCaller.sendCommand(
            "isEnabled",
            request
        )?.getBoolean("result_widget_focus") ?: false
    }

    override fun getEnabledIdList(): List<Int> {
        Log.i(TAG, "getEnabledIdList")
        // The command sent is "getEnabledWidgetFocusIdList", not the method name;
        // getIntegerArrayList yields null when the key is missing, and that also falls back to an
        // empty list.
        return contentProviderCaller.sendCommand(
            "getEnabledWidgetFocusIdList",
            systemDataSource.newBundle()
        )?.getIntegerArrayList("result_widget_focus") ?: emptyList()
    }

    override fun subscribeWidgetFocus(smartWidgetId: Int, pendingIntent: PendingIntent): Boolean {
        Log.i(TAG, "subscribeWidgetFocus $smartWidgetId")
        val request = systemDataSource.newBundle().apply {
            putInt("smartWidgetIdKey", smartWidgetId)
            putParcelable("pendingIntentKey", pendingIntent)
        }

        return contentProviderCaller.sendCommand(
            "subscribeWidgetFocus",
            request
        )?.getBoolean("result_widget_focus") ?: false
    }

    override fun unsubscribeWidgetFocus(smartWidgetId: Int): Boolean {
        Log.i(TAG, "unsubscribeWidgetFocus $smartWidgetId")
        val request = systemDataSource.newBundle().apply {
            putInt("smartWidgetIdKey", smartWidgetId)
        }

        return contentProviderCaller.sendCommand(
            "unsubscribeWidgetFocus",
            request
        )?.getBoolean("result_widget_focus") ?: false
    }

    override fun isSubscribed(smartWidgetId: Int): Boolean {
        Log.i(TAG, "isSubscribed $smartWidgetId")
        val request = systemDataSource.newBundle().apply {
            putInt("smartWidgetIdKey", smartWidgetId)
        }

        // This query uses the command "isSubscribedWidgetFocus", while isEnabled sends the bare
        // "isEnabled" command; both read the same result key.
        return contentProviderCaller.sendCommand(
            "isSubscribedWidgetFocus",
            request
        )?.getBoolean("result_widget_focus") ?: false
    }

    companion object {
        private const val TAG: String = "WidgetRotationImpl"
    }
}
