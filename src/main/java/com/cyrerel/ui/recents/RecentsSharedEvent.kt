/*
 * Declares injectable singleton event streams, each backed by its own MutableSharedFlow with no
 * replay and 64 extra buffer slots. An emit suspends only when a collector falls 64 values behind,
 * and events emitted while nothing is collecting are lost.
 */
package com.cyrerel.ui.recents

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Every subclass uses this default because none passes its own constructor arguments.
 */
private const val DEFAULT_FLOW_BUFFER_CAPACITY = 64

// DI class for global shared flow
sealed class RecentsSharedEvent<T> private constructor(
    replay: Int = 0,
    extraBufferCapacity: Int = DEFAULT_FLOW_BUFFER_CAPACITY,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : MutableSharedFlow<T> by MutableSharedFlow(replay, extraBufferCapacity, onBufferOverflow) {
    @Singleton
    class ConfigurationChanged @Inject constructor(): RecentsSharedEvent<Int>()

    @Singleton
    class BackKeyPressed @Inject constructor(): RecentsSharedEvent<Boolean>()

    @Singleton
    class SettingsNavigateUp @Inject constructor(): RecentsSharedEvent<Unit>()
}
