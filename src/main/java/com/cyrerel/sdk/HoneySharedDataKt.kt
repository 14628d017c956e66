/*
 * Typed lookups into HoneySharedData's maps. Each returns null for an unknown name. Otherwise it
 * casts the stored flow to the requested type without a check, so a wrong T only fails later, when
 * values are used.
 */
@file:JvmName("HoneySharedDataKt")

package com.cyrerel.sdk

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

fun <T> HoneySharedData.getEvent(name : String) : MutableSharedFlow<T>? {
    return sharedEvents[name]?.let {
        @Suppress("UNCHECKED_CAST")
        it as MutableSharedFlow<T>
    }
}
fun <T> HoneySharedData.getState(name : String) : MutableStateFlow<T>? {
    return sharedStates[name]?.let {
        @Suppress("UNCHECKED_CAST")
        it as MutableStateFlow<T>
    }
}
