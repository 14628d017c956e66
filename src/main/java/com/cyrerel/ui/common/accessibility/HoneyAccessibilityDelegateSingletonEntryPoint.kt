/*
 * Declares a single accessor for the DisableCandidateAppCache.
 */
package com.cyrerel.ui.common.accessibility

import com.cyrerel.common.interfaces.DisableCandidateAppCache

interface HoneyAccessibilityDelegateSingletonEntryPoint {
    fun getDisableCandidateAppCache(): DisableCandidateAppCache
}
