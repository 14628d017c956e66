/*
 * Turns a hint on or off in a system service that is reached by name through reflection. The
 * service and its setGpisHint(Boolean) method are each looked up lazily once and then reused. Any
 * lookup or call failure is logged rather than thrown.
 */
package com.cyrerel.common.boost

import android.content.Context
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Method
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CustomFrequencyManager @Inject constructor(
    @ApplicationContext context: Context,
) : LogTag {
    override val TAG: String = "CustomFrequencyManager"

    private val customFreqManager by lazy {
        context.getSystemService(SERVICE)
    }

    private val methodSetGpisHint: Method? by lazy {
        getDeclaredMethodSetGpisHint()
    }

    /**
     * If the service is null or has no such method, this returns null. In that case every later
     * enableGpisHint call invokes nothing and only logs the requested value.
     */
    private fun getDeclaredMethodSetGpisHint(): Method? {
        var method: Method? = null
        try {
            method = customFreqManager?.javaClass?.getDeclaredMethod(SET_GPIS_HINT_METHOD, Boolean::class.java)
            method?.isAccessible = true
        } catch (e: Exception) {
            info("not support gpis hint: $e")
        }
        return method
    }

    fun enableGpisHint(enabled: Boolean) {
        try {
            info("enableGpisHint: $enabled")
            // The safe call skips invocation when no method was found. Exceptions thrown by invoke
            // are caught below and only logged.
            methodSetGpisHint?.invoke(customFreqManager, enabled)
        } catch (e: Exception) {
            info("Fail to set gpis hint: $e")
        }
    }

    companion object {
        private const val SERVICE = "CustomFrequencyManagerService"
        private const val SET_GPIS_HINT_METHOD = "setGpisHint"
    }
}
