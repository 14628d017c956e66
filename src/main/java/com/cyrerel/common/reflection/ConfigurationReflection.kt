/*
 * Reads the assetsSeq field of a Configuration object through reflection.
 */
package com.cyrerel.common.reflection

class ConfigurationReflection : AbstractBaseReflection() {
    override val baseClassName: String
        get() = "android.content.res.Configuration"

    fun getAssetsSeq(obj: Any?) : Int {
        val value = getNormalValue(obj, "assetsSeq")
        // Falls back to -1 when the reflective read yields null.
        return if (value != null) value as Int else -1
    }

}
