/*
 * Calls getViewRootImpl reflectively on the given view through AbstractBaseReflection and returns
 * that helper's result.
 */
package com.cyrerel.common.reflection

class ViewReflection : AbstractBaseReflection() {
    override val baseClassName: String = "android.view.View"

    fun getViewRootImpl(view: Any?): Any? {
        return invokeNormalMethod(view, "getViewRootImpl")
    }
}
