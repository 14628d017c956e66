/*
 * Pairs a RecentInsetsManager with a SharedFlow of Unit signals that announce its updates.
 */
package com.cyrerel.common.recents.insetsmanager

import kotlinx.coroutines.flow.SharedFlow

interface InsetsManagerRepository {

    val insetsManager: RecentInsetsManager

    val insetsManagerUpdated: SharedFlow<Unit>

}
