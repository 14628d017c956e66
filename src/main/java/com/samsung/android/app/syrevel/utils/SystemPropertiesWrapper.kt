package com.samsung.android.app.syrevel.utils

import android.os.SemSystemProperties

object SystemPropertiesWrapper {

    /** get wrapper of SemSystemProperty API */
    @JvmStatic
    operator fun get(property: String, defaultValue: String): String {
        return SemSystemProperties.get(property, defaultValue)
    }

    /** get wrapper of SemSystemProperty API */
    @JvmStatic
    operator fun get(property: String): String {
        return SemSystemProperties.get(property)
    }

    /** getInt wrapper of SemSystemProperty API */
    @JvmStatic
    fun getInt(property: String, defaultValue: Int): Int {
        return SemSystemProperties.getInt(property, defaultValue)
    }

    /** getSalesCode wrapper of SemSystemProperty API */
    @JvmStatic
    fun getSalesCode(): String {
        return SemSystemProperties.getSalesCode()
    }

    /** getBoolean wrapper of SemSystemProperty API */
    @JvmStatic
    fun getBoolean(property: String, defaultValue: Boolean): Boolean {
        return SemSystemProperties.getBoolean(property, defaultValue)
    }
}
