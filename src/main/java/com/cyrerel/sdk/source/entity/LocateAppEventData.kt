/*
 * Pairs a component name with a user handle as one event payload.
 */
package com.cyrerel.sdk.source.entity

import android.content.ComponentName
import android.os.UserHandle

data class LocateAppEventData(
    val componentName: ComponentName,
    val user: UserHandle
)
