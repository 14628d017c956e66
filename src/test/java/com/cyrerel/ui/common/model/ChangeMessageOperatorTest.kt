/*
 * Checks that changeMessageByBr, for a CyreRelInfo of "HomeOnly", removes one of two completion
 * flags in the shared preferences file and leaves the other flag set to true.
 */
package com.cyrerel.ui.common.model

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.ui.common.fake
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangeMessageOperatorTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun changeToAmInHomeOnlyResetsItsFlagAndKeepsTheOtherSettings() {
        // Both flags are set to true first, so the test can tell a removed key from one left in
        // place.
        val pref = context.getSharedPreferences("com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE)
        pref.edit().putBoolean("change_already_completed_pref", true)
            .putBoolean("change_already_completed_pref_easy", true).apply()
        // With Unconfined dispatching, any coroutine the call launches runs on this thread until
        // it first suspends, so the assertions see that work without waiting.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
        val operator = ChangeMessageOperator(context, scope, CyreRelInfo("HomeOnly"), fake(), fake(), fake())

        operator.changeMessageByBr()

        // Uses contains rather than getBoolean, so the key must be removed, not merely set to
        // false.
        assertFalse(pref.contains("change_already_completed_pref"))
        assertTrue(pref.getBoolean("change_already_completed_pref_easy", false))
    }
}
