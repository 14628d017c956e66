/*
 * Compares an item's version with a target version string, treating a null or non-integer string
 * as DEFAULT_VERSION.
 */
package com.samsung.android.app.fentavex.gts.common

import android.util.Log

internal object Version {

    const val DEFAULT_VERSION = 2
    private const val TAG = "VersionParser"

    /**
     * Null or unparsable input both give 2; for example "abc" logs the exception and returns
     * DEFAULT_VERSION.
     */
    private fun toInt(str: String?): Int {
        if (str != null) {
            try {
                return str.toInt()
            } catch (e: NumberFormatException) {
                Log.e(TAG, "NumberFormatException : " + e.message)
            }
        }
        return DEFAULT_VERSION
    }

    /**
     * This is a strict comparison: an item at version 2 with a null target gives 2 < 2, which is
     * false.
     */
    fun isBackwardCompatible(sourceItem: HomeUpGtsItem, targetVersion: String?): Boolean {
        val target = toInt(targetVersion)
        return sourceItem.version < target
    }
}
