/*
 * Collects runnables to run in one batch, creating its list only on the first add.
 */
package com.cyrerel.transition.utils

/**
 * A list of runnables run together once. After executeAllAndDestroy, a later add runs the runnable
 * at once instead of keeping it.
 */
class RunnableList {
    private var list: ArrayList<Runnable>? = null
    private var destroyed = false

    fun add(runnable: Runnable) {
        if (destroyed) {
            runnable.run()
            return
        }
        (list ?: ArrayList<Runnable>().also { list = it }).add(runnable)
    }

    fun remove(runnable: Runnable) {
        list?.remove(runnable)
    }

    fun executeAllAndDestroy() {
        destroyed = true
        executeAllAndClear()
    }

    fun executeAllAndClear() {
        val toRun = list ?: return
        // The list is detached before running, so a runnable that adds another puts it in a fresh
        // list, or runs it at once after destroy, instead of changing the list being iterated.
        list = null
        toRun.forEach { it.run() }
    }

    /**
     * True both before the first add and after a run.
     */
    fun isEmpty(): Boolean = list.isNullOrEmpty()
}
