/*
 * Exposes the navigation mode as a StateFlow alongside an updateNaviMode call.
 */
package com.cyrerel.sdk

import kotlinx.coroutines.flow.StateFlow

interface NavigationModeSource {
    val mode: StateFlow<NaviMode>
    fun updateNaviMode()
}
