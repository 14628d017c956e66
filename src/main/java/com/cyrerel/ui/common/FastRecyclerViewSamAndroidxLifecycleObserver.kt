package com.cyrerel.ui.common

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a lambda to act as an [Observer], preserving identity semantics for
 * [Observer] usages like `removeObserver`.
 */
internal class FastRecyclerViewSamAndroidxLifecycleObserver(
    private val function: (Any?) -> Unit
) :
    Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(o: Any?): Boolean {
        if (o is Observer<*> && o is FunctionAdapter) {
            return getFunctionDelegate() == o.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
