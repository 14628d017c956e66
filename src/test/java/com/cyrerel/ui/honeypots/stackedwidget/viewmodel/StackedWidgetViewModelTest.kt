/*
 * Drives StackedWidgetViewModel for stack 10 over an in-memory data source. The repository,
 * package events and widget host are real objects on an unconfined dispatcher, and the rest is
 * faked. Stack 10 is 2 by 2 and holds widgets 11, 12 and 13 at ranks 0 to 2, while widget 20 sits
 * outside it. Each test sets stackedWidgetId and idles the main looper so the load lands, then
 * edits the stack. It compares the view model's children with the ranks stored in the source, and
 * screen changes are captured from the faked screen manager.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.host.HostHoneyDataSource
import com.cyrerel.host.HostHoneySystemSource
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.PackageOperation
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StackedWidgetCallback
import com.cyrerel.sdk.source.entity.StackedWidgetOption
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.fake
import com.cyrerel.ui.common.model.ContainerDataRetriever
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.stackedwidget.data.StackedWidgetRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StackedWidgetViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Unconfined, so coroutines started in this scope begin at once on the calling thread.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val space = CyreRelInfo("Home")
    /**
     * Children 11 and 13 come from package a and child 12 from package b, which the
     * package-removal test relies on.
     */
    private val dataSource = HostHoneyDataSource(
        listOf(
            ItemData(id = 10, type = ItemType.STACKED_WIDGET, spanX = 2, spanY = 2, containerId = 1),
            child(11, "com.example.a/.First", 0), child(12, "com.example.b/.Second", 1), child(13, "com.example.a/.Third", 2),
            ItemData(id = 20, type = ItemType.WIDGET, component = "com.example.c/.Clock", appWidgetId = 20, spanX = 4, spanY = 1, containerId = 1)
        )
    )
    /**
     * The repository, the package operator and the widget host all share this source, so a package
     * update emitted on it reaches the view model.
     */
    private val systemSource = HostHoneySystemSource()
    private val screens = mutableListOf<HoneyState>()
    /**
     * Every faked screen manager call answers null except gotoScreenWithAnimation, whose target
     * state is recorded.
     */
    private val viewModel = StackedWidgetViewModel(
        context, StackedWidgetRepositoryImpl(dataSource, systemSource),
        fake<HoneyScreenManager> { name, args -> if (name == "gotoScreenWithAnimation") screens.add(args[0] as HoneyState) else null },
        WidgetSizeUtil(context, fake(), fake(), fake(), fake(), ContainerDataRetriever(dataSource, space, fake()), fake(), fake(), space),
        PackageEventOperator(
            context, systemSource, fake(), fake(), Dispatchers.Unconfined, scope, fake(), Dispatchers.Unconfined, dataSource, space, { fake() }
        ),
        fake(), fake(), fake(), fake(), fake(), space, fake()
    ).apply {
        gridController = GridController(context, HoneyInfo(type = "stackedwidget"), fake(), fake())
        appWidgetHost = HoneyAppWidgetHostHolder(
            context, scope, scope, Dispatchers.Unconfined, fake(), fake(), fake(), fake(), systemSource, space, fake(), fake(), dataSource, fake()
        ).currentHost
        initStackedWidgetItem(10, StackedWidgetOption(Point(2, 2), 0), null)
    }

    private fun child(id: Int, component: String, rank: Int) = ItemData(
        id = id, type = ItemType.WIDGET, component = component, appWidgetId = id, rank = rank, spanX = 2, spanY = 2,
        containerType = ContainerType.STACK_WIDGET, containerId = 10
    )

    /**
     * Runs what has been posted to the main looper so far; the assertions read state only after
     * it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun load() {
        // Setting the id is what the tests treat as loading the stack, and the idle lets the
        // posted work finish.
        viewModel.stackedWidgetId = 10
        idle()
    }

    /**
     * The view model's own list, in list order, as id and rank pairs.
     */
    private fun children() = viewModel.childItems.map { it.item.id to it.item.rank }

    /**
     * The rows stored under stack 10, sorted by rank. They match children() only when the two
     * orders agree.
     */
    private fun storedChildren() =
        dataSource.getHoneyData(ContainerType.STACK_WIDGET, 10).sortedBy { it.rank }.map { it.id to it.rank }

    @Test
    fun aPackageRemovedBeforeTheStackLoadedTakesItsWidgetsOutOnceLoaded() {
        // Package a, which holds 11 and 13, is removed while the stack is not yet loaded.
        systemSource.packageUpdates.tryEmit(PackageOperation.Removed("com.example.a", Process.myUserHandle()))
        idle()

        load()

        // After loading, only 12 is left, and it has moved from rank 1 to rank 0 both in memory
        // and in the source.
        assertEquals(listOf(12 to 0), children())
        assertEquals(listOf(12 to 0), storedChildren())
    }

    @Test
    fun aWidgetLargerThanTheStackIsCutToItsSpanAndASmallerOneKeepsItsOwnAsTheStackChanges() {
        // Child 11 is larger than the 2 by 2 stack and child 12 is smaller; child 13 matches it.
        dataSource.getHoneyData(11).apply { spanX = 4; spanY = 4 }
        dataSource.getHoneyData(12).apply { spanX = 1; spanY = 1 }
        load()

        // Only the smaller widget is flagged as having an invalid size; the larger one is not.
        assertEquals(listOf(false, true, false), viewModel.childItems.map { it.hasInvalidSize })
        // When the stack becomes 3 by 2, the two unflagged widgets take the new span while 12
        // keeps its own 1 by 1.
        viewModel.updateChildrenData(3, 2)
        assertEquals(listOf(3 to 2, 1 to 1, 3 to 2), viewModel.childItems.map { it.item.spanX to it.item.spanY })
    }

    @Test
    fun movingAWidgetInEditStoresTheNewOrderAsRanks() {
        load()

        // Moves the widget at position 2 to position 0, so 13 leads and 11 and 12 shift down. All
        // ranks are rewritten from 0 to 2.
        viewModel.changeWidget(2, 0)

        assertEquals(listOf(13 to 0, 11 to 1, 12 to 2), children())
        assertEquals(listOf(13 to 0, 11 to 1, 12 to 2), storedChildren())
    }

    @Test
    fun deletingInEditClosesTheRankGapAndTheLastWidgetGoneLeavesEdit() {
        load()

        viewModel.deleteFromEdit(11)
        // Deleting the first widget renumbers the rest from 0, and no screen changes while widgets
        // remain.
        assertEquals(listOf(12 to 0, 13 to 1), storedChildren())
        assertEquals(emptyList<HoneyState>(), screens)

        viewModel.deleteFromEdit(12)
        viewModel.deleteFromEdit(13)
        // Only emptying the stack sends the home back to its normal screen, and it does so just
        // once.
        assertEquals(listOf(HomeScreen.Normal), screens)
    }

    @Test
    fun aWidgetDraggedOutAndDroppedBackReturnsToItsPage() {
        load()

        // Dragging out 12 takes it off the list and closes the gap in the ranks.
        viewModel.onItemDragOut(1)
        assertEquals(listOf(11 to 0, 13 to 1), children())

        // Pushing the popped widget back restores it at its old position and ranks, both in memory
        // and in the source.
        viewModel.pushPoppedWidget()
        assertEquals(listOf(11 to 0, 12 to 1, 13 to 2), children())
        assertEquals(listOf(11 to 0, 12 to 1, 13 to 2), storedChildren())
    }

    @Test
    fun aWidgetDroppedOutOfATwoWidgetStackLeavesTheOtherToReplaceTheStack() {
        // Leaves a stack of two widgets, 11 and 12.
        dataSource.items.removeAll { it.id == 13 }
        val removed = mutableListOf<Pair<Int, Int?>>()
        // Records each call as the stack id paired with the id of the widget handed over, if any.
        viewModel.stackedWidgetCallback = StackedWidgetCallback { id, item -> removed.add(id to item?.id) }
        load()

        viewModel.onItemDragOut(0)
        // The drop is completed in the source: 11 now lives in container 1 as an item-group item.
        dataSource.updateItem(dataSource.getHoneyData(11).apply { containerType = ContainerType.ITEM_GROUP; containerId = 1 })
        // If removal is not reported as needed, nothing is recorded and the assertion below fails.
        if (viewModel.isStackedWidgetRemoveNeeded()) viewModel.removeStackedWidget()

        // With one widget left, stack 10 goes and 12 is handed over in its place.
        assertEquals(listOf(10 to 12), removed)
    }

    @Test
    fun aWidgetCannotBeDraggedOutWhileTheStackIsInEdit() {
        load()
        // Puts the stack in its edit state, as a finished screen change would.
        viewModel.changeHoneyStateEnd(HomeScreen.StackedWidgetEdit)

        viewModel.onItemDragOut(0)

        // Nothing was removed, because no widget is dragged out while the stack is being edited.
        assertEquals(listOf(11 to 0, 12 to 1, 13 to 2), children())
    }

    @Test
    fun aWidgetAddedToTheStackJoinsLastWithTheStackSpanAndOnlyOnce() {
        load()
        // Wraps widget 20 as a WidgetItem with its stored 4 by 1 span.
        val widget = dataSource.getHoneyData(20).let {
            object : WidgetItem {
                override val id = it.id
                override val component = it.component!!
                override val user = Process.myUserHandle()
                override val appWidgetId = it.appWidgetId
                override val restored = 0
                override var spanX = it.spanX
                override var spanY = it.spanY
                override var spannableStyle = SpannableStyle()
            }
        }

        viewModel.addWidget(null, widget, viewModel.childItems.size)
        // A second add of the same widget changes nothing.
        viewModel.addWidget(null, widget, viewModel.childItems.size)

        assertEquals(listOf(11 to 0, 12 to 1, 13 to 2, 20 to 3), children())
        val stored = dataSource.getHoneyData(20)
        // The widget is stored under stack 10 at rank 3, with its span cut from 4 by 1 to the
        // stack's 2 by 2.
        assertEquals(listOf(ContainerType.STACK_WIDGET, 10, 3, 2, 2), listOf(stored.containerType, stored.containerId, stored.rank, stored.spanX, stored.spanY))
    }

    /**
     * Swaps in the shadow below for this test only, so binding the widget id succeeds.
     */
    @Test
    @Config(shadows = [BindingAllowed::class])
    fun aWidgetThatNeedsConfiguringJoinsTheStackOnlyWhenConfigured() {
        load()
        viewModel.setUpWidgetConfigurationRunnable { true }

        viewModel.addWidget(PendingItem(0, false, ComponentName("com.example.c", "com.example.c.Clock"), 4, 1), 3)
        // Nothing joins yet, because the widget is waiting for the configuration result.
        assertEquals(3, viewModel.childItems.size)

        // A successful result adds the widget as the fourth child, rank 3, with item id 21, both
        // in memory and in the source.
        viewModel.onActivityResult(ActivityResultInfo(5, Activity.RESULT_OK, null))
        assertEquals(listOf(11 to 0, 12 to 1, 13 to 2, 21 to 3), children())
        assertEquals(listOf(11 to 0, 12 to 1, 13 to 2, 21 to 3), storedChildren())
    }

    @Test
    fun aWidgetWhoseProviderCannotBeBoundIsNotAdded() {
        load()
        // This time the configuration runnable answers false.
        viewModel.setUpWidgetConfigurationRunnable { false }

        viewModel.addWidget(PendingItem(0, false, ComponentName("com.example.c", "com.example.c.Clock"), 4, 1), 3)

        // No child is added, either in memory or in the source.
        assertEquals(listOf(11 to 0, 12 to 1, 13 to 2), children())
        assertEquals(listOf(11 to 0, 12 to 1, 13 to 2), storedChildren())
    }

    /** The home may bind any provider, as it may on a device. */
    @Implements(AppWidgetManager::class)
    class BindingAllowed : ShadowAppWidgetManager() {
        /**
         * Answers true for any id, user, provider and options, so binding never fails while this
         * shadow is active.
         */
        @Implementation
        protected fun bindAppWidgetIdIfAllowed(appWidgetId: Int, user: UserHandle, provider: ComponentName, options: Bundle): Boolean = true
    }
}
