/*
 * Checks that checkUninstallPackage, called with a null third argument under Robolectric's default
 * configuration, starts an ACTION_DELETE activity. The started intent is read back from the shadow
 * application's queue of started activities.
 */
package com.cyrerel.ui.common.util

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackageUtilsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun uninstallStartsWhereTheConfigurationHasNoDexMode() {
        PackageUtils.checkUninstallPackage(context, ComponentName("com.example.a", "com.example.a.Main"), null)

        // nextStartedActivity is null when nothing was started, so the dereference fails the test
        // in that case.
        assertEquals(Intent.ACTION_DELETE, shadowOf(context).nextStartedActivity.action)
    }
}
