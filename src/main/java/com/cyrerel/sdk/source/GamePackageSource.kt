/*
 * Lists game packages, signals changes through a Unit Flow, and starts observation through
 * initGameObserver.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.source.entity.PackageKey
import kotlinx.coroutines.flow.Flow

interface GamePackageSource {
    fun getGameAppList(): List<PackageKey>
    val gamePackageEvent: Flow<Unit>
    fun initGameObserver()

    companion object {
        const val HIDDEN_ON = 1
        const val HIDDEN_OFF = 2
    }
}
