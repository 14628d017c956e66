/*
 * Declares one hook for rechecking background effects, which does nothing by default.
 */
package com.cyrerel.sdk

interface BackgroundEffectOperator {

    fun checkAndUpdateBackgroundEffect(forceApply: Boolean = false) {}

}
