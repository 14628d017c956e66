/*
 * Creates the LifecycleRegistry that HoneyUIComponent uses, with the given owner as provider.
 */
package com.cyrerel.common.entity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

object LifecycleRegistryFactory {
    fun create(provider: LifecycleOwner): LifecycleRegistry {
        return LifecycleRegistry(provider)
    }
}
