package com.cyrerel.common.di

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Exposes the default, IO and main coroutine dispatchers through plain getters.
 */
interface DispatcherEntryPoint {
    fun getDefaultDispatcher(): CoroutineDispatcher

    fun getIoDispatcher(): CoroutineDispatcher

    fun getMainDispatcher(): CoroutineDispatcher
}
