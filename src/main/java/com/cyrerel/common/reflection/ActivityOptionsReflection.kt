/*
 * Wraps setter methods of android.app.ActivityOptions that are called by name through reflection.
 * Each wrapper forwards to invokeNormalMethod from AbstractBaseReflection with the caller's
 * ActivityOptions object, the method name and, where the target takes an argument, matching
 * parameter types and values. The caller owns the options object, and each call changes it in
 * place.
 */
package com.cyrerel.common.reflection

import com.cyrerel.common.log.LogTag

class ActivityOptionsReflection : AbstractBaseReflection(), LogTag {
    companion object {
        /**
         * Public constant that callers can pass as the style argument of setSplashscreenStyle.
         */
        const val SPLASH_SCREEN_STYLE_ICON = 1
    }
    override val TAG: String
        get() = "ActivityOptionReflection"

    override val baseClassName: String
        get() = "android.app.ActivityOptions"

    /**
     * Uses the call form without type and value arrays, so the target method must take no
     * parameters.
     */
    fun setLateTransientLaunch(obj: Any?) {
        invokeNormalMethod(obj, "setLateTransientLaunch")
    }

    fun setForceLaunchWindowingMode(obj: Any?, windowingMode: Int) {
        // Int::class.java is the primitive int class, so it matches a Java int parameter.
        invokeNormalMethod(obj, "setForceLaunchWindowingMode", arrayOf(Int::class.java),
            arrayOf(windowingMode))
    }

    fun setSplashscreenStyle(obj: Any?, style: Int) {
        invokeNormalMethod(obj, "setSplashscreenStyle", arrayOf(Int::class.java),
            arrayOf(style))
    }

    fun setResumedAffordanceAnimation(obj: Any?) {
        invokeNormalMethod(obj, "setResumedAffordanceAnimation")
    }

    fun setLaunchActivityType(obj: Any?, type: Int) {
        invokeNormalMethod(obj, "setLaunchActivityType", arrayOf(Int::class.java),
            arrayOf(type))
    }

    /**
     * Always passes true, so this wrapper cannot clear the flag.
     */
    fun setLaunchInFocusedStageRoot(obj: Any?) {
        invokeNormalMethod(obj, "setLaunchInFocusedStageRoot", arrayOf(Boolean::class.java),
            arrayOf(true))
    }

    /**
     * Boolean::class.java is the primitive boolean class, so it matches a Java boolean parameter.
     */
    fun setStartedFromWindowTypeLauncher(obj: Any?, isLauncher: Boolean) {
        invokeNormalMethod(obj, "setStartedFromWindowTypeLauncher", arrayOf(Boolean::class.java),
            arrayOf(isLauncher))
    }

    fun setAllowEnterPipWhileLaunching(obj: Any?, allow: Boolean) {
        invokeNormalMethod(obj, "setAllowEnterPipWhileLaunching", arrayOf(Boolean::class.java),
            arrayOf(allow))
    }
}
