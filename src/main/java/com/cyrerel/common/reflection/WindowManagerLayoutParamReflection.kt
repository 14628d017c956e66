/*
 * Reads int static fields of the class named by baseClassName through getIntStaticValue, passing
 * each field name together with a fixed int.
 */
package com.cyrerel.common.reflection

class WindowManagerLayoutParamReflection : AbstractBaseReflection() {
    override val baseClassName: String = "android.view.WindowManager\$LayoutParams"

    fun getTypeEdgeOverlay(): Int {
        return getIntStaticValue("TYPE_EDGE_OVERLAY", 2226)
    }

    fun getTypeNaviPanel(): Int {
        return getIntStaticValue("TYPE_NAVIGATION_BAR_PANEL", 2024)
    }
}
