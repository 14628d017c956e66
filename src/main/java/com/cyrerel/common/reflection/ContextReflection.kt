/*
 * Looks up startActivityAsUser on Context and invokes it on the given context, so the call
 * dispatches to that context's own implementation. A missing method or a failed call is only
 * logged, and the caller gets no result.
 */
package com.cyrerel.common.reflection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle
import com.cyrerel.common.log.LogTag

/**
 * Starts an activity for another user through the hidden Context.startActivityAsUser.
 */
class ContextReflection : AbstractBaseReflection(), LogTag {
    override val TAG = "ContextReflection"
    override val baseClassName: String = "android.content.Context"

    fun startActivityAsUser(context: Context, intent: Intent, options: Bundle?, user: UserHandle) {
        invokeNormalMethod(
            context, "startActivityAsUser",
            arrayOf(Intent::class.java, Bundle::class.java, UserHandle::class.java),
            arrayOf(intent, options, user)
        )
    }
}
