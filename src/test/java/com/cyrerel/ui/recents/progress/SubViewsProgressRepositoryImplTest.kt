/*
 * Checks SubViewsProgressRepositoryImpl's progress flow, collected into a list on an unconfined
 * scope, when a value is set while an entering animation is still in its start delay.
 */
package com.cyrerel.ui.recents.progress

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubViewsProgressRepositoryImplTest {

    @Test
    fun aProgressSetDuringTheEnteringAnimationsStartDelayIsTheOneThatStays() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = SubViewsProgressRepositoryImpl(scope, Dispatchers.Unconfined)
        val shown = mutableListOf<Float>()
        scope.launch { repository.progress.collect { shown += it } }

        repository.showRecentsEnteringProgressAnimation(duration = 300L, startDelay = 200L)
        repository.updateRecentsEnteringProgress(0.3f)
        // One second of simulated main-looper time passes the 200 ms delay and the 300 ms run, and
        // the last collected value must still be the manually set 0.3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(0.3f, shown.last(), 0.001f)
    }
}
