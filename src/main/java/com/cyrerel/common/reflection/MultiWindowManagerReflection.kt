/*
 * Creates one MultiWindowManager instance through reflection in init and calls its methods by
 * name. If creation fails, the error is only logged and mInstance stays null.
 */
package com.cyrerel.common.reflection

import android.app.ActivityManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo

class MultiWindowManagerReflection : AbstractBaseReflection(), LogTag {
    override val TAG: String
        get() = "MultiWindowManagerReflection"

    override val baseClassName: String
        get() = "com.samsung.android.multiwindow.MultiWindowManager"
    private var mInstance: Any? = null

    init {
        try {
            val cls = Class.forName(baseClassName)
            mInstance = cls.getDeclaredConstructor().newInstance()
        }catch (e: Exception) {
            errorInfo { "get instance fail.. $e" }
        }
    }

    /**
     * The cast targets a non-null type, so a null result throws instead of yielding an empty list.
     */
    val visibleTasks: List<ActivityManager.RunningTaskInfo>
        get() = invokeNormalMethod(mInstance, "getVisibleTasks", null, arrayOf()) as List<ActivityManager.RunningTaskInfo>

    fun supportMultiSplitAppMinimumSize(): Boolean {
        val ret = invokeNormalMethod(mInstance, "supportMultiSplitAppMinimumSize", null, arrayOf())
        // A null result from the reflective call is treated as true.
        return if(ret != null) (ret as Boolean) else true
    }
}
