/*
 * Drives HoneyHostExample under Robolectric through a widget stack, a workspace holding a stack,
 * the sticker list and the widget search provider, and checks what each shows, stores or returns.
 * Every test gets a fresh activity built with activity contexts and a host connected over a data
 * source. That source holds a stack with id 10 and two widgets: ids 11 and 12, appWidgetIds 1 and
 * 2, ranks 0 and 1. Two shadows replace framework behaviour. OneAppWidgetService answers widget
 * info from one static map that bind fills, so a test calls bind before showing a stack.
 * TabHostWithItsOwnWidget finds a TabHost's TabWidget by id. The search tests install providers on
 * the app's own package and query WidgetSearchProvider through the content resolver.
 */
package com.samsung.android.app.fentavex.host

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import android.widget.TabWidget
import android.widget.GridView
import androidx.activity.ComponentActivity
import androidx.core.view.children
import java.time.Duration
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.host.HostGraph
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.AddStickerItemEventData
import com.cyrerel.sdk.source.entity.AddToStackedWidgetEventData
import com.cyrerel.sdk.source.entity.StackedWidgetCallback
import com.cyrerel.sdk.source.entity.StackedWidgetOption
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetSearchProvider
import com.cyrerel.common.utils.ApplicationSearchHelper
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridCellLayout
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetEditContainerBinding
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetContainerBinding
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetPot
import com.cyrerel.ui.honeypots.stickerlist.R
import com.cyrerel.ui.honeypots.stickerlist.databinding.StickerListViewBinding
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowTabHost

/**
 * Runs the honey host example: mvn -o -q -B -pl app test -Dtest=HoneyHostExampleTest
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostGraph.HostApplication::class, shadows = [HoneyHostExampleTest.TabHostWithItsOwnWidget::class])
class HoneyHostExampleTest {
    /**
     * The property is set only while this one activity is built and is cleared in finally, so it
     * does not stay set for later tests even if setup throws.
     */
    private val activity = try { // a device's activity context has its display: Robolectric gives it when asked
        System.setProperty("robolectric.createActivityContexts", "true")
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    } finally {
        System.clearProperty("robolectric.createActivityContexts")
    }
    /**
     * The stack sits in container 1 with a 2 by 2 span. The swipe test expects its stored rank to
     * become the page it was left on.
     */
    private val stack = ItemData(id = 10, type = ItemType.STACKED_WIDGET, spanX = 2, spanY = 2, rank = 0, containerId = 1)
    /**
     * Ranks 1 and 2 become widgets with ids 11 and 12, appWidgetIds 1 and 2 and ranks 0 and 1.
     * Each belongs to the stack through containerType STACK_WIDGET and containerId 10.
     */
    private val widgets = listOf(1, 2).map { rank ->
        ItemData(
            id = 10 + rank, type = ItemType.WIDGET, component = "com.example/.Widget$rank", appWidgetId = rank,
            spanX = 2, spanY = 2, rank = rank - 1, containerType = ContainerType.STACK_WIDGET, containerId = 10
        )
    }
    /**
     * JUnit builds a new instance for each test, so connect runs once per test over fresh data.
     */
    private val host = HoneyHostExample(activity, listOf(stack) + widgets).apply { connect() }

    /**
     * Runs the tasks on the paused main looper that are already due, without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Point(2, 2) matches the stack's span, and page is the page to open on. The cast fails if the
     * host makes some other type for "stackedwidget".
     */
    private fun showStack(page: Int = 0): StackedWidgetPot = host.show(
        "stackedwidget", stack.id, listOf(StackedWidgetCallback(), StackedWidgetOption(Point(2, 2), page))
    ) as StackedWidgetPot

    @Test
    @Config(shadows = [OneAppWidgetService::class])
    fun theStackShowsItsWidgetsAndSwitchesBetweenThem() {
        // Binds both widgets, so getAppWidgetInfo answers for appWidgetIds 1 and 2.
        OneAppWidgetService.bind(activity, widgets)
        val pot = showStack()
        idle()
        val widgetPages = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(pot.view)!!.stackedWidgetContent
        assertEquals(2, widgetPages.childCount)
        // Children follow rank order: appWidgetId 1 (rank 0) comes before appWidgetId 2 (rank 1).
        assertEquals(listOf(1, 2), pot.stackedWidgetViewModel.childItems.map { (it.widgetView as WidgetHostViewContainer).appWidgetId })

        val down = SystemClock.uptimeMillis() // a swipe to the left, as a finger does
        // Five events 16 ms apart move x from 250 to 60, 190 pixels to the left, and end with
        // ACTION_UP at the last point. The assertions expect this to land on page 1.
        listOf(MotionEvent.ACTION_DOWN to 250f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 120f,
            MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f).forEachIndexed { step, (action, x) ->
            pot.view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16L, action, x, 100f, 0))
        }
        // Two seconds of looper time let the scroll animation run through its duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        repeat(2) { widgetPages.computeScroll() } // what the frames' draws do: Robolectric draws none
        idle()
        // The page shows in the view model and in the stored rank of the stack, which is where the
        // next test's stack is opened from.
        assertEquals(1, pot.stackedWidgetViewModel.currentPage)
        assertEquals(1, host.dataSource.getHoneyData(stack.id).rank)
    }

    @Test
    @Config(shadows = [OneAppWidgetService::class])
    fun theStackOpensOnThePageItWasLeftOn() {
        OneAppWidgetService.bind(activity, widgets)
        // Page 1 is passed in through StackedWidgetOption, and once idle the container's
        // currentPage must match it.
        val pot = showStack(page = 1)
        idle()
        assertEquals(1, DataBindingUtil.getBinding<StackedWidgetContainerBinding>(pot.view)!!.stackedWidgetContent.currentPage)
    }

    @Test
    @Config(shadows = [OneAppWidgetService::class])
    fun aWidgetWhoseProviderIsGoneLeavesTheStackAndTheNextMovesUp() {
        // Only appWidgetId 2 is bound, so widget 11 has no provider info. The stack keeps widget
        // 12, and its stored rank drops from 1 to 0.
        OneAppWidgetService.bind(activity, widgets.drop(1))
        val pot = showStack()
        idle()
        assertEquals(listOf(12), pot.stackedWidgetViewModel.childItems.map { it.item.id })
        assertEquals(listOf(12 to 0), host.dataSource.getHoneyData(ContainerType.STACK_WIDGET, stack.id).map { it.id to it.rank })
    }

    @Test
    @Config(shadows = [OneAppWidgetService::class])
    fun aWidgetDroppedOnTheStackOpensTheStacksEditOverTheFadedWorkspaceAndTheStackShowsItAfter() {
        // Two more widgets in container 1, ids 13 and 14 with appWidgetIds 3 and 4: one is dropped
        // with the edit opened, the other is added without it.
        val (dropped, added) = listOf(3, 4).map { ItemData(id = 10 + it, type = ItemType.WIDGET, component = "com.example/.Widget$it", appWidgetId = it, spanX = 2, spanY = 2, containerId = 1) }
        OneAppWidgetService.bind(activity, widgets + dropped + added)
        // Group 2 is a page of the workspace (container 1), and the next line moves the stack from
        // the workspace onto that page.
        host.dataSource.groups.add(ItemGroupData(id = 2, type = HoneyType.PAGE.type, containerId = 1, rank = 0)) // a workspace page with the stack
        host.dataSource.items.replaceAll { if (it.id == stack.id) it.copy(containerId = 2, positionY = 300) else it }
        val workspace = host.show(HoneyType.WORKSPACE.type, id = 1)
        // idleUntil gives back the block's value once it is non-null; here that is the stack's
        // content once it holds two pages.
        val pages = host.idleUntil { // the page's stack, with both widgets
            workspace.view.all().firstNotNullOfOrNull { it as? FreeGridCellLayout }?.getChildWithId(stack.id)
                ?.let { DataBindingUtil.getBinding<StackedWidgetContainerBinding>(it) }?.stackedWidgetContent?.takeIf { it.childCount == 2 }
        }
        @Suppress("UNCHECKED_CAST") // what the free grid emits when a new widget is dropped on the stack (or added without its edit)
        val addToStack = { widget: ItemData, openEdit: Boolean -> (host.sharedData.sharedEvents.getValue("AddToStackedWidget") as MutableSharedFlow<Any>).tryEmit(AddToStackedWidgetEventData(
            stack.id, null, FreeGridItem.Widget(widget.id, widget.appWidgetId, widget.component!!, 2, 2, 1, 0, 0, Process.myUserHandle()), openEdit
        )) }
        // With openEdit true, the stack's edit screen is expected to open over the workspace.
        addToStack(dropped, true)
        // The edit is searched for across the whole window from the decor view, since it is not
        // inside the workspace's view tree.
        val edit = host.idleUntil { // the stack's edit, in the window
            activity.window.decorView.all().firstNotNullOfOrNull { DataBindingUtil.getBinding<ViewDataBinding>(it) as? StackedWidgetEditContainerBinding }
        }
        idle()
        assertEquals(HomeScreen.StackedWidgetEdit, host.screenManager.state)
        // Every ancestor of the edit, up to the root, must be opaque and visible, so a faded or
        // hidden parent fails the test.
        generateSequence<View>(edit.root) { it.parent as? View }.forEach { assertEquals(1f, it.alpha); assertEquals(View.VISIBLE, it.visibility) }
        assertEquals(4, edit.stackedWidgetEditPageIndicator.tabCount) // the three widgets' pages and the add page

        // Lists the appWidgetIds under each page of the stack, in page order; for example, three
        // pages with one widget each give [[1], [2], [3]].
        val shownIds = { pages.children.map { page -> page.all().filterIsInstance<WidgetHostViewContainer>().map { it.appWidgetId }.toList() }.toList() }
        val shownOnceMade = { pageCount: Int -> // a page off the current one makes its widget in the background
            runCatching { host.idleUntil { shownIds().takeIf { it.size == pageCount && it.all(List<Int>::isNotEmpty) } } }.getOrElse { shownIds() }
        }
        host.screenManager.gotoScreen(HomeScreen.Normal) // the launcher's back
        assertEquals(listOf(listOf(1), listOf(2), listOf(3)), shownOnceMade(3)) // each widget on its page, in rank order
        // With openEdit false, the widget joins the stack without the edit and is expected as a
        // fourth page.
        addToStack(added, false)
        assertEquals(listOf(listOf(1), listOf(2), listOf(3), listOf(4)), shownOnceMade(4))
    }

    /**
     * Pre-order and depth-first: a view comes before its descendants, so firstNotNullOfOrNull
     * finds the outermost match.
     */
    private fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi") // a phone's screen: stickers are placed from its centre
    fun theStickerListListsTheStickersAndPickingOnePlacesIt() {
        val honey = host.show("stickerlist")
        // The first tab holds only the text tab's download button; the last one holds the frames.
        val pager = DataBindingUtil.getBinding<StickerListViewBinding>(honey.view)!!.stickerViewpager
        // Each pass jumps the pager to its last tab without smooth scrolling, and returns that
        // tab's grid once it has more than one child, because child 1 is clicked below.
        val grid = host.idleUntil {
            pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
                ?.itemView?.findViewById<GridView>(R.id.sticker_gridview)?.takeIf { it.childCount > 1 }
        }

        // Picks the grid's second child.
        grid.getChildAt(1).performClick()
        idle()
        // single requires exactly one event in the replay cache; its x must lie past the screen's
        // left edge.
        val event = host.sharedData.sharedEvents.getValue("AddStickerItem").replayCache.single() as AddStickerItemEventData
        assertTrue(event.position.x > 0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes art as a device does (the legacy mode makes a bitmap of anything)
    fun theStickerListFinishesLoadingAndItsTextTabShowsItsItems() {
        val honey = host.show("stickerlist")
        val binding = DataBindingUtil.getBinding<StickerListViewBinding>(honey.view)!!
        // Waits until loading is false, then returns the index of the category named "TEXT".
        val textTab = host.idleUntil { binding.vm!!.takeUnless { it.loading.value }?.stickerListData?.indexOfFirst { it.categoryName == "TEXT" } }
        assertEquals(HomeScreen.StickerList, host.screenManager.state)
        val pager = binding.stickerViewpager
        // The test passes once the text tab's grid has at least one child, so idleUntil serves as
        // the assertion here.
        host.idleUntil {
            pager.setCurrentItem(textTab, false)
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(textTab)
                ?.itemView?.findViewById<GridView>(R.id.sticker_gridview)?.takeIf { it.childCount > 0 }
        }
    }

    @Test
    fun theStickerListDropsTheTabAndPageOfARemovedLastTab() {
        val binding = DataBindingUtil.getBinding<StickerListViewBinding>(host.show("stickerlist").view)!!
        // tabs is the view model's own list, so removing from it below is what the tab row and
        // pager have to follow.
        val tabs = host.idleUntil { binding.vm!!.takeUnless { it.loading.value }?.stickerListData }

        // After the last tab is removed and the looper idles, the tab row's ids and the adapter's
        // count must match the remaining tabs.
        tabs.removeAt(tabs.lastIndex)
        idle()

        assertEquals(tabs.map { it.id }, binding.tabLl.children.map { it.id }.toList())
        assertEquals(tabs.size, binding.stickerViewpager.adapter!!.itemCount)
    }

    @Test
    fun anUnknownHoneyTypeIsNotCreated() {
        // The message is compared word for word, so changing the host's error text breaks this
        // test.
        val error = assertThrows(IllegalStateException::class.java) { host.show("unknown") }
        assertEquals("unknown Honey is not created", error.message)
    }

    @Test
    fun theWidgetSearchAnswersAWordWithTheHostsMatchingWidgets() {
        listOf("World clock", "Weather").forEach { label -> // widgets installed on the device, of the app's package
            shadowOf(AppWidgetManager.getInstance(activity)).addInstalledProvider(AppWidgetProviderInfo().apply {
                // The class name is the package plus the label's letters, so "World clock" gives a
                // class name ending in ".Worldclock".
                provider = ComponentName(activity.packageName, "${activity.packageName}.${label.filter(Char::isLetter)}")
                providerInfo = ActivityInfo().apply {
                    packageName = provider.packageName
                    name = provider.className
                    nonLocalizedLabel = label
                    applicationInfo = activity.applicationInfo
                }
            })
        }
        // Queries WidgetSearchProvider's authority with the word as the query parameter; the !!
        // fails the test if the provider returns no cursor.
        fun search(word: String) = activity.contentResolver.query(
            Uri.parse("content://${WidgetSearchProvider.WIDGET_SEARCH_PROVIDER_AUTHORITIES}?query=$word"), null, null, null, null
        )!!

        // Only "World clock" matches "clock". Its row carries that label as sublabel and "1" as
        // count.
        search("clock").use { rows ->
            assertEquals(1, rows.count)
            rows.moveToFirst()
            assertEquals("World clock", rows.getString(rows.getColumnIndexOrThrow("sublabel")))
            assertEquals("1", rows.getString(rows.getColumnIndexOrThrow("count")))
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run) // the pipe's writer is done before it is read
            // The row's icon_uri is opened through the same resolver and must decode to a bitmap.
            val icon = activity.contentResolver.openInputStream(Uri.parse(rows.getString(rows.getColumnIndexOrThrow("icon_uri"))))!!
            assertNotNull(icon.use(BitmapFactory::decodeStream))
        }
        // A word that matches no installed widget gives an empty cursor, not null.
        search("piano").use { rows -> assertEquals(0, rows.count) }
    }

    /** Installs the widgets "World clock" and "Weather" of the app's package, the details of each from [info]. */
    private fun installWidgets(info: (label: String) -> ActivityInfo = { ActivityInfo().apply { nonLocalizedLabel = it } }) =
        listOf("World clock", "Weather").forEach { label ->
            shadowOf(AppWidgetManager.getInstance(activity)).addInstalledProvider(AppWidgetProviderInfo().apply {
                provider = ComponentName(activity.packageName, "${activity.packageName}.${label.filter(Char::isLetter)}")
                // info(label) supplies the ActivityInfo, so a test can pass one with its own
                // loadLabel. Package, class and application are filled in afterwards for every
                // label.
                providerInfo = info(label).apply {
                    packageName = provider.packageName
                    name = provider.className
                    applicationInfo = activity.applicationInfo
                }
            })
        }

    @Test
    fun overlappingWidgetSearchesEachAnswerOnlyTheirOwnWord() {
        // firstSearchReading opens once the first search is inside loadLabel, and goOn lets that
        // search continue.
        val firstSearchReading = CountDownLatch(1)
        val goOn = CountDownLatch(1)
        // held lets only the first loadLabel call block, across both labels and both searches.
        val held = AtomicBoolean(true)
        installWidgets { label ->
            object : ActivityInfo() {
                override fun loadLabel(pm: PackageManager): CharSequence { // the first search waits here, its list cleared
                    // getAndSet flips the flag in one step, so only one thread can take the hold
                    // even if two call at once.
                    if (held.getAndSet(false)) { firstSearchReading.countDown(); goOn.await() }
                    return label
                }
            }
        }
        fun rows(word: String) = activity.contentResolver.query(
            Uri.parse("content://${WidgetSearchProvider.WIDGET_SEARCH_PROVIDER_AUTHORITIES}?query=$word"), null, null, null, null
        )!!.use { it.count }
        var clocks = -1
        var weathers = -1
        // The first search runs on its own thread and is paused inside loadLabel before the second
        // search starts.
        val first = thread { clocks = rows("clock") }
        firstSearchReading.await()
        val second = thread { weathers = rows("weather") }
        while (second.isAlive && second.state != Thread.State.BLOCKED) Thread.sleep(10) // done, or waiting for the first
        goOn.countDown()
        first.join()
        second.join()
        // Each search must count only its own match, one clock and one weather, whichever thread
        // finishes first.
        assertEquals(1 to 1, clocks to weathers)
    }

    @Test
    fun aWidgetSearchLeavesAllTheWidgetsOfTheAppsItListsForTheNextSearch() {
        // Uses the default ActivityInfo for each label, with only the label set.
        installWidgets()
        shadowOf(activity.application.contentResolver).setCursor(RoboCursor().apply { // the finder's app search finds the app
            setColumnNames(ApplicationSearchHelper.APPLICATION_PROVIDER_COLUMNS.toList())
            // One row, whose first value is the app's own package name.
            setResults(arrayOf(arrayOf(activity.packageName, "0", "")))
        })
        // Gets widgetProviderUtils through the provider's Hilt entry point.
        val widgets = EntryPointAccessors.fromApplication(activity, WidgetSearchProvider.WidgetSearchProviderEntryPoint::class.java)
            .widgetProviderUtils()
        runBlocking { widgets.getSearchedWidgets("clock") } // lists the app for its "World clock" alone
        // After the clock search, the weather lookup must still see both of the app's widgets, not
        // only the one the clock search matched.
        assertEquals(2, widgets.getSearchResultsByBixby("weather").single().widgetData.size)
    }

    /** A device has one app widget service; Robolectric keeps bound widgets per AppWidgetManager (per context). */
    @Implements(AppWidgetManager::class)
    class OneAppWidgetService : ShadowAppWidgetManager() {
        /**
         * Answers from the shared static map instead of a per-manager list, so every context's
         * AppWidgetManager sees the same bindings; an unbound id gives null.
         */
        @Implementation
        override fun getAppWidgetInfo(appWidgetId: Int): AppWidgetProviderInfo? = bound[appWidgetId]

        companion object {
            /**
             * Static, so it outlives each test; bind clears it before filling it.
             */
            val bound = HashMap<Int, AppWidgetProviderInfo>()

            /** Binds [widgets] to installed providers (the providers' package's code and resources are [context]'s). */
            fun bind(context: Context, widgets: List<ItemData>) {
                bound.clear()
                widgets.forEach { widget ->
                    bound[widget.appWidgetId] = AppWidgetProviderInfo().apply {
                        // component is a flattened name such as "com.example/.Widget1", where the
                        // leading dot makes the class relative to the package.
                        provider = ComponentName.unflattenFromString(widget.component)
                        providerInfo = ActivityInfo().apply {
                            packageName = provider.packageName
                            name = provider.className
                            applicationInfo = context.applicationInfo
                        }
                        // A framework layout gives each widget a view to inflate without needing
                        // resources of its own.
                        initialLayout = android.R.layout.simple_list_item_1
                    }
                }
            }
        }
    }

    /** Robolectric's TabHost finds its TabWidget only through an Activity context; a honey's context is the plug-in's. */
    @Implements(TabHost::class)
    class TabHostWithItsOwnWidget : ShadowTabHost() {
        /**
         * The real TabHost this shadow stands for, injected by Robolectric.
         */
        @RealObject private lateinit var tabHost: TabHost

        /**
         * Looks up the child with the framework's tabs id inside the host itself, whatever context
         * the host was made with.
         */
        @Implementation
        override fun getTabWidget(): TabWidget = tabHost.findViewById(android.R.id.tabs)
    }
}
