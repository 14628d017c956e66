/*
 * Suspends the calling coroutine for 300 milliseconds without blocking its thread.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import kotlinx.coroutines.delay

internal suspend fun FreeGridViewModel.initHomeUpDelay() { delay(300L) }
