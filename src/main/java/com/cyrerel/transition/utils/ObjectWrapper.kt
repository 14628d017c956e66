/*
 * Carries an in-process object inside a Binder so it can travel wherever an IBinder fits. unwrap
 * gets it back, and clear drops the reference.
 */
package com.cyrerel.transition.utils

import android.os.Binder
import android.os.IBinder

class ObjectWrapper<T>(private var _object: T?) : Binder() {
    fun get(): T? {
        return _object
    }
    fun clear() {
        _object = null
    }

    companion object {
        fun wrap(obj: Any): IBinder {
            return ObjectWrapper(obj)
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> unwrap(binder: IBinder?): T? {
            // Any binder that is not an ObjectWrapper gives null. The cast is unchecked, so a
            // wrong T only fails where the value is used.
            return if (binder is ObjectWrapper<*>) binder.get() as T?
            else null
        }
    }
}
