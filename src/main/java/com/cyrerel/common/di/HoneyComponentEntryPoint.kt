/*
 * Maps each HoneyType to a provider that creates its Honey only when asked.
 */
package com.cyrerel.common.di

import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyType
import javax.inject.Provider

interface HoneyComponentEntryPoint {
    fun getHoneys(): Map<HoneyType, Provider<Honey>>
}
