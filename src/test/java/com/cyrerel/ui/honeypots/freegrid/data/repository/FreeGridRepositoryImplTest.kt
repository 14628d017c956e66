/*
 * Exercises FreeGridRepositoryImpl against an in-memory HostHoneyDataSource that holds workspace
 * group 1 with pages 10, 11 and 12 and a few items on them. The tests cover inserting and deleting
 * pages by rank, placing inserted and updated items, moving an item into a folder, and pruning
 * hidden apps whose package is gone. They also stream page loads as Outcome values. Every scope
 * and dispatcher is Dispatchers.Unconfined, so flows collected with runBlocking and toList finish
 * on the test thread. JUnit builds a fresh instance per test, so each test starts from the same
 * data.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import android.content.Context
import android.graphics.Point
import android.os.Process
import android.util.SparseIntArray
import androidx.test.core.app.ApplicationProvider
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.host.HostHoneyDataSource
import com.cyrerel.host.HostHoneySystemSource
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.PackageSource
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.common.fake
import com.cyrerel.ui.common.preference.BasePreferenceDataSource
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.ItemPositionData
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FreeGridRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * mapIndexed gives page ids 10, 11 and 12 the ranks 0, 1 and 2.
     */
    private val pages = listOf(10, 11, 12).mapIndexed { rank, id -> ItemGroupData(id, HoneyType.PAGE.type, 1, rank = rank) }
    /**
     * The seed data: folder 20 sits on page 11 and holds app 21. Single widgets are 22 on page 11,
     * 23 on page 12 and 24 on page 10. Stack 25 sits on page 10 at 70,80, spans 4 by 2 with rank
     * 305, and holds only widget 26, set to STACK_WIDGET at rank 0.
     */
    private val dataSource = HostHoneyDataSource(
        listOf(
            ItemData(id = 20, type = ItemType.FOLDER, containerId = 11),
            ItemData(id = 21, type = ItemType.APP, containerType = ContainerType.FOLDER, containerId = 20),
            widgetData(22, 11), widgetData(23, 12), widgetData(24, 10),
            ItemData(id = 25, type = ItemType.STACKED_WIDGET, rank = 305, positionX = 70, positionY = 80, spanX = 4, spanY = 2, containerId = 10),
            widgetData(26, 25).apply { containerType = ContainerType.STACK_WIDGET; rank = 0 }
        ),
        listOf(ItemGroupData(1, HoneyType.WORKSPACE.type, -1)) + pages
    )
    /**
     * Reports the main display and -1 for the cover sync plus page rank; every other member
     * returns null.
     */
    private val coverSync = fake<CoverSyncHelper> { name, _ ->
        when (name) {
            "getCurrentDisplay" -> DisplayType.MAIN
            "getCoverSyncPlusPageRank" -> -1
            else -> null
        }
    }
    private val preferences = object : BasePreferenceDataSource(context, "freegrid_repository_test", scope) {
        override suspend fun migrate() {}
    }
    /**
     * The constructor takes the scope, dispatcher, preferences and widget host holder. The
     * remaining collaborators are properties assigned in also, and containerId 1 matches the
     * workspace group.
     */
    private val repository = FreeGridRepositoryImpl(
        scope, Dispatchers.Unconfined, preferences,
        HoneyAppWidgetHostHolder(
            context, scope, scope, Dispatchers.Unconfined, fake(), preferences, coverSync, fake(), HostHoneySystemSource(),
            CyreRelInfo("Home"), fake(), fake(), dataSource, fake()
        ),
        { fake() }
    ).also {
        it.context = context
        it.honeyDataSource = dataSource
        it.coverSyncHelper = coverSync
        it.cyreRelPackageSource = fake()
        it.dataSanitizer = fake()
        it.defaultDispatcher = Dispatchers.Unconfined
        it.containerId = 1
    }

    private fun widgetData(id: Int, containerId: Int) =
        ItemData(id = id, type = ItemType.WIDGET, component = "com.example/.Clock$id", appWidgetId = id, spanX = 1, spanY = 1, containerId = containerId)

    /**
     * Widget 30 is 2 by 1 at 40,50 with scale 0.5 and elevation 4; only its page varies between
     * tests.
     */
    private fun widget(pageId: Int) = FreeGridItem.Widget(
        id = 30, appWidgetId = 7, component = "com.example/.Clock", spanX = 2, spanY = 1, pageId = pageId, x = 40, y = 50,
        user = Process.myUserHandle()
    ).apply { scale = 0.5f; elevation = 4 }

    /**
     * Turns the rank-to-page-id pairs into a map so the whole page order compares in one
     * assertion.
     */
    private fun SparseIntArray.toMap() = (0 until size()).associate { keyAt(it) to valueAt(it) }

    @Test
    fun aPageInsertedAtARankPushesThatRankAndTheLaterOnesUp() {
        // Worked: the new page takes rank 1, pushing page 11 to rank 2 and page 12 to rank 3.
        val page = repository.insertPageByRank(1, "test")

        assertEquals(mapOf(0 to 10, 1 to page.id, 2 to 11, 3 to 12), repository.getAllPages().toMap())
    }

    @Test
    fun deletingAPageDeletesItsItemsWithFolderChildrenAndPullsLaterPagesDown() {
        // Deleting rank 1 removes page 11 with folder 20, its child 21 and widget 22, then pulls
        // page 12 from rank 2 down to rank 1.
        repository.deletePageByRank(1, "test")

        assertEquals(listOf(23, 24, 25, 26), dataSource.getAllHoneyData().map { it.id })
        assertEquals(mapOf(0 to 10, 1 to 12), repository.getAllPages().toMap())
    }

    @Test
    fun anItemAddedForAPageThatIsGoneGoesOntoANewLastPage() {
        // Page 99 does not exist, so the widget goes onto a new page at rank 3, after the three
        // seeded ones.
        repository.insert(widget(pageId = 99))

        val newPage = repository.getAllPages().get(3)
        val stored = dataSource.getHoneyData(30)
        // Position 40,50 and spanX 2 carry over, and the elevation of 4 is stored in rank.
        assertEquals(listOf(newPage, 40, 50, 2, 4), listOf(stored.containerId, stored.positionX, stored.positionY, stored.spanX, stored.rank))
    }

    @Test
    fun anUpdatedItemTakesItsNewPagePlacementScaleAndElevation() {
        // The row is seeded straight into page 10 so that update has an existing record to change.
        dataSource.insertItem(widget(pageId = 10).toItemData(10))

        // Worked: moving to page 12 at 5,6 with scale 2 and elevation 1 stores containerId 12,
        // position 5,6, rank 1 and scale 2.
        repository.update(widget(pageId = 12).apply { setPos(5, 6); scale = 2f; elevation = 1 })

        val stored = dataSource.getHoneyData(30)
        assertEquals(listOf(12, 5, 6, 1), listOf(stored.containerId, stored.positionX, stored.positionY, stored.rank))
        assertEquals(2f, stored.scale)
    }

    @Test
    fun anItemMovedIntoANewFolderTakesItsPlaceThere() {
        // Widget 22 ends up with containerType FOLDER, container 20 and rank 2, matching the last
        // three arguments.
        repository.update(22, 20, 2, ContainerType.FOLDER)

        val stored = dataSource.getHoneyData(22)
        assertEquals(listOf(ContainerType.FOLDER, 20, 2), listOf(stored.containerType, stored.containerId, stored.rank))
    }

    @Test
    fun aHiddenAppOfARemovedPackageIsDeletedOnceItIsNoLongerInstalled() {
        // For profile 0, only the mail activity is reported as installed.
        val installed = ComponentKey("com.example.mail/.Main", 0)
        // Three hidden apps get ids 40, 41 and 42 and a containerId of -1, so they sit on no page.
        val hidden = listOf("com.example.clock/.Main", "com.example.mail/.Main", "com.example.other/.Main")
            .mapIndexed { index, component -> ItemData(id = 40 + index, type = ItemType.APP, component = component, profileId = 0, hidden = HiddenType.USER, containerId = -1) }
        hidden.forEach(dataSource::insertItem)
        var reloads = 0
        // getPackageSource answers with a package source whose getActivityList returns only the
        // mail component.
        repository.honeySystemSource = fake<HoneySystemSource> { name, _ ->
            if (name == "getPackageSource") fake<PackageSource> { member, _ -> if (member == "getActivityList") listOf(installed) else null } else null
        }
        repository.cyreRelPackageSource = fake { name, _ -> if (name == "reloadHiddenItems") reloads++; null }

        // Only row 40 goes: it matches the named package and is not installed. Mail stays because
        // it is installed, and other stays because it is a different package.
        repository.deleteInvalidHiddenItem("com.example.clock")

        assertEquals(listOf(41, 42), dataSource.getAllHoneyData().filter { it.id >= 40 }.map { it.id })
        assertEquals(1, reloads)
    }

    /**
     * Collects every outcome of an ONLY_DEFAULT load of workspace 1 at the given rank and state.
     */
    private fun loadDefaultPage(rank: Int, state: HoneyState = HomeScreen.Normal) = runBlocking {
        repository.get(1, FreeGridRepository.LoadType.ONLY_DEFAULT, rank, state, ItemPositionData(Point(), Point())).toList()
    }

    @Test
    fun loadingTheDefaultPageGivesOnlyThatPagesItems() {
        // Rank 2 is page 12, which holds only widget 23.
        val outcomes = loadDefaultPage(2)

        // The expected sequence is Start, one Progress per item, then PartialComplete for rank 2
        // with firstLoadingComplete set.
        assertEquals(
            listOf("Start(count=3, option=false)", "Widget 23", "PartialComplete(rank=2, firstLoadingComplete=true)"),
            outcomes.map { if (it is Outcome.Progress) "Widget ${it.data!!.id}" else it.toString() }
        )
    }

    @Test
    fun theOtherPagesLoadAfterTheDefaultOneWithoutAStartAndEndInSuccess() {
        repository.honeySystemSource = fake<HoneySystemSource> { name, _ -> if (name == "getPackageSource") fake<PackageSource>() else null }

        val outcomes = runBlocking {
            // Rank 1 is the default here, so page 11 is skipped. Ranks 0 and 2 stream their items,
            // each closed by PartialComplete, and the load ends in Success with no Start.
            repository.get(1, FreeGridRepository.LoadType.EXCEPT_DEFAULT, 1, HomeScreen.Normal, ItemPositionData(Point(), Point())).toList()
        }

        assertEquals(
            listOf("24", "26", "rank 0", "23", "rank 2", "Success(data=null)"),
            outcomes.map {
                when (it) {
                    is Outcome.Progress -> "${it.data!!.id}"
                    is Outcome.PartialComplete -> "rank ${it.rank}"
                    else -> it.toString()
                }
            }
        )
    }

    @Test
    fun rowsThatCannotBeShownAreDeletedWhenTheirPageLoads() {
        // The extra rows are widget 27 with no component and folder 28 on page 12, whose only
        // child is shortcut 29.
        dataSource.insertItem(widgetData(27, 12).apply { component = null })
        dataSource.insertItem(ItemData(id = 28, type = ItemType.FOLDER, containerId = 12))
        dataSource.insertItem(ItemData(id = 29, type = ItemType.SHORTCUT, containerType = ContainerType.FOLDER, containerId = 28))

        loadDefaultPage(2)

        // After page 12 loads, only widget 23 is left on it, so widget 27 and folder 28 were
        // removed along with shortcut 29.
        assertEquals(listOf(23), dataSource.getHoneyData(ContainerType.ITEM_GROUP, 12).map { it.id })
        assertEquals(emptyList<ItemData>(), dataSource.getHoneyData(ContainerType.FOLDER, 28))
    }

    @Test
    fun aStackWithOneWidgetLoadsAsThatWidgetInTheStacksPlace() {
        // The last Progress for page 0 is the entry that came from stack 25.
        val item = loadDefaultPage(0).filterIsInstance<Outcome.Progress<FreeGridItem>>().map { it.data!! }.last()

        // Widget 26 takes the stack's position 70,80 and its spanX of 4.
        assertEquals(listOf(26, 70, 80, 4), listOf(item.id, item.x, item.y, item.spanX))
        val stored = dataSource.getHoneyData(26)
        // Row 26 is now stored directly on page 10, and page 10 lists only 24 and 26, so stack
        // 25's row is gone.
        assertEquals(listOf(ContainerType.ITEM_GROUP, 10, 70), listOf(stored.containerType, stored.containerId, stored.positionX))
        assertEquals(listOf(24, 26), dataSource.getHoneyData(ContainerType.ITEM_GROUP, 10).map { it.id })
    }

    @Test
    fun whileStacksAreEditedAOneWidgetStackStaysAStackWithItsElevationAndShownPage() {
        // Loading in the StackedWidgetEdit state keeps the stack instead of unwrapping it.
        val item = loadDefaultPage(0, HomeScreen.StackedWidgetEdit).filterIsInstance<Outcome.Progress<FreeGridItem>>().last().data

        val stack = item as FreeGridItem.StackedWidget
        // The stack's rank of 305 comes back as elevation 3 and currentPage 5, and widget 26 stays
        // inside the stack.
        assertEquals(listOf(25, 3, 5), listOf(stack.id, stack.elevation, stack.currentPage))
        assertEquals(ContainerType.STACK_WIDGET, dataSource.getHoneyData(26).containerType)
    }
}
