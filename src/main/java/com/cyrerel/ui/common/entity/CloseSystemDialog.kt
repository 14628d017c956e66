/*
 * Closes open system windows through ActivityManagerWrapper, passing "homekey" as the reason.
 */
package com.cyrerel.ui.common.entity

import com.android.systemui.shared.system.ActivityManagerWrapper

fun closeSystemDialog() {
    ActivityManagerWrapper.getInstance().closeSystemWindows(
        "homekey"
    )
}
