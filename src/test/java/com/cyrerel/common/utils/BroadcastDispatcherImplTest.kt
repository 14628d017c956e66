/*
 * Checks that two collectors share one broadcast flow, and that cancelling the first collector
 * does not stop the second from receiving a later broadcast.
 */
package com.cyrerel.common.utils

import android.content.Intent
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BroadcastDispatcherImplTest {

    @Test
    fun aCollectorKeepsReceivingWhenAnotherCollectorOfTheSameFlowStops() {
        val app = RuntimeEnvironment.getApplication()
        val scope = CoroutineScope(Dispatchers.Main)
        // Invoking the dispatcher with an action gives a flow of the Intents broadcast for that
        // action.
        val broadcasts = BroadcastDispatcherImpl(app, scope, Dispatchers.Main)("test.action.PING")
        val received = mutableListOf<Intent>()
        // This collector ignores what it receives. It exists only to be cancelled later.
        val first = scope.launch { broadcasts.collect {} }
        scope.launch { broadcasts.collect { received += it } }
        // Idling the main looper lets both launched collectors start and subscribe before anything
        // is sent.
        shadowOf(Looper.getMainLooper()).idle()

        first.cancel()
        // Idled again, so the cancellation and any unregistering it causes finish before the
        // broadcast.
        shadowOf(Looper.getMainLooper()).idle()
        app.sendBroadcast(Intent("test.action.PING"))
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one received intent: the second collector still gets the broadcast, and gets it
        // only once.
        assertEquals(listOf("test.action.PING"), received.map { it.action })
    }
}
