/*
 * Obtains the system display-manager service through reflection and uses it to acquire and release
 * a refresh-rate minimum-limit token. acquireRefreshRateMinLimitToken resolves the service proxy
 * once, via ServiceManager.getService and the Stub's asInterface, then caches the proxy and its
 * acquire Method and calls that Method with a shared Binder token. releaseRefreshRate calls
 * release on the token object the acquire call returned, caching that Method as well. A failure in
 * either method clears the related cache, so the next call resolves it again.
 */
package com.cyrerel.common.reflection

import android.os.Binder
import android.os.IBinder
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.warn
import java.lang.reflect.Method
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReflectionIDisplayManager @Inject constructor() : LogTag {
    companion object {
        private const val CLASS_INTERFACE_METHOD = "android.hardware.display.IDisplayManager\$Stub"
        private const val CLASS_SERVICE_MANAGER = "android.os.ServiceManager"
        private const val KEY_GET_SERVICE = "getService"
        private const val KEY_INTERFACE = "asInterface"
        private const val NAME_DISPLAY_SERVICE = "display"

        private const val KEY_ACQUIRE_REFRESHRATE_MIN = "acquireRefreshRateMinLimitToken"
        private const val KEY_RELEASE_TOKEN = "release"
    }

    override val TAG = "ReflectionIDisplayManager"

    private var iDisplayManager: Any? = null
    private var acquireMethod: Method? = null
    private var releaseMethod: Method? = null
    /**
     * A single Binder is created per instance and passed on every acquire, so every token this
     * singleton requests is tied to the same binder.
     */
    private val binderToken = Binder()

    fun acquireRefreshRateMinLimitToken(): Any? {
        return try {
            // The lookup repeats while either cached value is empty; after one success both are
            // reused by later calls.
            if (iDisplayManager == null || acquireMethod == null) {
                val displayServiceInterface =
                    Class.forName(CLASS_INTERFACE_METHOD)
                val serviceManager = Class.forName(CLASS_SERVICE_MANAGER)
                val asInterfaceMethod =
                    displayServiceInterface.getMethod(
                            KEY_INTERFACE,
                            IBinder::class.java,
                        )
                        .apply { isAccessible = true }
                val getServiceMethod =
                    serviceManager.getMethod(KEY_GET_SERVICE, String::class.java).apply {
                        isAccessible = true
                    }

                iDisplayManager =
                    asInterfaceMethod.invoke(
                        null,
                        getServiceMethod.invoke(null, NAME_DISPLAY_SERVICE),
                    )

                // getDeclaredMethod searches only the proxy's runtime class, and needs an exact
                // (IBinder, int, String) signature.
                iDisplayManager?.let {
                    acquireMethod =
                        it.javaClass
                            .getDeclaredMethod(
                                KEY_ACQUIRE_REFRESHRATE_MIN,
                                IBinder::class.java,
                                Int::class.java,
                                String::class.java,
                            )
                            .apply { isAccessible = true }
                }
            }

            // Yields the token returned by the service, or null when no proxy or method was
            // resolved.
            iDisplayManager?.let { iDisplayManager ->
                val acquireMethod = acquireMethod
                acquireMethod?.invoke(iDisplayManager, binderToken, 120, "HomeScreen")
            }
        } catch (ex: Throwable) {
            // Any Throwable clears both caches so the next call redoes the whole lookup, and the
            // caller receives null.
            warn("acquireRefreshRateMinLimitToken fail exception=$ex")
            iDisplayManager = null
            acquireMethod = null
            null
        }
    }

    fun releaseRefreshRate(refreshRateToken: Any) {
        try {
            // The release Method is taken from the first token's class and reused for later
            // tokens, so they must all share that class.
            if (releaseMethod == null) {
                releaseMethod =
                    refreshRateToken.javaClass.getMethod(KEY_RELEASE_TOKEN).apply {
                        isAccessible = true
                    }
            }
            releaseMethod?.invoke(refreshRateToken)
        } catch (ex: Throwable) {
            warn("releaseRefreshRate fail exception=$ex")
            releaseMethod = null
        }
    }
}
