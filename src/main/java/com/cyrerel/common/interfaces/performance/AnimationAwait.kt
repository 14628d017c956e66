/*
 * Declares prepare, proceed and suspending await calls; the timeout for prepare defaults to 500
 * ms.
 */
package com.cyrerel.common.interfaces.performance

interface AnimationAwait {
    fun prepare(timeout: Long = DEFAULT_TIMEOUT_MS)
    fun proceed()
    suspend fun await()

    companion object {
        const val DEFAULT_TIMEOUT_MS = 500L
    }
}
