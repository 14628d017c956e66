/*
 * Holds one SemDvfsManager, created for the given tag with the given hint at construction. Each
 * acquire overload and release forwards to that instance.
 */
package com.cyrerel.common.wrapper

import android.content.Context
import com.samsung.android.os.SemDvfsManager

class SemDvfsManagerWrapper(context: Context, tagName: String, hint: Int) {
    private val instance: SemDvfsManager?

    init {
        // If this returns null, every later acquire and release does nothing.
        instance = SemDvfsManager.createInstance(context, tagName)
        instance?.let {
            it.setHint(hint)
        }
    }

    fun acquire() {
        instance?.let {
            it.acquire()
        }
    }

    fun acquire(pkgName: String) {
        instance?.let {
            it.acquire(pkgName)
        }
    }

    fun acquire(timeout: Int) {
        instance?.let {
            it.acquire(timeout)
        }
    }

    fun release() {
        instance?.let {
            it.release()
        }
    }

}
