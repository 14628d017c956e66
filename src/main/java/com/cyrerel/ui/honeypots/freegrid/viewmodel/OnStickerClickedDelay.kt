/*
 * Suspends the caller for 300 milliseconds; cancelling the coroutine ends the wait with
 * CancellationException.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import kotlinx.coroutines.delay

internal suspend fun FreeGridViewModel.onStickerClickedDelay() { delay(300L) }
