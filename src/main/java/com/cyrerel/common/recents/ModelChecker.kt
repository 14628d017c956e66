/*
 * Exposes one flag, set once when the object is first used, that is true when the lowercased
 * vendor device property contains "m44x".
 */
package com.cyrerel.common.recents

import com.cyrerel.common.wrapper.SemSystemPropertiesWrapper

object ModelChecker {
    val IS_M446K: Boolean = SemSystemPropertiesWrapper.get(
        "ro.product.vendor.device"
    ).lowercase().contains("m44x")
}
