/*
 * Singleton hub for notification callbacks that other components register: a provider of active
 * notifications per component, and handlers for execution, cancellation and popup refresh. Each
 * setter replaces the previous callback, and the defaults return an empty list or do nothing, so
 * calls before registration have no effect. executeNotification sends the notification's content
 * intent on the context's display, then runs the execute callback and cancels the notification.
 */
package com.cyrerel.ui.common.quickoption

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.service.notification.StatusBarNotification

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.ComponentKey

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationManager @Inject constructor()  : LogTag {
    override val TAG: String = "NotificationManager"
    /**
     * Holds only one provider; a later setActiveNotificationProvider call replaces the earlier
     * one.
     */
    private var _latestActiveNotification: (ComponentKey) -> List<StatusBarNotification> = {
        emptyList()
    }
    private var callOnExecuteNotification: () -> Unit = {}
    private var _updateQuickOptionPopup: (StatusBarNotification) -> Unit = {}
    private var _cancelNotification: (String) -> Unit = {}

    fun onExecuteNotification(callback: () -> Unit) {
        callOnExecuteNotification = callback
    }

    fun setActiveNotificationProvider(provider: (ComponentKey) -> List<StatusBarNotification>) {
        this._latestActiveNotification = provider
    }

    fun getActiveNotification(componentKey: ComponentKey): List<StatusBarNotification> {
        return _latestActiveNotification(componentKey)
    }

    fun onCancelNotification(callback: (String) -> Unit) {
        _cancelNotification = callback
    }

    fun executeNotification(context: Context, notification: StatusBarNotification) {
        info("executeNotification, notification = $notification")
        val contentIntent = notification.notification.contentIntent

        val opt = ActivityOptions.makeBasic()
        // If the context has no display, the options carry neither a launch display id nor the
        // background start mode.
        context.display?.let {
            opt.setLaunchDisplayId(it.displayId)
            opt.setPendingIntentBackgroundActivityStartMode(
                ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
            )
        }
        // A missing content intent sends nothing, and a canceled one is only logged; in both cases
        // the execute callback and cancellation below still run.
        try {
            contentIntent?.send(null, 0, null, null, null, null, opt.toBundle())
        } catch (e: PendingIntent.CanceledException) {
            info("CanceledException $e")
        }
        callOnExecuteNotification()
        cancelNotification(notification)
    }

    fun onUpdateQuickOptionPopup(callback: (StatusBarNotification) -> Unit) {
        this._updateQuickOptionPopup = callback
    }

    fun cancelNotification(notification: StatusBarNotification) {
        info("cancelNotification, notificationKey = " + notification.key)
        // The cancel handler gets only the key, and then the popup update gets the whole
        // notification, in that order.
        _cancelNotification(notification.key)
        _updateQuickOptionPopup(notification)
    }

}
