/*
 * Exposes the suggested-apps enabled flag as a mutable state flow that holders can both observe
 * and set.
 */
package com.cyrerel.ui.common.suggestedapps.repository

import kotlinx.coroutines.flow.MutableStateFlow

interface SuggestedAppsEnabledRepository {
    val suggestedAppsEnabled: MutableStateFlow<Boolean>
}
