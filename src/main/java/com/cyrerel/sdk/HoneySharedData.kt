/*
 * Exposes two mutable maps from string names to shared event flows and shared state flows.
 */
package com.cyrerel.sdk

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

interface HoneySharedData {

    val sharedEvents: MutableMap<String, MutableSharedFlow<*>>

    val sharedStates: MutableMap<String, MutableStateFlow<*>>
}
