package com.cyrerel.ui.honeypots.freegrid.presentation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * [Observer] that forwards each `onChanged` value to [function]. Two instances
 * are equal when they wrap the same function.
 */
internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter matches when the delegates are equal, not only
     * FunctionObserver instances.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Hashes the delegate so that equal observers hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
