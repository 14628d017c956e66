/*
 * Hides the given app under HiddenType.GAME through hideApps, passing the key as a one-item list.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.source.entity.ComponentKey

internal fun FreeGridViewModel.hideAppIfNeeded(componentKey: ComponentKey) {
    hideApps(HiddenType.GAME, listOf(componentKey))
}
