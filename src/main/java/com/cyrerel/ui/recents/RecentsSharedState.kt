/*
 * Declares injectable singleton state holders, each backed by its own MutableStateFlow that starts
 * from the value its subclass passes in. Every injection site shares one current value per
 * subclass.
 */
package com.cyrerel.ui.recents

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

// DI class for global shared value
sealed class RecentsSharedState<T> private constructor(initialValue: T) : MutableStateFlow<T> by MutableStateFlow(initialValue) {

    @Singleton
    class TaskSwiping @Inject constructor(): RecentsSharedState<Boolean>(false)

    /**
     * Mutating FirstEntryInfo's var fields in place does not notify collectors. Only assigning a
     * value that is not equal to the current one does.
     */
    @Singleton
    class FirstActivityEntry @Inject constructor(): RecentsSharedState<FirstEntryInfo>(FirstEntryInfo())

    @Singleton
    class NeedLoadTask @Inject constructor(): RecentsSharedState<Boolean>(true)

    @Singleton
    class HomeIsOnTop @Inject constructor(): RecentsSharedState<Boolean>(true)

    @Singleton
    class SimpleSuggestedAppsAnimationComplete @Inject constructor(): RecentsSharedState<Boolean>(false)

    @Singleton
    class TransitionFinish @Inject constructor() : RecentsSharedState<TransitionFinishInfo>(TransitionFinishInfo())
}
