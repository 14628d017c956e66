package com.samsung.android.app.sdk.deepsky.smartwidget.widgetrotation

import android.app.PendingIntent
import android.content.ComponentName

/**
 * [WidgetRotation] is a client interface for handling widget rotation (widget focus).
 * It is used to enable or disable widget rotation, and receive the list of currently enabled widgets.
 */
interface WidgetRotation {
    /**
     * Enables Widget Rotation for the specified smart widget.
     *
     * @param smartWidgetId smart widget ID
     * @param widgetComponentNameList widget component name which module should provide Deep Sky with.
     *
     * @return whether the operation was successful or not.
     */
    fun enableWidgetFocus(smartWidgetId: Int, widgetComponentNameList: ArrayList<ComponentName>): Boolean

    /**
     * Disables Widget Rotation for the specified smart widget id.
     *
     * @param smartWidgetId smart widget ID.
     * @return whether the operation was successful or not.
     */
    fun disableWidgetFocus(smartWidgetId: Int): Boolean

    /**
     * Checks if the specified widget module has Widget Rotation enabled.
     *
     * @param smartWidgetId smart widget ID
     * @return whether the Widget rotation is enabled or not.
     */
    fun isEnabled(smartWidgetId: Int): Boolean

    /**
     * Returns the list of the widget rotation enabled smart widget IDs.
     *
     * @return the list of enabled smart widget IDs.
     */
    fun getEnabledIdList(): List<Int>

    /**
     * Subscribes Widget Focus for the application's own widget.
     *
     * @param smartWidgetId smart widget ID.
     * @param pendingIntent the callback PendingIntent which will be called when the particular smart widget received a trigger event from Deep Sky.
     * @return whether the operation was successful or not.
     */
    fun subscribeWidgetFocus(smartWidgetId: Int, pendingIntent: PendingIntent): Boolean

    /**
     * Unsubscribes Widget Focus for the application's own widget.
     *
     * @param smartWidgetId smart widget ID.
     * @return whether the operation was successful or not.
     */
    fun unsubscribeWidgetFocus(smartWidgetId: Int): Boolean

    /**
     * Checks if the specified widget module has Widget Subscribed or not.
     *
     * @param smartWidgetId smart widget ID
     * @return whether the Widget rotation is subscribed or not.
     */
    fun isSubscribed(smartWidgetId: Int): Boolean
}
