/*
 * Adds a valueArray property to SparseIntArray that copies its values, in index order, into a new
 * ArrayList.
 */
package com.cyrerel.common.utils

import android.util.SparseIntArray
import androidx.core.util.valueIterator

object SparseArrayExtension {
    val SparseIntArray.valueArray: ArrayList<Int>
        get() {
            // A fresh list is built on every read, so an empty array yields an empty list.
            return ArrayList<Int>().apply {
                valueIterator().forEach { add(it) }
            }
        }
}
