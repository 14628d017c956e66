/*
 * Groups a broadcast receiver, widget provider components, an action and an optional permission.
 */
package com.cyrerel.common.widget

import android.content.ComponentName

data class ComponentAndBroadcastInfo(
    val broadcastReceiverName: ComponentName,
    val widgetProviderName: List<ComponentName>,
    val action: String,
    val permission: String?
)
