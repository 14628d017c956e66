/*
 * Adapts a Kotlin function to an androidx Observer by forwarding each onChanged value to it.
 * Implementing FunctionAdapter exposes the wrapped function, which equals and hashCode both use. A
 * new wrapper around the same function therefore matches one already stored in an equals-based
 * collection.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer wrapping a function; two wrappers are equal when they wrap equal functions.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter is compared by its delegate, not only a
        // FunctionObserver, so wrappers of other classes can equal this one.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Hashes the delegate so that equal wrappers share a hash code, as the equals contract
     * requires.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
