/*
 * Shares one mutable stream of ExternalMethodEvents that callers can both emit to and collect.
 */
package com.cyrerel.sdk.source

import kotlinx.coroutines.flow.MutableSharedFlow

interface ExternalMethodEventSource {
    val event: MutableSharedFlow<ExternalMethodEvent>
}
