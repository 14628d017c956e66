/*
 * Checks that a reserved position written through one instance turns enabled on in a new instance
 * over the same context. The flag must therefore come from stored preferences and not from
 * in-memory state.
 */
package com.cyrerel.common.postposition

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservedPositionSharedPrefTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aStoredPositionKeepsTheFlowEnabledAfterRestart() {
        // Writes under the name "Tools" with the two numbers 1 and 2, then drops this instance.
        ReservedPositionSharedPref(context).writeReservedPosition("Tools", 1, 2)

        assertTrue(ReservedPositionSharedPref(context).enabled.value)
    }
}
