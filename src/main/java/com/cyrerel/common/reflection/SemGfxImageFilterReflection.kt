/*
 * Calls the static destroyContext method of the class named by baseClassName through
 * AbstractBaseReflection's invokeStaticMethod and discards the result; the one singleton instance
 * is shared by every injection.
 */
package com.cyrerel.common.reflection

import com.cyrerel.common.log.LogTag
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SemGfxImageFilterReflection @Inject constructor() : AbstractBaseReflection(), LogTag {

    override val TAG = "SemGfxImageFilterReflection"
    override val baseClassName: String = "com.samsung.android.graphics.SemGfxImageFilter"

    fun destroyContext() {
        invokeStaticMethod<Any>("destroyContext")
    }
}
