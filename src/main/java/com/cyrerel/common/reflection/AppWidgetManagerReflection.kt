/*
 * Invokes AppWidgetManager.getInstalledProvidersForProfile through reflection on a manager object
 * that the caller supplies.
 */
package com.cyrerel.common.reflection

import android.appwidget.AppWidgetProviderInfo
import android.os.UserHandle
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo

class AppWidgetManagerReflection : AbstractBaseReflection(), LogTag {

    override val TAG: String
        get() = "AppWidgetManagerReflection"

    override val baseClassName: String
        get() = "android.appwidget.AppWidgetManager"

    /**
     * packageName may be null, and it is passed through unchanged as the String argument.
     */
    fun getInstalledProvidersForProfile(obj: Any?, widgetCategory: Int,
                                        userHandle: UserHandle, packageName: String?): List<AppWidgetProviderInfo>? {
        // Returns null both when the call throws and when the result is not a List. The unchecked
        // cast does not check the element types.
        return try {
            (invokeNormalMethod(obj, "getInstalledProvidersForProfile",
                arrayOf(Int::class.java, UserHandle::class.java, String::class.java),
                arrayOf(widgetCategory, userHandle, packageName)) as? List<AppWidgetProviderInfo>)
        } catch (e: Exception) {
            errorInfo {"error while getting providers for profile" }
            null
        }
    }

}
