/*
 * Lets any View reach the default, IO and main dispatchers by looking up DispatcherEntryPoint from
 * its context's home app context.
 */
package com.cyrerel.common.di

import android.view.View
import com.cyrerel.common.context.getHomeAppContext
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each read repeats the entry point lookup; nothing is cached in the View.
 */
val View.defaultDispatcher: CoroutineDispatcher
    get() = EntryPointAccessors.fromApplication(
        this.context.getHomeAppContext(),
        DispatcherEntryPoint::class.java
    ).defaultDispatcher

val View.ioDispatcher: CoroutineDispatcher
    get() = EntryPointAccessors.fromApplication(
        this.context.getHomeAppContext(),
        DispatcherEntryPoint::class.java
    ).ioDispatcher

val View.mainDispatcher: CoroutineDispatcher
    get() = EntryPointAccessors.fromApplication(
        this.context.getHomeAppContext(),
        DispatcherEntryPoint::class.java
    ).mainDispatcher
