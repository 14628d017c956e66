/*
 * Reads a static Boolean flag from MultiWindowCoreState through reflection on every property
 * access, and defaults to false.
 */
package com.cyrerel.common.reflection

class MultiWindowCoreStateReflection : AbstractBaseReflection() {
    override val baseClassName: String
        get() = "com.samsung.android.multiwindow.MultiWindowCoreState"

    val multiStarLaunchSplit: Boolean
        get() = getBooleanStaticValue("MW_MULTISTAR_ENSURE_LAUNCH_SPLIT_ENABLED", false)
}
