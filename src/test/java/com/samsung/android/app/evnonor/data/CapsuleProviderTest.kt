/*
 * Checks the GetData call of the app's content provider. It writes the app's shared preferences
 * directly with the app's enabled switch on, then calls the provider by authority and method name
 * through the content resolver. The call answers null while the module switch is off, and a bundle
 * with an "array_result" string once that switch is on.
 */
package com.samsung.android.app.evnonor.data

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CapsuleProviderTest {

    @Test
    fun answersNullUnlessAppAndModuleSwitchesAreOn() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val prefs = context.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE)
        prefs.edit().putBoolean(MasterPlugin.Property.EnabledProperty().key, true)
            .putBoolean("home_star_get_share_star_enabled", false).commit()
        // With the app switch on but the module switch off, the call returns no bundle at all.
        assertNull(getData(context))

        // commit writes synchronously, so the very next call already sees the switch on.
        prefs.edit().putBoolean("home_star_get_share_star_enabled", true).commit()
        assertNotNull(getData(context)!!.getString("array_result"))
    }

    companion object {
        /**
         * No arg and no extras are passed; the result is whatever bundle the provider answers, or
         * null.
         */
        fun getData(context: Context) = context.contentResolver.call(
            Uri.parse("content://com.samsung.android.app.fentavex.evnonor"),
            "com.samsung.android.app.evnonor.GetData", null, null)
    }
}
