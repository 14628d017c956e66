/*
 * Tests the app's content provider, which serves the plug-in property store through call().
 * Properties travel in bundles as encoded SerializableProperty values, and the arg names the
 * operation (SAVE, LOAD, NOTIFY). bulk_load is instead a method name, used together with a list of
 * keys. Each test restarts the store through startStore, so values and listeners from earlier
 * tests don't carry over.
 */
package com.samsung.android.app.fentavex.common

import android.app.Application
import android.content.ContentResolver
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FentavexProviderTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val resolver: ContentResolver get() = context.contentResolver

    @Before
    fun setUp() {
        startStore(context)
    }

    /**
     * Encodes the property under SerializableProperty's simple class name, the key used for
     * single-property calls in both directions.
     */
    private fun V2Plugin.BaseProperty.extras() = Bundle().apply {
        putSerializable(V2Plugin.SerializableProperty::class.simpleName, encoding())
    }

    /**
     * Throws when the bundle holds no SerializableProperty under key.
     */
    private fun Bundle.property(key: String?) =
        getSerializable(key, V2Plugin.SerializableProperty::class.java)!!.decoding()

    @Test
    fun saveLoadBulkLoadAndNotifyGoThroughTheStore() {
        val hotseat = HomePlugin.Property.HotseatMaxCount().apply { value = 7 }
        // The value is saved through the provider, then read straight from the store to show the
        // call reached it.
        resolver.call(hotseat.uri, "", "SAVE", hotseat.extras())
        assertEquals(7, PlugInPropertyDataSource.getInstance(context)[HomePlugin.Property.HotseatMaxCount()].value)

        val loaded = resolver.call(hotseat.uri, "", "LOAD", HomePlugin.Property.HotseatMaxCount().extras())!!
        assertEquals(7, loaded.property(V2Plugin.SerializableProperty::class.simpleName).value)

        // HomeGrid's value is a Grid, updated in place to 5,7 before it is saved.
        val grid = HomePlugin.Property.HomeGrid().apply { (value as V2Plugin.PropertyData.Grid).update(5, 7) }
        PlugInPropertyDataSource.getInstance(context).save(grid)
        val request = HomePlugin.Property.HomeGrid()
        // Each requested key is sent both as a bundle entry and in item_keys; the answer holds
        // each property under its own key.
        val bulk = resolver.call(V2Plugin.BASE_URI, "bulk_load", "test", Bundle().apply {
            putSerializable(request.key, request.encoding())
            putStringArrayList("item_keys", arrayListOf(request.key))
        })!!
        assertEquals("5,7", bulk.property(request.key).grid.toString())

        // notified is checked right after the call returns, so the listener must run within the
        // NOTIFY call.
        var notified = false
        PlugInPropertyDataSource.getInstance(context)
            .registerPropertyNotifyListener(BackupPlugin.Property.Restore.Completed()) { notified = true }
        resolver.call(BackupPlugin.Property.Restore.Completed().uri, "", "NOTIFY", BackupPlugin.Property.Restore.Completed().extras())
        assertTrue(notified)
    }

    @Test
    fun valueOfTheWrongTypeIsNotSaved() {
        val showHotseat = HomePlugin.Property.HotseatShow().apply { value = false }
        PlugInPropertyDataSource.getInstance(context).save(showHotseat)

        // A BOOLEAN property whose value is the string "yes".
        val wrong = V2Plugin.EncodedProperty(showHotseat.key, V2Plugin.PropertyType.BOOLEAN, false, "yes")
        val answer = resolver.call(showHotseat.uri, "", "SAVE", Bundle().apply {
            putSerializable(V2Plugin.SerializableProperty::class.simpleName, wrong)
        })

        // The mistyped save answers null, and the stored false stays as it was.
        assertNull(answer)
        assertEquals(false, PlugInPropertyDataSource.getInstance(context)[HomePlugin.Property.HotseatShow()].value)
    }

    companion object {
        /**
         * What the app does at start (device defaults) and the provider; the store is a process-wide
         * singleton, so each test starts it again on its own application.
         */
        fun startStore(context: Application): PlugInPropertyOperator {
            // Defaults are set up before the store is created, as at app start.
            V2Plugin.DefaultValueSupplier.init(context)
            // Clearing the private static instance field makes getInstance build a new store bound
            // to this application.
            PlugInPropertyDataSource::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            // Registered under the authority of BASE_URI, which the property URIs use.
            Robolectric.setupContentProvider(FentavexProvider::class.java, V2Plugin.BASE_URI.authority!!)
            return PlugInPropertyDataSource.getInstance(context)
        }
    }
}
