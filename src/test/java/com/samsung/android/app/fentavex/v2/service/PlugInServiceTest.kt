/*
 * Checks that values saved to the store reach a consumer registered through a plug-in service, and
 * that master off resets that consumer. The store from FentavexProviderTest.startStore is shared
 * by the test and both services. The master flag is saved as true before the services exist. Each
 * service then gets onCreate before any register call. register is reached inside `with(service)`,
 * so it is only callable with a service in scope.
 */
package com.samsung.android.app.fentavex.v2.service

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.app.fentavex.common.FentavexProviderTest
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlugInServiceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun changedValueReachesTheConsumerAndMasterOffResetsIt() {
        val store = FentavexProviderTest.startStore(context)
        store.save(MasterPlugin.Property.EnabledProperty().apply { value = true })

        // The launcher's part: load the plug-ins and register what it reads.
        val master = MasterPlugInService().apply { onCreate(context, context) }
        val gesture = GesturePlugInService().apply { onCreate(context, context) }
        val enabled = MasterPlugin.Property.EnabledProperty().apply { isConnected = true }
        // Only the gesture registration below records values; this one has an empty callback and
        // takes part only as the registered master property.
        with(master) { enabled.register {} }
        val received = mutableListOf<Any>()
        val multiFinger = GesturePlugin.Property.MultiFingerGesture()
        with(gesture) { multiFinger.register { received.add(it.value) } }

        // A fresh MultiFingerGesture instance is saved, not the registered one, so delivery goes
        // by property type through the store rather than by object identity.
        store.save(GesturePlugin.Property.MultiFingerGesture().apply { value = true })
        assertEquals(listOf<Any>(true), received)

        // Master off sends false to the gesture consumer without writing it: the stored gesture
        // value below still reads true.
        store.save(MasterPlugin.Property.EnabledProperty().apply { value = false })
        assertEquals(listOf<Any>(true, false), received)
        assertEquals(true, store[GesturePlugin.Property.MultiFingerGesture()].value)
    }
}
