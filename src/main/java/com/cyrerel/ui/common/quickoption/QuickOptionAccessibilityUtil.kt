/*
 * Builds a spoken summary of an opened quick option popup, sends it as an accessibility
 * announcement event, and can request accessibility focus for a view. Every method checks the
 * AccessibilityManager fetched at construction and does nothing while accessibility is off. The
 * wording of the announcement depends on the notification count.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.cyrerel.sdk.semRequestAccessibilityFocusForView
import com.cyrerel.ui.common.R

/**
 * [QuickOptionAccessibilityUtil] is a utility class providing methods which are related with
 * accessibility features.
 */
class QuickOptionAccessibilityUtil(context: Context?) {
    /**
     * The manager is fetched once and shared by all methods, but each call re-reads isEnabled, so
     * the checks follow the current accessibility state.
     */
    private val accessibilityManager = context?.getSystemService(Context.ACCESSIBILITY_SERVICE)
            as AccessibilityManager

    fun announceQuickOptionOpen(
        target: View,
        title: String,
        numDeepShortcuts: Int,
        numGlobalOptions: Int,
        notification: Int
    ) {
        val context: Context = target.context
        if (!accessibilityManager.isEnabled) {
            return
        }

        val resources = context.resources
        // Deep shortcuts and global options are announced as one combined count, e.g. 3 shortcuts
        // and 2 global options are read as 5 options.
        val numTotalOptions = numDeepShortcuts + numGlobalOptions
        // Exactly 1 notification uses the single-notification string, above 1 also passes the
        // count, and 0 or a negative value uses the plain string without notifications.
        val announcement = if (notification == 1) {
            resources.getString(
                R.string.quick_option_and_one_notification,
                numTotalOptions,
                title
            )
        } else if (notification > 1) {
            resources.getString(
                R.string.quick_option_and_more_notification,
                numTotalOptions,
                notification,
                title
            )
        } else {
            resources.getString(
                R.string.quick_option_show,
                numTotalOptions,
                title
            )
        }
        sendCustomAccessibilityEvent(
            target,
            announcement
        )
    }

    private fun sendCustomAccessibilityEvent(view: View, message: String) {
        if (accessibilityManager.isEnabled) {
            val accessibilityEvent = AccessibilityEvent(
                AccessibilityEvent.TYPE_ANNOUNCEMENT
            )
            // Initializing from the target fills in the event's source details, so the
            // announcement is attributed to that view.
            view.onInitializeAccessibilityEvent(accessibilityEvent)
            // An empty message adds no text, but the event is still sent.
            if (!TextUtils.isEmpty(message)) {
                accessibilityEvent.getText().add(message)
            }
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    fun requestAccessibilityFocus(target: View) {
        if (accessibilityManager.isEnabled) {
            semRequestAccessibilityFocusForView(target)
        }
    }

}
