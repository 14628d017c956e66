/*
 * Exposes the default, IO and main coroutine dispatchers as read-only properties.
 */
package com.cyrerel.common.di

import kotlinx.coroutines.CoroutineDispatcher

interface DispatcherEntryPoint {
    val defaultDispatcher: CoroutineDispatcher

    val ioDispatcher: CoroutineDispatcher

    val mainDispatcher: CoroutineDispatcher
}
