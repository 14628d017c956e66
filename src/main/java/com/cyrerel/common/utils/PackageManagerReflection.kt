/*
 * Asks the platform package manager whether uninstall is blocked for a package and user. It
 * reaches hidden APIs through reflection: it gets the "package" binder from ServiceManager, wraps
 * it with the IPackageManager stub's asInterface, then calls getBlockUninstallForUser. Any failure
 * along the way returns false.
 */
package com.cyrerel.common.utils

import android.os.IBinder
import android.os.UserHandle

import com.cyrerel.common.log.info
import com.cyrerel.sdk.UserHandleWrapper

object PackageManagerReflection {
    private const val TAG = "PackageManagerReflection"
    private const val KEY_PACKAGE = "package"
    private const val KEY_INTERFACE = "asInterface"
    private const val KEY_GET_SERVICE = "getService"
    private const val KEY_GET_UNINSTALL_BLOCKED = "getBlockUninstallForUser"
    private const val CLASS_INTERFACE_METHOD = "android.content.pm.IPackageManager\$Stub"
    private const val CLASS_SERVICE_MANAGER = "android.os.ServiceManager"

    fun isBlockUninstallAndDisable(packageName: String, user: UserHandle): Boolean {
        try {
            val iBinderClass = Class.forName(CLASS_INTERFACE_METHOD)
            val args = arrayOfNulls<Any>(1)
            val serviceManager = Class.forName(CLASS_SERVICE_MANAGER)
            val converterInterface =
                iBinderClass.getMethod(KEY_INTERFACE, IBinder::class.java).apply {
                    isAccessible = true
                }
            val binder =
                serviceManager.getMethod(KEY_GET_SERVICE, String::class.java).apply {
                    isAccessible = true
                }
            // Both static calls pass null as the receiver, and the binder goes into a one-slot
            // array that is spread into asInterface.
            args[0] = binder.invoke(null, KEY_PACKAGE)
            val iBinder = converterInterface.invoke(null, *args)
            if (iBinder == null) {
                info(TAG, "PackageManager Reflection error")
                return false
            }
            // The method is looked up on the proxy's own class; if that class does not declare it,
            // the exception is caught below.
            val isBlockedMethod =
                iBinder.javaClass.getDeclaredMethod(
                    KEY_GET_UNINSTALL_BLOCKED,
                    String::class.java, Integer.TYPE
                )
            isBlockedMethod?.isAccessible = true
            val result =
                isBlockedMethod
                    ?.invoke(iBinder, packageName, UserHandleWrapper.getIdentifier(user))
            // A null or non-Boolean result throws on the cast, which also ends in false.
            return result as Boolean
        } catch (e: Exception) {
            info(TAG, "Reflection error")
            return false
        }
    }
}
