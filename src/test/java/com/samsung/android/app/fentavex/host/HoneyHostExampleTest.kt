package com.samsung.android.app.fentavex.host

import android.app.Application
import androidx.activity.ComponentActivity
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs the honey host example: mvn -o -q -B -pl app test -Dtest=HoneyHostExampleTest
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HoneyHostExampleTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val stack = ItemData(id = 10, type = ItemType.STACKED_WIDGET, spanX = 2, spanY = 2, rank = 0, containerId = 1)
    private val widgets = listOf(1, 2).map { rank ->
        ItemData(
            id = 10 + rank, type = ItemType.WIDGET, component = "com.example/.Widget$rank", appWidgetId = rank,
            spanX = 2, spanY = 2, rank = rank - 1, containerType = ContainerType.STACK_WIDGET, containerId = 10
        )
    }
    private val host = HoneyHostExample(activity, listOf(stack) + widgets).apply { connect() }

    @Test
    fun anUnknownHoneyTypeIsNotCreated() {
        val error = assertThrows(IllegalStateException::class.java) { host.show("unknown") }
        assertEquals("unknown Honey is not created", error.message)
    }
}
