/*
 * Instantiates MultiWindowUtils through reflection in init and asks it whether a package runs as a
 * single instance per task. A failed instantiation is logged and leaves instance null.
 */
package com.cyrerel.common.reflection

import android.content.Context
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo

class MultiWindowUtilsReflection : AbstractBaseReflection(), LogTag {
    override val TAG: String
        get() = "MultiWindowUtilsReflection"

    override val baseClassName: String
        get() = "com.samsung.android.multiwindow.MultiWindowUtils"
    private var instance: Any? = null

    init {
        try {
            val cls = Class.forName(baseClassName)
            instance = cls.getDeclaredConstructor().newInstance()
        }catch (e: Exception) {
            errorInfo { "get instance fail.. $e" }
        }
    }

    fun isSingleInstancePerTask(context: Context, pkg: String): Boolean {
        // The parameter types select the exact overload, Context followed by String.
        val c = arrayOf<Class<*>>(Context::class.java, String::class.java)
        val ret = invokeNormalMethod(instance, "isSingleInstancePerTask", c, arrayOf(context, pkg))
        // A null result counts as false.
        return if(ret != null) (ret as Boolean) else false
    }

}
