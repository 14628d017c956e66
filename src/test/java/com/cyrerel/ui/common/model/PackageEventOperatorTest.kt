/*
 * The first test checks that after registerAppTimerEvent, an Unavailable event clears the app
 * timer icon state and calls updateApps once for each package it names. The second checks that
 * handlePackageRemoved hands back the models of the widgets placed from a removed package. All
 * sources except the timer source are empty proxy fakes.
 */
package com.cyrerel.ui.common.model

import android.content.ComponentName
import android.os.Looper
import android.os.Process
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.fake
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PackageEventOperatorTest {
    /**
     * Wraps one item so that it can pass as a model item supplier.
     */
    private class Model(override val item: BaseItem?) : ModelItemSupplier

    @Test
    fun anUnavailablePackageClearsTimerStatesAndUpdatesEachNamedPackage() {
        // With no replay and no buffer, emit only reaches collectors that are already subscribed,
        // so the registration has to come before the emit.
        val events = MutableSharedFlow<PackageOperation>()
        val updated = mutableListOf<String>()
        // getEvent hands out the shared flow, and updateApps records its third argument, the
        // package name, in call order.
        val timerSource = fake<AppTimerDataSource> { name, args ->
            when (name) {
                "getEvent" -> events
                "updateApps" -> updated.add(args[2] as String)
                else -> null
            }
        }
        // Unconfined dispatching runs the collection inline, so the event is handled within emit.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val operator = PackageEventOperator<Model>(
            ApplicationProvider.getApplicationContext(), fake(), fake(), fake(), Dispatchers.Unconfined, scope,
            fake(), Dispatchers.Unconfined, fake(), CyreRelInfo("HomeOnly"), { timerSource }
        )
        val user = Process.myUserHandle()
        val app = AppItem(
            id = 1, icon = MutableLiveData(null), label = MutableLiveData("Clock"), badgeCount = MutableLiveData(0),
            component = ComponentKey(ComponentName("com.example.clock", "com.example.clock.Main"), user, 0)
        )
        // Subscribes to the timer event flow before the icon state is set and the event sent.
        operator.registerAppTimerEvent(listOf(Model(app)), scope)
        app.iconState.value = IconState.APP_TIMER_ENABLED

        // Two packages are named, but only the clock app has a model. The mail package is still
        // expected to reach updateApps.
        runBlocking { events.emit(PackageOperation.Unavailable(arrayOf("com.example.clock", "com.example.mail"), user, false)) }
        // Runs any main-thread work posted while the event was handled, before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(IconState.NONE, app.iconState.value)
        // Order matters: the calls are expected in the order of the event's package array.
        assertEquals(listOf("com.example.clock", "com.example.mail"), updated)
    }

    @Test
    fun aRemovedPackageTakesItsPlacedWidgetsOut() {
        // The timer source supplier returns a new empty fake, because this test never touches
        // timer events.
        val operator = PackageEventOperator<Model>(
            ApplicationProvider.getApplicationContext(), fake(), fake(), fake(), Dispatchers.Unconfined, CoroutineScope(Dispatchers.Unconfined),
            fake(), Dispatchers.Unconfined, fake(), CyreRelInfo("Home"), { fake() }
        )
        val user = Process.myUserHandle()
        // The component's package, the part before the slash, is the package removed below.
        val widget = Model(object : WidgetItem {
            override val id = 5
            override val component = "com.example.clock/.ClockWidget"
            override val user = Process.myUserHandle()
            override val appWidgetId = 5
            override val restored = 0
            override var spanX = 2
            override var spanY = 2
            override var spannableStyle = SpannableStyle()
        })
        var removed = emptyList<Model>()

        operator.handlePackageRemoved(listOf(widget), PackageOperation.Removed("com.example.clock", user)) { removed = it }

        // assertSame and single() require exactly one removed model, and it must be the same
        // instance that was passed in.
        assertSame(widget, removed.single())
    }
}
