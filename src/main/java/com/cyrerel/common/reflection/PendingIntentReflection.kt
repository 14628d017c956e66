/*
 * Calls the static PendingIntent.getActivityAsUser through reflection to create an activity
 * PendingIntent for a given user.
 */
package com.cyrerel.common.reflection

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle
import com.cyrerel.common.log.LogTag

class PendingIntentReflection : AbstractBaseReflection(), LogTag {

    override val TAG: String
        get() = "AppsEdge.PendingIntentReflection"

    override val baseClassName: String
        get() = "android.app.PendingIntent"

    fun getActivityAsUser(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int,
        options: Bundle?,
        userHandle: UserHandle
    ): PendingIntent? {
        // The class array fixes the overload: Int::class.java is the primitive int, and options
        // may be null. A null result casts to a null PendingIntent.
        return invokeStaticMethod(
            "getActivityAsUser",
            arrayOf(
                Context::class.java,
                Int::class.java,
                Intent::class.java,
                Int::class.java,
                Bundle::class.java,
                UserHandle::class.java
            ),
            arrayOf(context, requestCode, intent, flags, options, userHandle)
        ) as PendingIntent?
    }
}
