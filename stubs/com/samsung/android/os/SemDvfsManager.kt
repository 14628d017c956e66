// Stands in for the vendor platform's SemDvfsManager (CPU/GPU frequency boosts). No frequency driver is reachable
// here: a boost is held only as state and no frequency table is known.
package com.samsung.android.os

import android.content.Context

class SemDvfsManager private constructor(val tag: String) {
    var hint = 0
        private set
    var isAcquired = false
        private set

    fun setHint(hint: Int) { this.hint = hint }
    fun acquire() { isAcquired = true }
    fun acquire(packageName: String) { isAcquired = true }
    fun acquire(timeout: Int) { isAcquired = true }
    fun release() { isAcquired = false }
    fun getSupportedFrequency(id: Int, type: Int): IntArray? = null

    companion object {
        @JvmStatic
        fun createInstance(context: Context, tag: String): SemDvfsManager = SemDvfsManager(tag)
    }
}
