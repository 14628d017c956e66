/*
 * Reports app-lock state through a new SemAppLockManager built on each call.
 */
package com.cyrerel.ui.common.wrapper

import android.content.Context
import com.samsung.android.app.SemAppLockManager

object SemAppLockManagerWrapper {
    fun isAppLockEnabled(context: Context): Boolean {
        return SemAppLockManager(context).isAppLockEnabled
    }
}
